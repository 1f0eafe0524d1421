/*
 * Turns a list of favourited products into one row per product-and-size pair and keeps that list
 * in step with changes made on the screen. update rebuilds the rows from server products, but only
 * swaps them in when the sequence of SKU and size pairs has changed. addProduct, removeProduct and
 * onProductSizeChanged edit single rows and send matching item notifications. The view holders
 * this adapter creates route size changes and removals through the adapter first, so the list is
 * already updated when the outside listeners run.
 */
package ru.ixravel.android.screens.profile.favorites;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ru.ixravel.android.R;
import ru.ixravel.android.models.Items;
import ru.ixravel.android.models.Product;
import ru.ixravel.android.screens.product.model.ProductSize;

final class FavoritesRecyclerAdapter extends RecyclerView.Adapter<FavoriteViewHolder> {

    /**
     * Backing list in display order, with one FavoriteProduct per row; every notify call in this
     * class reports positions in this list.
     */
    private final List<FavoriteProduct> favoriteProducts = new ArrayList<>();
    private final FragmentManager fragmentManager;
    private final FavoriteViewHolder.OnClickProductImageListener onClickProductImageListener;
    private final FavoriteViewHolder.OnSizeChangedListener onSizeChangedListener;
    private final FavoriteViewHolder.OnClickAddToCartListener onClickAddToCartListener;
    private final FavoriteViewHolder.OnFavoriteStatusChangedListener onFavoriteStatusChangedListener;
    private final FavoriteViewHolder.OnClickRemoveProductListener onClickRemoveProductListener;
    private final FavoriteViewHolder.OnClickSizeTableListener onClickSizeTableListener;

    FavoritesRecyclerAdapter(@NonNull FragmentManager fragmentManager,
                             FavoriteViewHolder.OnClickProductImageListener onClickProductImageListener,
                             FavoriteViewHolder.OnSizeChangedListener onSizeChangedListener,
                             FavoriteViewHolder.OnClickAddToCartListener onClickAddToCartListener,
                             FavoriteViewHolder.OnClickRemoveProductListener onClickRemoveProductListener,
                             FavoriteViewHolder.OnClickSizeTableListener onClickSizeTableListener,
                             FavoriteViewHolder.OnFavoriteStatusChangedListener onFavoriteStatusChangedListener) {
        this.fragmentManager = fragmentManager;
        this.onClickProductImageListener = onClickProductImageListener;
        this.onSizeChangedListener = onSizeChangedListener;
        this.onClickAddToCartListener = onClickAddToCartListener;
        this.onClickRemoveProductListener = onClickRemoveProductListener;
        this.onClickSizeTableListener = onClickSizeTableListener;
        this.onFavoriteStatusChangedListener = onFavoriteStatusChangedListener;
    }

    /**
     * Each product becomes one row, and rows are compared with the current list position by
     * position.
     */
    void update(@NonNull List<Product> products) {
        // No scheduler is given, so the whole chain runs synchronously on the caller's thread and
        // blockingGet returns at once.
        List<FavoriteProduct> newFavoriteProducts = Observable
                .fromIterable(products).map(p -> {
                    // The running total is used only when no item is marked as selected, because a
                    // selected item returns before the loop ends.
                    int quantity = 0;
                    for (Items item : p.getItems()) {
                        quantity += item.getAvailable();
                        if (item.isInFavoritesSelected()) {
                            // The first selected item wins, and its own stock becomes the row
                            // quantity.
                            return new FavoriteProduct(
                                    p, item.getVariantCode(), item.getSize(), item.getAvailable()
                            );
                        }
                    }
                    // For example, items with 2 and 3 available and none selected give a row with
                    // size "all_sizes", an empty size label and quantity 5.
                    return new FavoriteProduct(p, "all_sizes", "", quantity);
                })
                .toList().blockingGet();

        // Rows match when they have the same SKU number and size code, so a change in quantity or
        // other product fields alone does not refresh the list.
        boolean isSameData = true;
        if (favoriteProducts.size() == newFavoriteProducts.size()) {
            for (int i = 0; i < favoriteProducts.size(); i++) {
                FavoriteProduct oldItem = favoriteProducts.get(i);
                FavoriteProduct newItem = newFavoriteProducts.get(i);
                boolean isSameSkuNumber = oldItem.getProduct().getSkuNumber().equals(newItem.getProduct().getSkuNumber());
                boolean isSameSize = oldItem.getSize().equals(newItem.getSize());
                if (!isSameSkuNumber || !isSameSize) {
                    isSameData = false;
                    break;
                }
            }
        } else {
            isSameData = false;
        }
        if (!isSameData) {
            favoriteProducts.clear();
            favoriteProducts.addAll(newFavoriteProducts);
            notifyDataSetChanged();
        }
    }

    /**
     * Inserts a row for this product and size code, placing it just before the first existing row
     * with the same SKU number.
     */
    void addProduct(@NonNull Product product, String size) {
        // Stays 0 when no row has this SKU, so a new product goes to the top.
        int index = 0;
        for (int i = 0; i < favoriteProducts.size(); i++) {
            if (favoriteProducts.get(i).getProduct().getSkuNumber().equals(product.getSkuNumber())) {
                index = i;
                break;
            }
        }
        int quantity = 0;
        // A specific size takes that variant's stock, or 0 if no variant matches. "all_sizes"
        // takes the sum over all variants.
        if (!size.equals("all_sizes")) {
            for (Items item : product.getItems()) {
                if (item.getVariantCode().equals(size)) {
                    quantity = item.getAvailable();
                    break;
                }
            }
        } else {
            for (Items item : product.getItems()) {
                quantity += item.getAvailable();
            }
        }

        // Takes the label of the last item whose variant code matches, and stays empty when none
        // does, as with "all_sizes".
        String russianSize = "";
        for (Items item : product.getItems()) {
            if (item.getVariantCode().equals(size)) {
                russianSize = item.getSize();
            }
        }

        favoriteProducts.add(index, new FavoriteProduct(product, size, russianSize, quantity));
        notifyItemInserted(index);
    }

    /**
     * Removes every row with this SKU and size, not just the first one.
     */
    void removeProduct(@NonNull String skuNumber, @NonNull String size) {
        Iterator<FavoriteProduct> iterator = favoriteProducts.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            FavoriteProduct favoriteProduct = iterator.next();
            if (favoriteProduct.getProduct().getSkuNumber().equals(skuNumber)
                    && favoriteProduct.getSize().equals(size)) {
                iterator.remove();
                // The index is not advanced after a removal, because the next row moves into this
                // position. For example, removing X/M from [X/M, Y/L, X/M] notifies positions 0
                // and then 1.
                notifyItemRemoved(index);
            } else {
                index++;
            }
        }
    }

    boolean isEmpty() {
        return favoriteProducts.size() == 0;
    }

    // OVERRIDE

    @Override
    public FavoriteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_favorite_product_in_profile, parent, false);
        // The size-change and remove callbacks are wrapped so that the adapter updates its own
        // rows before the outside listeners are called.
        return new FavoriteViewHolder(view,
                fragmentManager,
                onClickProductImageListener,
                (product, newSize) -> {
                    onProductSizeChanged(product, newSize);
                    onSizeChangedListener.onSizeChanged(product, newSize);
                },
                onClickAddToCartListener,
                (product, size) -> {
                    // Removes by the row's own SKU and size, which also drops any duplicate rows
                    // with that pair.
                    removeProduct(product.getProduct().getSkuNumber(), product.getSize());
                    onClickRemoveProductListener.onClick(product, size);
                },
                onClickSizeTableListener,
                onFavoriteStatusChangedListener);
    }

    @Override
    public void onBindViewHolder(@NonNull FavoriteViewHolder holder, int position) {
        holder.bind(favoriteProducts.get(position));
    }

    @Override
    public int getItemCount() {
        return favoriteProducts.size();
    }

    /**
     * Replaces the row for the old size with one for the new size, unless a row for the new size
     * already exists.
     */
    private void onProductSizeChanged(FavoriteProduct product, @NonNull ProductSize newSize) {
        if (product.getSize().equals(newSize.getCode())) {
            return;
        }
        boolean needToRemove = false;
        int indexToRemove = 0;
        int indexToAdd = 0;
        for (int i = 0; i < favoriteProducts.size(); i++) {
            // Every row with the same SKU is checked. indexToAdd ends up at the last such row, and
            // indexToRemove at the row holding the old size.
            if (product.getProduct().getSkuNumber().equals(favoriteProducts.get(i).getProduct().getSkuNumber())) {
                if (newSize.getCode().equals(favoriteProducts.get(i).getSize())) {
                    needToRemove = true;
                }
                if (product.getSize().equals(favoriteProducts.get(i).getSize())) {
                    indexToAdd = indexToRemove = i;
                } else {
                    indexToAdd = i;
                }
            }
        }
        // If the new size is already listed, only the old row is dropped, so no duplicate pair is
        // created.
        if (needToRemove) {
            favoriteProducts.remove(indexToRemove);
            notifyItemRemoved(indexToRemove);
        } else {
            favoriteProducts.remove(indexToRemove);
            notifyItemRemoved(indexToRemove);
            // For example, changing [X/S] to M removes position 0 and inserts X/M at position 0.
            favoriteProducts.add(indexToAdd, new FavoriteProduct(
                    product.getProduct(), newSize.getCode(), newSize.getRussianSize(), newSize.getQuantity()));
            notifyItemInserted(indexToAdd);
        }
    }

    /**
     * One row. size is a variant code or "all_sizes", russianSize is the label taken from
     * Items.getSize() or empty, and availableQuantity is the stock for that size or the sum over
     * all sizes.
     */
    static class FavoriteProduct {

        private final Product product;
        private final String size;
        private final String russianSize;
        private final int availableQuantity;

        FavoriteProduct(Product product, String size, String russianSize, int availableQuantity) {
            this.product = product;
            this.size = size;
            this.russianSize = russianSize;
            this.availableQuantity = availableQuantity;
        }

        Product getProduct() {
            return product;
        }

        String getSize() {
            return size;
        }

        public String getRussianSize() {
            return russianSize;
        }

        int getAvailableQuantity() {
            return availableQuantity;
        }
    }
}
