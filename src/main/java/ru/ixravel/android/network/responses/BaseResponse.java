/*
 * Fields that many responses share: account, a feature-flag map, basket count, favourite items,
 * the referral switch and suggestion key and URL. Subclasses such as AddBasketResponse inherit
 * them. Gson fills each field from its SerializedName key. Keys missing from the JSON leave
 * objects null, numbers 0 and booleans false.
 */
package ru.ixravel.android.network.responses;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

import ru.ixravel.android.models.Account;

public class BaseResponse {

    /**
     * One favourite SKU, with its per-size entries in sizes.
     */
    public static class FavoriteItem {
        @SerializedName("username")
        private String userName;

        @SerializedName("sku")
        private String sku;

        @SerializedName("host")
        private String host;

        @SerializedName("price")
        private double price;

        @SerializedName("count")
        private int count;

        @SerializedName("date")
        private long date;

        @SerializedName("noSizeView")
        private boolean noSizeView;

        /**
         * Null when the key is absent, so callers iterating it must check first.
         */
        @SerializedName("sizes")
        private List<Size> sizes;

        public String getUserName() {
            return userName;
        }

        public String getSku() {
            return sku;
        }

        public String getHost() {
            return host;
        }

        public double getPrice() {
            return price;
        }

        public int getCount() {
            return count;
        }

        public long getDate() {
            return date;
        }

        public boolean isNoSizeView() {
            return noSizeView;
        }

        public List<Size> getSizes() {
            return sizes;
        }

        /**
         * Per-size part of a favourite, with its own count and date.
         */
        public static class Size {

            @SerializedName("size")
            private String size;

            @SerializedName("count")
            private int count;

            @SerializedName("date")
            private long date;

            @SerializedName("sizeRequest")
            private boolean sizeRequest;

            public String getSize() {
                return size;
            }

            public int getCount() {
                return count;
            }

            public long getDate() {
                return date;
            }

            public boolean isSizeRequest() {
                return sizeRequest;
            }
        }
    }

    @SerializedName("account")
    private Account account;


    /**
     * Boxed Boolean values: unboxing a missing flag, as in if (getTogglz().get(name)), throws
     * NullPointerException, and the map itself is null when togglz is absent.
     */
    @SerializedName("togglz")
    private HashMap<String, Boolean> togglz;

    /**
     * A missing basketCount reads as 0, the same as an empty basket.
     */
    @SerializedName("basketCount")
    private int basketCount;

    @SerializedName("favoritesItems")
    private List<FavoriteItem> favoriteItems;

    @SerializedName("referralEnabled")
    private boolean referralEnabled;

    @SerializedName("suggestionsKey")
    private String suggestionsKey;

    @SerializedName("suggestionsUrl")
    private String suggestionsUrl;

    public Account getAccount() {
        return account;
    }

    public HashMap<String, Boolean> getTogglz() {
        return togglz;
    }

    public int getBasketCount() {
        return basketCount;
    }

    public List<FavoriteItem> getFavoriteItems() {
        return favoriteItems;
    }

    public boolean isReferralEnabled() {
        return referralEnabled;
    }

    public String getSuggestionsKey() {
        return suggestionsKey;
    }

    public String getSuggestionsUrl() {
        return suggestionsUrl;
    }

}
