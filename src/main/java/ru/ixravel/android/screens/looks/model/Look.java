/*
 * Models a look made of a title, description, main image URL, image gravity and a list of
 * products, each with its own sizes. A Look has no setters after construction. A Product mixes
 * final fields with two flags that setters change in place, and three reduce methods that return a
 * changed copy instead. The static category field belongs to no instance and holds one value for
 * the whole process.
 */
package ru.ixravel.android.screens.looks.model;

import java.util.List;

public final class Look {

    /**
     * Static and non-final: a single value shared by all code that reads Look.category, null until
     * something assigns it, and not tied to any one look.
     */
    public static Category category;

    private final String title;
    private final String description;
    private final String mainImageUrl;
    /**
     * Kept as the list passed in, not copied, so whoever built the look and every caller of
     * getProducts share the same list.
     */
    private final List<Product> products;
    private final MainImageGravity mainImageGravity;

    public Look(String title,
                String description,
                String mainImageUrl,
                List<Product> products,
                MainImageGravity mainImageGravity) {
        this.title = title;
        this.description = description;
        this.mainImageUrl = mainImageUrl;
        this.products = products;
        this.mainImageGravity = mainImageGravity;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public List<Product> getProducts() {
        return products;
    }

    public MainImageGravity getMainImageGravity() {
        return mainImageGravity;
    }

    /**
     * Reduce copies leave the original untouched, but setInFavorites and setOneSize change this
     * object, and every holder of the reference then sees the change.
     */
    public static final class Product {

        private final String id;
        private final String brand;
        private final String description;
        private final String imageUrl;
        /**
         * Prices are kept as strings next to a separate currency code; nothing in this class
         * parses or compares them.
         */
        private final String price;
        private final String discountedPrice;
        /**
         * Not final, yet only the constructor assigns it, so the rate is fixed at creation.
         */
        private int discountRate;
        private final String currencyCode;
        /**
         * Can only change by building a copy with reduceDeletedFromLook.
         */
        private final boolean deletedFromLook;
        private boolean inFavorites;
        private boolean oneSize;
        private final Size size;
        private final List<Size> availableSizes;

        public Product(String id,
                       String brand,
                       String description,
                       String imageUrl,
                       String price,
                       String discountedPrice,
                       int discountRate,
                       String currencyCode,
                       boolean deletedFromLook,
                       boolean inFavorites,
                       boolean oneSize,
                       Size size,
                       List<Size> availableSizes) {
            this.id = id;
            this.brand = brand;
            this.description = description;
            this.imageUrl = imageUrl;
            this.price = price;
            this.discountedPrice = discountedPrice;
            this.discountRate = discountRate;
            this.currencyCode = currencyCode;
            this.deletedFromLook = deletedFromLook;
            this.inFavorites = inFavorites;
            this.oneSize = oneSize;
            this.size = size;
            this.availableSizes = availableSizes;
        }

        public String getId() {
            return id;
        }

        public String getBrand() {
            return brand;
        }

        public String getDescription() {
            return description;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getPrice() {
            return price;
        }

        public String getDiscountedPrice() {
            return discountedPrice;
        }

        public int getDiscountRate() {
            return discountRate;
        }

        public String getCurrencyCode() {
            return currencyCode;
        }

        public boolean isInFavorites() {
            return inFavorites;
        }

        /**
         * Changes this product in place; reduceInFavorites is the way to get a changed copy and
         * leave this one as it is.
         */
        public void setInFavorites(boolean inFavorites) {
            this.inFavorites = inFavorites;
        }

        public boolean isOneSize() {
            return oneSize;
        }

        public void setOneSize(boolean oneSize) {
            this.oneSize = oneSize;
        }

        public Size getSize() {
            return size;
        }

        public List<Size> getAvailableSizes() {
            return availableSizes;
        }

        /**
         * The parameter shadows the field, so the copy takes the new size and every other field
         * from this product. availableSizes is the same list object, not a copy, and nothing
         * checks that the new size is in it.
         */
        public Product reduceSize(Size size) {
            return new Product(id,
                    brand,
                    description,
                    imageUrl,
                    price,
                    discountedPrice,
                    discountRate,
                    currencyCode,
                    deletedFromLook,
                    inFavorites,
                    oneSize,
                    size,
                    availableSizes);
        }

        public Product reduceDeletedFromLook(boolean deletedFromLook) {
            return new Product(id,
                    brand,
                    description,
                    imageUrl,
                    price,
                    discountedPrice,
                    discountRate,
                    currencyCode,
                    deletedFromLook,
                    inFavorites,
                    oneSize,
                    size,
                    availableSizes);
        }

        /**
         * Copy with only inFavorites replaced; this product keeps its old flag, unlike with
         * setInFavorites.
         */
        public Product reduceInFavorites(boolean inFavorites) {
            return new Product(id,
                    brand,
                    description,
                    imageUrl,
                    price,
                    discountedPrice,
                    discountRate,
                    currencyCode,
                    deletedFromLook,
                    inFavorites,
                    oneSize,
                    size,
                    availableSizes);
        }

        /**
         * Pairs a size's shown value with its code; both strings are stored as given, without
         * checks.
         */
        public static class Size {

            private final String value;
            private final String code;

            public Size(String value, String code) {
                this.value = value;
                this.code = code;
            }

            public String getValue() {
                return value;
            }

            public String getCode() {
                return code;
            }
        }
    }

    public enum MainImageGravity {
        LEFT, CENTER
    }

    /**
     * Type of the static category field; two values.
     */
    public enum Category {
        MALE, FEMALE
    }
}
