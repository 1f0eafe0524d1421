/*
 * Gathers what the product page needs from one product-details body: the product, related product
 * lists, delivery estimates, vendor details, reviews, size-fit variants, a look and discount
 * flags. Gson binds each field by its @SerializedName key or, where none is given, by the field
 * name, and every getter returns the parsed value unchanged. Primitive flags read false and ints
 * read 0 when their keys are missing, while boxed values and objects stay null, so only the boxed
 * ones show absence. Vendor, colour-variant and account-city details come in three nested types.
 */
package ru.ixravel.android.network.responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ru.ixravel.android.models.AppliedDiscount;
import ru.ixravel.android.models.FitVariant;
import ru.ixravel.android.models.ItemPrice;
import ru.ixravel.android.models.Items;
import ru.ixravel.android.models.Look;
import ru.ixravel.android.models.MainCampaign;
import ru.ixravel.android.models.Product;
import ru.ixravel.android.screens.product.model.City;
import ru.ixravel.android.screens.reviews.Review;

public class ProductResponse extends BaseResponse {
    @SerializedName("brandImage")
    private String brandImageUrl;

    /**
     * The JSON key is cities, and getKzCities returns it.
     */
    @SerializedName("cities")
    private ArrayList<City> kzCities;

    @SerializedName("mainVendor")
    private MainVendor mainVendor;

    /**
     * product, navId, isLetoile, reviews, sizeFitVariants and mainCampaign have no annotation and
     * bind to keys spelled exactly like the field names.
     */
    private Product product;

    private String navId;

    /**
     * Filled from the lastNc key, not from a key named productCategory.
     */
    @SerializedName("lastNc")
    private String productCategory;

    /**
     * The lastSeen key fills the recently viewed list.
     */
    @SerializedName("lastSeen")
    private List<Product> recentlyViewedProducts;

    @SerializedName("sameProducts")
    private List<Product> sameProducts;

    @SerializedName("accountCity")
    private AccountCity accountCity;

    /**
     * deliveryEstimate and deliveryEstimateMessage are two separate strings;
     * getIsDeliveryEstimateEmpty reads its own key and does not inspect either of them.
     */
    @SerializedName("deliveryEstimate")
    private String deliveryEstimate;

    @SerializedName("deliveryEstimateMessage")
    private String deliveryEstimateMessage;

    /**
     * A primitive, so an absent key reads as false, the same as an explicit false.
     */
    @SerializedName("accountHasReview")
    private boolean accountHasReview;

    @SerializedName("similarColors")
    private List<SimilarColor> similarColors;

    @SerializedName("sections")
    private List<String> sections;

    /**
     * Binds to the key isLetoile and reads false when that key is missing.
     */
    private boolean isLetoile;

    @SerializedName("uid")
    private String uid;

    private List<Review> reviews;

    /**
     * Exposed through getFitVariants, whose name differs from both the field and its key.
     */
    private ArrayList<FitVariant> sizeFitVariants;

    private MainCampaign mainCampaign;

    @SerializedName("upsellProducts")
    private ArrayList<Product> upsellProducts;

    @SerializedName("brandDiscountAllowed")
    private boolean brandDiscountAllowed;

    @SerializedName("campaignDiscountAllowed")
    private boolean campaignDiscountAllowed;

    /**
     * A boxed Integer, so null marks a missing key, which a primitive int could not show.
     */
    @SerializedName("blackFridayViews")
    private Integer blackFridayViews;

    /**
     * A boxed Boolean with three states: true, false, or null when the server omitted the key.
     * Unboxing a null result into a boolean throws NullPointerException.
     */
    @SerializedName("isDeliveryEstimateEmpty")
    private Boolean isDeliveryEstimateEmpty;

    @SerializedName("look")
    private Look look;

    @SerializedName("confirmAdult")
    private boolean confirmAdult;

    public Product getProduct() {
        return product;
    }

    public String getNavId() {
        return navId;
    }

    public List<Review> getReviews() {
        return reviews;
    }

    public String getBrandImageUrl() {
        return brandImageUrl;
    }

    public String getProductCategory() {
        return productCategory;
    }

    public List<Product> getRecentlyViewedProducts() {
        return recentlyViewedProducts;
    }

    public List<Product> getSameProducts() {
        return sameProducts;
    }

    public AccountCity getAccountCity() {
        return accountCity;
    }

    public String getDeliveryEstimate() {
        return deliveryEstimate;
    }

    public String getDeliveryEstimateMessage() {
        return deliveryEstimateMessage;
    }

    public boolean isAccountHasReview() {
        return accountHasReview;
    }

    public List<String> getSections() {
        return sections;
    }

    public boolean isLetoile() {
        return isLetoile;
    }

    public List<SimilarColor> getSimilarColors() {
        return similarColors;
    }

    public String getUid() {
        return uid;
    }

    public ArrayList<City> getKzCities() {
        return kzCities;
    }

    public ArrayList<FitVariant> getFitVariants() {
        return sizeFitVariants;
    }

    public MainCampaign getMainCampaign() {
        return mainCampaign;
    }

    public ArrayList<Product> getUpsellProducts() {
        return upsellProducts;
    }

    public boolean isBrandDiscountAllowed() {
        return brandDiscountAllowed;
    }

    public boolean isCampaignDiscountAllowed() {
        return campaignDiscountAllowed;
    }

    public MainVendor getMainVendor() {
        return mainVendor;
    }

    public Integer getBlackFridayViews() {
        return blackFridayViews;
    }

    public Boolean getIsDeliveryEstimateEmpty() {
        return isDeliveryEstimateEmpty;
    }

    public Look getLook() {
        return look;
    }

    public boolean isConfirmAdult() {
        return confirmAdult;
    }

    /**
     * Seller details; each workingDays entry keeps its from and to times as unparsed strings.
     */
    public static class MainVendor {
        @SerializedName("name")
        private String name;

        @SerializedName("ogrn")
        private String ogrn;

        @SerializedName("address")
        private String address;

        @SerializedName("workingDays")
        private List<WorkingDay> workingDays;

        public String getName() {
            return name;
        }

        public String getOgrn() {
            return ogrn;
        }

        public String getAddress() {
            return address;
        }

        public List<WorkingDay> getWorkingDays() {
            return workingDays;
        }

        public static class WorkingDay {
            @SerializedName("dayOfWeek")
            private String dayOfWeek;

            @SerializedName("from")
            private String from;

            @SerializedName("to")
            private String to;

            public String getDayOfWeek() {
                return dayOfWeek;
            }

            public String getFrom() {
                return from;
            }

            public String getTo() {
                return to;
            }
        }
    }

    /**
     * Entry for another colour, with its own prices, discounts and item list.
     */
    public static class SimilarColor {
        @SerializedName("appliedDiscounts")
        private List<AppliedDiscount> appliedDiscounts;
        @SerializedName("brand")
        private String brand;
        @SerializedName("color")
        private String color;
        @SerializedName("image")
        private String image;
        @SerializedName("name")
        private String name;
        /**
         * A primitive int, so a missing discountRate reads as 0, the same as an explicit 0.
         */
        @SerializedName("discountRate")
        private int discountRate;
        @SerializedName("price")
        private ItemPrice price;
        @SerializedName("discountedPrice")
        private ItemPrice discountedPrice;
        /**
         * Package-private, unlike its neighbours, and read through isFinalPrice; false when the
         * key is absent.
         */
        @SerializedName("finalPrice")
        boolean finalPrice;
        @SerializedName("priceRetail")
        private ItemPrice priceRetail;
        @SerializedName("skuNumber")
        private String skuNumber;
        @SerializedName("items")
        private List<Items> items;
        /**
         * favored and inFavorites bind to same-named keys. Only favored has a setter, so app code
         * can change it after parsing while inFavorites keeps the server value.
         */
        private boolean favored;
        private boolean inFavorites;
        @SerializedName("noSize")
        private boolean noSize;
        @SerializedName("commentInsteadFinalPrice")
        private String commentInsteadFinalPrice;


        public int getDiscountRate() {
            return discountRate;
        }

        public String getSkuNumber() {
            return skuNumber;
        }

        public String getBrand() {
            return brand;
        }

        public ItemPrice getPrice() {
            return price;
        }

        public ItemPrice getPriceRetail() {
            return priceRetail;
        }

        public String getName() {
            return name;
        }

        public String getColor() {
            return color;
        }

        public String getImage() {
            return image;
        }

        public boolean isNoSize() {
            return noSize;
        }

        public List<Items> getItems() {
            return items;
        }

        public boolean isFavored() {
            return favored;
        }

        /**
         * Changes only this parsed instance and leaves inFavorites untouched.
         */
        public void setFavored(boolean favored) {
            this.favored = favored;
        }

        public boolean isInFavorites() {
            return inFavorites;
        }

        public List<AppliedDiscount> getAppliedDiscounts() {
            return appliedDiscounts;
        }

        public boolean isFinalPrice() {
            return finalPrice;
        }

        public ItemPrice getDiscountedPrice() {
            return discountedPrice;
        }

        public String getCommentInsteadFinalPrice() {
            return commentInsteadFinalPrice;
        }
    }

    /**
     * Only the city name is read from accountCity; Gson ignores any other keys in that object.
     */
    public static class AccountCity {
        @SerializedName("name")
        private String name;

        public String getName() {
            return name;
        }
    }

}
