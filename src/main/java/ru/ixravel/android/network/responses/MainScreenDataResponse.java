/*
 * Describes the JSON body of the main-screen request as Gson-bound types: an account plus a
 * Components object whose keys each hold one block of the screen, such as banner lists, brand
 * lists, product lists and a boutique link. Gson fills the private fields by reflection from their
 * @SerializedName keys. The getters are the read path and mostly hand back the parsed objects
 * unchanged, with null for any key the server left out. Two getters add logic:
 * getPromoMobileBanner reduces a list to its first entry, and Banner.getTextColor supplies a
 * default colour. Banner sits at the top level, so every banner list in Components shares it.
 */
package ru.ixravel.android.network.responses;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

import ru.ixravel.android.models.Account;
import ru.ixravel.android.models.Popular;
import ru.ixravel.android.models.Product;
import ru.ixravel.android.screens.filter.FilterParameters;

/**
 * account and components are independent, and either is null when its key is missing from the
 * body.
 */
public final class MainScreenDataResponse {
    @SerializedName("account")
    private Account account;

    @SerializedName("components")
    private Components components;

    public Account getAccount() {
        return account;
    }

    public Components getComponents() {
        return components;
    }

    public static class Components {
        @SerializedName("banner-primary")
        private List<Banner> bannerPrimary;
        @SerializedName("campaigns")
        private Campaigns campaigns;
        @SerializedName("banners-crm")
        private List<Banner> bannersCrm;
        @SerializedName("banner-mobile")
        private MobileBanners mobileBanners;
        @SerializedName("mobile-products")
        private MobileProducts mobileProducts;
        @SerializedName("top-sub-categories")
        private List<Popular> topCategories;
        @SerializedName("top-brands")
        private List<TopBrand> topBrands;
        @SerializedName("boutique-url")
        private String boutiqueUrl;
        @SerializedName("recommendations")
        private List<Product> recommendations;
        @SerializedName("social-proof")
        private SocialProof socialProof;
        @SerializedName("brands-discount")
        private List<TopBrand> brandsDiscount;
        @SerializedName("banner-best-collection")
        private List<Banner> bannerBestCollection;
        @SerializedName("personal-brands")
        private List<TopBrand> personalBrands;
        /**
         * Parsed as a list, but callers only ever get its first banner, through
         * getPromoMobileBanner.
         */
        @SerializedName("banner-promo-mobile")
        private List<Banner> promoMobileBanner;

        /**
         * These getters return the stored list itself, not a copy, so a caller that edits it
         * changes what every later reader of this response sees.
         */
        public List<Banner> getBannerPrimary() {
            return bannerPrimary;
        }

        public Campaigns getCampaigns() {
            return campaigns;
        }

        public List<Banner> getBannersCrm() {
            return bannersCrm;
        }

        public MobileBanners getMobileBanners() {
            return mobileBanners;
        }

        public MobileProducts getMobileProducts() {
            return mobileProducts;
        }

        public List<Popular> getTopCategories() {
            return topCategories;
        }

        public List<TopBrand> getTopBrands() {
            return topBrands;
        }

        public String getBoutiqueUrl() {
            return boutiqueUrl;
        }

        public List<Product> getRecommendations() {
            return recommendations;
        }

        public SocialProof getSocialProof() {
            return socialProof;
        }

        public List<TopBrand> getBrandsDiscount() {
            return brandsDiscount;
        }

        public List<Banner> getBannerBestCollection() {
            return bannerBestCollection;
        }

        public List<TopBrand> getPersonalBrands() {
            return personalBrands;
        }

        /**
         * Returns the first banner, or null when the key was absent or the array empty; for [a, b]
         * the result is a, and b is never exposed.
         */
        public Banner getPromoMobileBanner() {
            if (promoMobileBanner == null || promoMobileBanner.isEmpty())
                return null;
            return promoMobileBanner.get(0);
        }

        public static class MobileBanners {
            @SerializedName("navision")
            private List<Banner> navision;
            @SerializedName("pipeline")
            private List<Banner> pipeline;

            public List<Banner> getPipeline() {
                return pipeline;
            }

            public List<Banner> getNavision() {
                return navision;
            }
        }

        /**
         * Four product carousels, each null when its key is missing; unlike the rest of this
         * class, these fields are package-private.
         */
        public static class MobileProducts {
            @SerializedName("HIT_products")
            List<Product> hitProducts;
            @SerializedName("last-seen")
            List<Product> lastSeen;
            @SerializedName("NEW_products")
            List<Product> newProducts;
            @SerializedName("view-products")
            List<Product> viewProducts;

            public List<Product> getHitProducts() {
                return hitProducts;
            }

            public List<Product> getLastSeen() {
                return lastSeen;
            }

            public List<Product> getNewProducts() {
                return newProducts;
            }

            public List<Product> getViewProducts() {
                return viewProducts;
            }
        }


        /**
         * Adds one level of nesting to match the campaigns.banners shape in the JSON.
         */
        public static class Campaigns {
            @SerializedName("banners")
            private List<Banner> banners;

            public List<Banner> getBanners() {
                return banners;
            }
        }

        /**
         * Shared by top-brands, brands-discount and personal-brands; the discount fields stay null
         * when an entry carries only name and image.
         */
        public static class TopBrand {
            @SerializedName("name")
            private String name;
            @SerializedName("image")
            private String image;
            @SerializedName("discountBefore")
            private String discountBefore;
            @SerializedName("discountAfter")
            private String discountAfter;

            /**
             * Builds a brand by hand from name and image alone, leaving discountBefore and
             * discountAfter null.
             */
            public TopBrand(String name, String image) {
                this.name = name;
                this.image = image;
            }

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }

            public String getDiscountBefore() { return discountBefore; }

            public String getDiscountAfter() { return discountAfter; }
        }

        public static class SocialProof {
            @SerializedName("socialProofProducts")
            private List<Product> socialProofProducts;

            public List<Product> getSocialProofProducts() {
                return socialProofProducts;
            }

        }


    }

    /**
     * One entry of any banner list; every field is null when its key is missing.
     */
    public static class Banner {
        @SerializedName("name")
        private String name;
        @SerializedName("text")
        private String text;
        @SerializedName("alt")
        private String alt;
        @SerializedName("textColor")
        private String textColor;
        @SerializedName("discountPercent")
        private String discountPercent;
        @SerializedName("promoCode")
        private String promoCode;
        @SerializedName("imageMobile")
        private String imageMobile;
        @SerializedName("imageWide")
        private String imageWide;
        @SerializedName("image")
        private String image;
        @SerializedName("linkHref")
        private String linkHref;
        @SerializedName("labelInfo")
        private BannerLabelInfo labelInfo;
        @SerializedName("label")
        private String label;
        /**
         * A boxed Long, so an absent dateCounter stays null instead of reading as 0.
         */
        @SerializedName("dateCounter")
        private Long dateCounter;

        public String getName() {
            return name;
        }

        public String getText() {
            return text;
        }

        public String getAlt() {
            return alt;
        }

        /**
         * Falls back to white when the colour is null or empty and writes that default into the
         * field. After the first call, equals and hashCode see #FFFFFF, so the hash code differs
         * before and after that call.
         */
        public String getTextColor() {
            if (textColor == null || textColor.isEmpty())
                return textColor = "#FFFFFF";
            return textColor;
        }

        public String getDiscountPercent() {
            return discountPercent;
        }

        public String getPromoCode() {
            return promoCode;
        }

        public String getImageMobile() {
            return imageMobile;
        }

        public String getImageWide() {
            return imageWide;
        }

        public String getImage() {
            return image;
        }

        public String getLinkHref() {
            return linkHref;
        }

        public BannerLabelInfo getLabelInfo() {
            return labelInfo;
        }

        public String getLabel() {
            return label;
        }

        public Long getDateCounter() {
            return dateCounter;
        }

        /**
         * Builds filter parameters from the banner link alone: linkHref is parsed as a URI with no
         * null or empty check, and the first argument is always null.
         */
        public FilterParameters createFilterParameters() {
            return new FilterParameters(null, Uri.parse(linkHref));
        }

        /**
         * Compares all thirteen fields by value, except labelInfo, which BannerLabelInfo does not
         * override equals for and so is compared by reference.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Banner banner = (Banner) o;
            return Objects.equals(name, banner.name) &&
                   Objects.equals(text, banner.text) &&
                   Objects.equals(alt, banner.alt) &&
                   Objects.equals(textColor, banner.textColor) &&
                   Objects.equals(discountPercent, banner.discountPercent) &&
                   Objects.equals(promoCode, banner.promoCode) &&
                   Objects.equals(imageMobile, banner.imageMobile) &&
                   Objects.equals(imageWide, banner.imageWide) &&
                   Objects.equals(image, banner.image) &&
                   Objects.equals(linkHref, banner.linkHref) &&
                   Objects.equals(labelInfo, banner.labelInfo) &&
                   Objects.equals(label, banner.label) &&
                   Objects.equals(dateCounter, banner.dateCounter);
        }

        /**
         * Hashes the same thirteen fields that equals compares, so the two stay consistent.
         */
        @Override
        public int hashCode() {
            return Objects.hash(name, text, alt, textColor, discountPercent, promoCode, imageMobile, imageWide, image, linkHref, labelInfo, label, dateCounter);
        }
    }

    public static class BannerLabelInfo {
        private String name;

        public String getName() {
            return name;
        }
    }
}
