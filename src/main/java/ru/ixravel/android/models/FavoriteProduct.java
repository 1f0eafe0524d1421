/*
 * An immutable pair of product SKU and size, equal by both values, so it can be stored in hash
 * sets and maps; ALL_SIZES is a shared size string constant.
 */
package ru.ixravel.android.models;

import java.util.Objects;

public final class FavoriteProduct {

    public static final String ALL_SIZES="all_sizes";

    private final String sku;

    private final String size;

    public String getSku() {
        return sku;
    }

    public String getSize() {
        return size;
    }

    public FavoriteProduct(String sku, String size) {
        this.sku = sku;
        this.size = size;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match, so a subclass never equals this type; null fields compare equal to
        // each other.
        if (o == null || getClass() != o.getClass()) return false;
        FavoriteProduct that = (FavoriteProduct) o;
        return Objects.equals(sku, that.sku) && Objects.equals(size, that.size);
    }

    @Override
    public int hashCode() {
        return Objects.hash(sku, size);
    }
}
