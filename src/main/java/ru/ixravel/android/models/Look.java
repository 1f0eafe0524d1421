/*
 * Models a collection look as Gson reads it from JSON: a main image, text, subtext and a position
 * string, plus the products shown in the look. Each product has its prices, discount and flags,
 * and it lists its size variants as nested Item objects. The classes expose only getters, so the
 * values are set during parsing and only read afterwards. Unlike the other models in this package,
 * it does not implement Parcelable.
 */
package ru.ixravel.android.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Collection Look
 */
public final class Look {
    @SerializedName("mainImage") private String mainImage;
    @SerializedName("position") private String position;
    @SerializedName("text") private String text;
    @SerializedName("subtext") private String subtext;
    /**
     * Gson leaves this list null when the JSON has no "products" key, so callers can get null as
     * well as an empty list.
     */
    @SerializedName("products") private List<Product> products;

    /**
     * One product of the look. The JSON key "sku" fills skuNumber and "image" fills image, so the
     * field names do not always match the JSON.
     */
    public static final class Product {
        @SerializedName("sku") private String skuNumber;
        @SerializedName("brand") private String brand;
        @SerializedName("name") private String name;
        @SerializedName("image") private String image;
        @SerializedName("price") private ItemPrice price;
        /**
         * price and priceRetail are separate ItemPrice values, and discountRate is read as its own
         * int and is not computed from them here.
         */
        @SerializedName("priceRetail") private ItemPrice priceRetail;
        @SerializedName("items") private List<Item> items;
        @SerializedName("discountRate") private int discountRate;
        @SerializedName("noSize") private boolean noSize;
        @SerializedName("inFavorites") private boolean inFavorites;

        /**
         * One size variant of the product: its variant code and the size text to display.
         */
        public static final class Item {
            @SerializedName("variantCode") private String variantCode;
            @SerializedName("sizeToShow") private String sizeToShow;

            public String getSizeToShow() {
                return sizeToShow;
            }

            public String getVariantCode() {
                return variantCode;
            }
        }

        public String getSkuNumber() {
            return skuNumber;
        }

        public String getBrand() {
            return brand;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public ItemPrice getPrice() {
            return price;
        }

        public ItemPrice getPriceRetail() {
            return priceRetail;
        }

        public int getDiscountRate() {
            return discountRate;
        }

        public List<Item> getItems() {
            return items;
        }

        public boolean isNoSize() {
            return noSize;
        }

        public boolean isInFavorites() {
            return inFavorites;
        }
    }

    public String getMainImage() {
        return mainImage;
    }

    public String getText() {
        return text;
    }

    public String getSubtext() {
        return subtext;
    }

    public List<Product> getProducts() {
        return products;
    }

    public String getPosition() {
        return position;
    }
}
