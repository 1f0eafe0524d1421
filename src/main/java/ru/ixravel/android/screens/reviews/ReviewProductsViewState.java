/*
 * Immutable snapshot of the review list, holding the products and the last product marked as
 * reviewed. The reduce methods return a copy with one field replaced. Equality over both fields
 * lets the controller drop states that have not changed.
 */
package ru.ixravel.android.screens.reviews;

import java.util.List;

import ru.ixravel.android.models.ItemsOrder;

final class ReviewProductsViewState {
    /**
     * The list is stored as given, not copied, so equality follows its current contents.
     */
    private final List<ItemsOrder> products;
    private final ItemsOrder reviewedProduct;

    ReviewProductsViewState(List<ItemsOrder> products, ItemsOrder reviewedProduct) {
        this.products = products;
        this.reviewedProduct = reviewedProduct;
    }

    List<ItemsOrder> getProducts() {
        return products;
    }

    ItemsOrder getReviewedProduct() {
        return reviewedProduct;
    }

    ReviewProductsViewState reduceProducts(List<ItemsOrder> products) {
        return new ReviewProductsViewState(products, reviewedProduct);
    }

    ReviewProductsViewState reduceReviewedProduct(ItemsOrder reviewedProduct) {
        return new ReviewProductsViewState(products, reviewedProduct);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ReviewProductsViewState that = (ReviewProductsViewState) o;

        //noinspection SimplifiableIfStatement
        if (!products.equals(that.products)) return false;
        // A null reviewed product equals only another null one.
        return reviewedProduct != null ? reviewedProduct.equals(that.reviewedProduct) : that.reviewedProduct == null;
    }

    @Override
    public int hashCode() {
        int result = products.hashCode();
        // Example: products that hash to 5 with no reviewed product give 31 * 5 + 0 = 155.
        result = 31 * result + (reviewedProduct != null ? reviewedProduct.hashCode() : 0);
        return result;
    }
}
