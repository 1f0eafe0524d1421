/*
 * Feeds a fixed list of shops to a RecyclerView. Each inflated row becomes a ShopViewHolder that
 * receives the two click listeners once, and binding passes the shop at the position to the
 * holder. The list is held as given, so it must not change without the adapter being notified.
 */
package ru.ixravel.android.screens.profile.shops;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.ixravel.android.R;
import ru.ixravel.android.models.Shop;

public final class ShopsRecyclerAdapter extends RecyclerView.Adapter<ShopViewHolder> {
    private final ShopViewHolder.ItemClickListener itemClickListener;
    private final ShopViewHolder.CallToShopClickListener callToShopClickListener;
    private final List<Shop> shops;

    ShopsRecyclerAdapter(final List<Shop> shops, final ShopViewHolder.ItemClickListener itemClickListener, final ShopViewHolder.CallToShopClickListener callToShopClickListener) {
        this.shops = shops;
        this.itemClickListener = itemClickListener;
        this.callToShopClickListener = callToShopClickListener;
    }

    @Override
    public ShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Listeners are fixed when a holder is created. Reused holders keep them and only receive
        // new shops through bind.
        return new ShopViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.li_shop, parent, false),
                itemClickListener,
                callToShopClickListener);
    }

    @Override
    public void onBindViewHolder(ShopViewHolder holder, int position) {
        // position runs from 0 to getItemCount() - 1, so the lookup stays in range as long as the
        // list is unchanged.
        holder.bind(shops.get(position));
    }

    @Override
    public int getItemCount() {
        return shops.size();
    }
}
