/*
 * Shows a list of products in a RecyclerView. Each row is inflated from the product item layout
 * into a ProductViewHolder, and every holder shares one click listener and one
 * CompositeDisposable. bind receives the product plus the tag-language flag. update swaps in a new
 * list and lets DiffUtil work out which rows to insert, remove, move or rebind, matching rows by
 * SKU number.
 */
package ru.ixravel.android.screens.main.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import ru.ixravel.android.R;
import ru.ixravel.android.models.Product;

public final class ProductsRecyclerAdapter extends RecyclerView.Adapter<ProductViewHolder> {

    /**
     * The list passed in is kept by reference and mutated in place by update, so the caller's list
     * changes with it.
     */
    private final List<Product> products;
    private final ProductViewHolder.OnClickListener productOnClickListener;
    private final boolean isTagRus;
    private final CompositeDisposable compositeDisposable;

    public ProductsRecyclerAdapter(List<Product> products, ProductViewHolder.OnClickListener productOnClickListener, boolean isTagRus, CompositeDisposable compositeDisposable) {
        this.products = products;
        this.productOnClickListener = productOnClickListener;
        this.isTagRus = isTagRus;
        this.compositeDisposable = compositeDisposable;
    }

    public void update(List<Product> newProducts) {
        // Copying first matters when newProducts is the same list object as products: clearing
        // products below would otherwise empty the new data too.
        List<Product> newProductsCopy = new ArrayList<>();
        newProductsCopy.addAll(newProducts);
        // The diff must be computed before products is cleared, because the callback reads the old
        // items straight from that same list.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ProductsDiffUtilCallback(products, newProductsCopy));
        products.clear();
        products.addAll(newProductsCopy);
        // Dispatching only after the swap keeps getItemCount and onBindViewHolder consistent with
        // the notifications sent to the adapter.
        diffResult.dispatchUpdatesTo(this);
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_product, viewGroup, false);
        return new ProductViewHolder(view, productOnClickListener, compositeDisposable);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder productViewHolder, int i) {
        productViewHolder.bind(products.get(i), isTagRus);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    private static class ProductsDiffUtilCallback extends DiffUtil.Callback {
        private final List<Product> oldProducts;
        private final List<Product> newProducts;

        public ProductsDiffUtilCallback(List<Product> oldProducts, List<Product> newProducts) {
            super();
            this.oldProducts = oldProducts;
            this.newProducts = newProducts;
        }

        @Override
        public int getOldListSize() {
            return oldProducts.size();
        }

        @Override
        public int getNewListSize() {
            return newProducts.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Items match when their SKU numbers are equal; the old product's SKU number must be
            // non-null because equals is called on it.
            return oldProducts.get(oldItemPosition).getSkuNumber().equals(newProducts.get(newItemPosition).getSkuNumber());
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Only the favorites flag is compared, so a product with an unchanged SKU and
            // favorites state is not rebound even if its other fields differ.
            return oldProducts.get(oldItemPosition).isInFavorites() == newProducts.get(newItemPosition).isInFavorites();
        }
    }
}
