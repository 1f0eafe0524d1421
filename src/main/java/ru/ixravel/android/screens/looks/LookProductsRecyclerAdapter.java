/*
 * Holds one look's products for a RecyclerView and binds each to a LookProductViewHolder, passing
 * through the caller's click listeners and CompositeDisposable. A size callback created for each
 * holder rewrites the matching product in the adapter's own list. Holders are registered on the
 * default EventBus only while their views are attached.
 */
package ru.ixravel.android.screens.looks;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import ru.ixravel.android.R;
import ru.ixravel.android.screens.looks.model.Look;

final class LookProductsRecyclerAdapter extends RecyclerView.Adapter<LookProductViewHolder> {

    /**
     * Owned by the adapter; getProducts hands out copies, so callers cannot change it directly.
     */
    private final List<Look.Product> products = new ArrayList<>();
    private final LookProductViewHolder.OnClickProductListener onClickProductListener;
    private final LookProductViewHolder.OnClickAddToFavoritesListener onClickAddToFavoritesListener;
    private final LookProductViewHolder.OnClickAddToCartListener onClickAddToCartListener;
    private final CompositeDisposable compositeDisposable;

    LookProductsRecyclerAdapter(
            LookProductViewHolder.OnClickProductListener onClickProductListener,
            LookProductViewHolder.OnClickAddToFavoritesListener onClickAddToFavoritesListener,
            LookProductViewHolder.OnClickAddToCartListener onClickAddToCartListener,
            CompositeDisposable compositeDisposable
    ) {
        this.onClickProductListener = onClickProductListener;
        this.onClickAddToFavoritesListener = onClickAddToFavoritesListener;
        this.onClickAddToCartListener = onClickAddToCartListener;
        this.compositeDisposable = compositeDisposable;
    }

    List<Look.Product> getProducts() {
        // The copy also carries any sizes reduced through the holders' callback.
        return new ArrayList<>(products);
    }

    /**
     * Replaces the list only when it is empty or the new list has the same size; for example,
     * going from 3 products to 4 is ignored. The whole list is then redrawn.
     */
    void update(List<Look.Product> products) {
        if (this.products.size() == 0 || this.products.size() == products.size()) {
            this.products.clear();
            this.products.addAll(products);
            notifyDataSetChanged();
        }
    }

    @Override
    public LookProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LookProductViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_look_product, parent, false),
                onClickProductListener,
                onClickAddToFavoritesListener,
                (product, size) -> {
                    // Replaces each product with this id by its reduceSize(size) result without
                    // notifying the adapter, so only later binds and getProducts see the change.
                    for (int i = 0; i < products.size(); i++) {
                        if (products.get(i).getId().equals(product.getId())) {
                            products.set(i, products.get(i).reduceSize(size));
                        }
                    }
                },
                onClickAddToCartListener,
                compositeDisposable
        );
    }

    @Override
    public void onBindViewHolder(LookProductViewHolder holder, int position) {
        holder.bind(products.get(position));
    }

    @Override
    public void onViewAttachedToWindow(LookProductViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Paired with unregister on detach, so a holder receives events only while its view is
        // attached.
        EventBus.getDefault().register(holder);
    }

    @Override
    public void onViewDetachedFromWindow(LookProductViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        EventBus.getDefault().unregister(holder);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }
}
