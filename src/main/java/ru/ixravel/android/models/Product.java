/*
 * Product data mapped by Gson, where each @SerializedName field takes its JSON key from the
 * annotation. Many of the unannotated fields (delivery estimate, related and upsell products,
 * section, category, fit variants and others) have setters for values supplied separately. A
 * handful of helpers derive display values from the mapped data: the main image URL, whether sizes
 * are offered, sold-out and alcohol checks, and the list of big image URLs. Two products are equal
 * when their SKU numbers are equal. The nested Labels enum pairs label names with display text and
 * colors, and Photo360 builds numbered photo URLs and can travel in a Parcel.
 */
package ru.ixravel.android.models;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import ru.ixravel.android.R;
import ru.ixravel.android.models.ordering.Coupon;
import ru.ixravel.android.network.responses.ProductResponse;
import ru.ixravel.android.screens.product.model.City;
import ru.ixravel.android.service.DYProduct;

public class Product
        implements Cloneable
{
    /**
     * Each constant carries a lowercase key, display text, optional alternative text, a background
     * color, a drawable resource id and a text color, in that constructor order. The constants
     * drawn as an image (GRAZIA, RUS) pass 0 for the background color and a mipmap id for img, and
     * all others pass img 0. The colors are parsed from hex strings once, when the enum class
     * initializes.
     */
    public enum Labels {
        NEW ("new", "New", null, Color.parseColor("#33db72"), 0, Color.parseColor("#ffffff")),
        SALE ("sale", "Sale", null, Color.parseColor("#ff4b4b"), 0, Color.parseColor("#ffffff")),
        SIZEPLUS ("sizeplus", "Size +", null, Color.parseColor("#3770ff"), 0, Color.parseColor("#ffffff")),
        EURO ("euro", "Euro", null, Color.parseColor("#3770ff"), 0, Color.parseColor("#ffffff")),
        GRAZIA ("grazia", "Grazia", null, 0, R.mipmap.grazia_tag, Color.parseColor("#ef3e8f")),
        HIT ("hit", "Hit", null, Color.parseColor("#ff4b4b"), 0, Color.parseColor("#ffffff")),
        LUXE ("luxe", "Luxe", "Люкс", Color.parseColor("#292929"), 0, Color.parseColor("#ffffff")),
        PREMIUM ("premium", "Premium", "Премиум", Color.parseColor("#292929"), 0, Color.parseColor("#ffffff")),
        RUS ("rus", "Rus", null, 0, R.mipmap.rus_tag, Color.parseColor("#ffffff")),
        TREND ("trend", "Trend", null, Color.parseColor("#45c7e8"), 0, Color.parseColor("#ffffff")),
        BOUTIQUE ("boutique", "Boutique", null, Color.parseColor("#000000"), 0, Color.parseColor("#ffffff"));

        private final String key;
        private final String value;
        /**
         * Null for every constant except LUXE and PREMIUM.
         */
        private final String altValue;
        private final int color;
        /**
         * Mipmap resource id, or 0 for constants that are drawn with a background color instead of
         * an image.
         */
        private final int img;
        private final int textColor;

        /**
         * The assignments run in a different order from the parameters, so a new field has to be
         * matched by name, not by position.
         */
        Labels(String key, String value, String altValue, int color, int img, int textColor) {
            this.key = key;
            this.value = value;
            this.color = color;
            this.altValue = altValue;
            this.img = img;
            this.textColor = textColor;
        }

        public String getKey() {
            return this.key;
        }

        public String getValue() {
            return this.value;
        }

        public int getColor() {
            return this.color;
        }

        public String getAltValue() {
            return altValue;
        }
        public int getImg() {
            return img;
        }

        public int getTextColor() {
            return textColor;
        }

        /**
         * Looks up by name(), the uppercase constant name, case-sensitively: "SALE" gives SALE,
         * but the key "sale" or the display text "Sale" gives null, as do null and unknown names.
         * Scans the 11 constants in declaration order.
         */
        public static Labels findLabel(String name) {
            for (Labels e : values()) {
                if (e.name().equals(name)) {
                    return e;
                }
            }
            return null;
        }
    }

    /**
     * Product type strings for comparison with productType; this class does not compare against
     * them itself.
     */
    public static final String PRODUCT_TYPE_BASIC = "basic";
    public static final String PRODUCT_TYPE_EURO = "euro";
    public static final String PRODUCT_TYPE_BOUTIQUE = "boutique";

    @SerializedName("name")
    private String name;
    @SerializedName("skuNumber")
    private String skuNumber;
    @SerializedName("cat1")
    private String cat1;
    @SerializedName("cat2")
    private String cat2;
    /**
     * Starts as an empty map, so a product has a non-null map unless deserialization assigns
     * another; LinkedHashMap keeps attributes in insertion order, which is the JSON order when
     * Gson fills it.
     */
    @SerializedName("attr")
    private LinkedHashMap<String, String> attr = new LinkedHashMap<>();
    @SerializedName("brand")
    private String brand;
    @SerializedName("imgSrcs")
    private ArrayList<String> imgSrcs;
    /**
     * Count of available items, from the JSON key availableItems; isSoldOut compares it with 0.
     */
    @SerializedName("availableItems")
    private int available;
    @SerializedName("shopPrice")
    private ItemPrice shopPrice;
    @SerializedName("retailPrice")
    private ItemPrice retailPrice;
    @SerializedName("bestPrice")
    private ItemPrice bestPrice;
    @SerializedName("discount")
    private int discount;
    @SerializedName("cashlessDiscountValue")
    private ItemPrice cashlessDiscountValue;
    @SerializedName("appliedDiscounts")
    private List<AppliedDiscount> appliedDiscounts;
    @SerializedName("commentInsteadFinalPrice")
    private String commentInsteadFinalPrice;
    @SerializedName("priceRetail")
    private ItemPrice priceRetail;
    @SerializedName("cashlessPrice")
    private ItemPrice cashlessPrice;
    @SerializedName("price")
    private ItemPrice price;
    @SerializedName("superBestPrice")
    private ItemPrice superBestPrice;
    @SerializedName("discountedPrice")
    private ItemPrice discountedPrice;
    @SerializedName("discountedPriceWithoutPrepayment")
    private ItemPrice discountedPriceWithoutPrepayment;
    @SerializedName("economy")
    private ItemPrice economy;
    @SerializedName("blackFridayEconomy")
    private ItemPrice blackFridayEconomy;
    @SerializedName("priceYouSave")
    private ItemPrice priceYouSave;
    @SerializedName("couponDiscountPrice")
    private ItemPrice couponDiscountPrice;
    @SerializedName("discountComment")
    private String discountComment;
    @SerializedName("promocode")
    private String promocode;
    @SerializedName("items")
    private List<Items> items;
    @SerializedName("labels")
    private List<String> labels;
    @SerializedName("status")
    private String status;
    @SerializedName("noSize")
    private boolean noSize;
    @SerializedName("isWideFit")
    private boolean isWideFit;
    @SerializedName("productType")
    private String productType;
    @SerializedName("commonType")
    private List<String> commonType;

    @SerializedName("otherColors")
    private List<OtherColor> otherColors;
    @SerializedName("ordersCount")
    private String ordersCount;
    @SerializedName("brandFlag")
    private String brandFlag;
    @SerializedName("mp")
    private String mp;
    @SerializedName("inFavorites")
    private boolean inFavorites;

    @SerializedName("finalPrice")
    private boolean finalPrice;

    @SerializedName("shouldShowOneSize")
    private boolean shouldShowOneSize;

    /**
     * Boxed Boolean, so a missing key leaves null rather than false; the same holds for isEuro and
     * treasure.
     */
    @SerializedName("russianSupplier")
    private Boolean russianSupplier;

    @SerializedName("bestPriceTimer")
    private BestPriceTimer bestPriceTimer;

    @SerializedName("biggerDiscountForFirstBuyers")
    private Coupon.BiggerDiscountForFirstBuyers biggerDiscountForFirstBuyers;

    /**
     * Boxed, so it stays null when the key is absent; setBlackFridayViews can replace it later.
     */
    @SerializedName("blackFridayViews")
    private Integer blackFridayViews;

    /**
     * A float rate kept apart from the int discount; this class does not check one against the
     * other.
     */
    @SerializedName("discountRate")
    private float discountRate;

    @SerializedName("confirmAdult")
    private boolean confirmAdult;

    @SerializedName("socialProofLittleLeft")
    private boolean socialProofLittleLeft;

    @SerializedName("discountAmountInCurrency")
    private ItemPrice discountAmountInCurrency;

    @SerializedName("look")
    private Look look;

    @SerializedName("isEuro")
    private Boolean isEuro;

    @SerializedName("treasure")
    private Boolean treasure;

    private String brandImageUrl;

    /**
     * These delivery fields carry no JSON annotation and are read and written through the setters
     * below; isDeliveryEstimateEmpty is boxed and can be null besides true or false.
     */
    private String cityToDeliver;
    private String deliveryEstimate;
    private String deliveryEstimateMessage;
    private Boolean isDeliveryEstimateEmpty;

    /**
     * Both start false; their setters are the only writers in this class.
     */
    private boolean brandDiscountAllowed;
    private boolean campaignDiscountAllowed;

    /**
     * Other Product instances attached to this one through setters; each list stays null until
     * set.
     */
    private List<Product> sameProducts;
    private List<Product> recentlyViewedProducts;
    private List<ProductResponse.SimilarColor> similarColors;

    // Photo360
    @SerializedName("photo360")
    private Photo360 photo360;

    // VideoUrl
    @SerializedName("hasVideo")
    private boolean videoAvailable;
    /**
     * Read from videoUrl, independent of videoAvailable (hasVideo); nothing here checks that a
     * source exists when the flag is true.
     */
    @SerializedName("videoUrl")
    private String videoSource;

    @SerializedName("nc1")
    private String nc1;
    @SerializedName("nc2")
    private String nc2;
    @SerializedName("nc3")
    private String nc3;
    @SerializedName("nc4")
    private String nc4;
    @SerializedName("nc5")
    private String nc5;
    @SerializedName("nc6")
    private String nc6;

    private String section;
    private String category;
    /**
     * Has no setter in this class; getImgSrc uses it as a fallback and getImageSources reads it
     * directly.
     */
    private List<Image> images;
    private boolean reviewed;
    private String navisionId;
    private boolean isLetoile;
    private ArrayList<FitVariant> fitVariants;

    private ArrayList<City> kzCities;

    private MainCampaign mainCampaign;

    private ArrayList<Product> upsellProducts;

    private List<DYProduct> recommendedProductByDY;

    public String getName() {
        return name;
    }

    public String getSkuNumber() {
        return skuNumber;
    }

    public String getCat1() {
        return cat1;
    }

    public String getCat2() {
        return cat2;
    }

    /**
     * Returns the field itself, so changes made through the returned map change this product.
     */
    public LinkedHashMap<String, String> getAttr() {
        return attr;
    }

    public String getBrand() {
        return brand;
    }

    public ArrayList<String> getImgSrcs() {
        return imgSrcs;
    }

    public int getAvailable() {
        return available;
    }

    public ItemPrice getRetailPrice() {
        return retailPrice;
    }

    public ItemPrice getShopPrice() {
        return shopPrice;
    }

    public ItemPrice getPriceRetail() {
        return priceRetail;
    }

    public ItemPrice getPrice() {
        return price;
    }

    public float getDiscountRate() {
        return discountRate;
    }

    public int getDiscount() {
        return discount;
    }

    public boolean isFinalPrice() {
        return finalPrice;
    }

    public String getCommentInsteadFinalPrice() {
        return commentInsteadFinalPrice;
    }

    public ItemPrice getCashlessPrice() {
        return cashlessPrice;
    }

    public ItemPrice getCashlessDiscountValue() {
        return cashlessDiscountValue;
    }

    public List<AppliedDiscount> getAppliedDiscounts() {
        return appliedDiscounts;
    }

    public ItemPrice getDiscountedPrice() {
        return discountedPrice;
    }

    public ItemPrice getDiscountedPriceWithoutPrepayment() {
        return discountedPriceWithoutPrepayment;
    }

    public String getDiscountComment() {
        return discountComment;
    }

    public ItemPrice getPriceYouSave() {
        return priceYouSave;
    }

    public ItemPrice getEconomy() {
        return economy;
    }

    public ItemPrice getBlackFridayEconomy() {
        return blackFridayEconomy;
    }

    public ItemPrice getCouponDiscountPrice() {
        return couponDiscountPrice;
    }

    public String getPromocode() {
        return promocode;
    }

    public List<Image> getImages() {
        return images;
    }

    public List<Items> getItems() {
        return items;
    }

    public String getStatus() {
        return status;
    }

    public boolean isNoSize() {
        return noSize;
    }

    public boolean isShouldShowOneSize() { return shouldShowOneSize; }

    public List<String> getLabels() {
        return labels;
    }

    public boolean isWideFit() {
        return isWideFit;
    }

    public String getProductType() {
        return productType;
    }

    public String getOrdersCount() {
        return ordersCount;
    }

    public String getBrandFlag() {
        return brandFlag;
    }

    public String getNc1() {
        return nc1;
    }

    public String getNc2() {
        return nc2;
    }

    public String getNc3() {
        return nc3;
    }

    public String getNc4() {
        return nc4;
    }

    public String getNc5() {
        return nc5;
    }

    public String getNc6() {
        return nc6;
    }

    public String getMp() {
        return mp;
    }

    public boolean isVideoAvailable() {
        return videoAvailable;
    }

    public String getVideoSource() {
        return videoSource;
    }

    public void setVideoSource(String videoSource) {
        this.videoSource = videoSource;
    }

    public boolean isInFavorites() {
        return inFavorites;
    }

    public Photo360 getPhoto360() {
        return photo360;
    }

    public String getBrandImageUrl() {
        return brandImageUrl;
    }

    public void setBrandImageUrl(String brandImageUrl) {
        this.brandImageUrl = brandImageUrl;
    }

    public List<Product> getSameProducts() {
        return sameProducts;
    }

    public void setSameProducts(List<Product> sameProducts) {
        this.sameProducts = sameProducts;
    }

    public List<Product> getRecentlyViewedProducts() {
        return recentlyViewedProducts;
    }

    public void setRecentlyViewedProducts(List<Product> recentlyViewedProducts) {
        this.recentlyViewedProducts = recentlyViewedProducts;
    }

    public String getCityToDeliver() {
        return cityToDeliver;
    }

    public void setCityToDeliver(String cityToDeliver) {
        this.cityToDeliver = cityToDeliver;
    }

    public String getDeliveryEstimate() {
        return deliveryEstimate;
    }

    public void setDeliveryEstimate(String deliveryEstimate) {
        this.deliveryEstimate = deliveryEstimate;
    }

    public String getDeliveryEstimateMessage() {
        return deliveryEstimateMessage;
    }

    public void setDeliveryEstimateMessage(String deliveryEstimateMessage) {
        this.deliveryEstimateMessage = deliveryEstimateMessage;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public boolean isReviewed() {
        return reviewed;
    }

    public void setReviewed(boolean reviewed) {
        this.reviewed = reviewed;
    }

    public String getNavisionId() {
        return navisionId;
    }

    public void setNavisionId(String navisionId) {
        this.navisionId = navisionId;
    }

    public boolean isLetoile() {
        return isLetoile;
    }

    public void setLetoile(boolean letoile) {
        isLetoile = letoile;
    }

    public ArrayList<FitVariant> getFitVariants() {
        return fitVariants;
    }

    public void setFitVariants(ArrayList<FitVariant> fitVariants) {
        this.fitVariants = fitVariants;
    }

    public List<ProductResponse.SimilarColor> getSimilarColors() {
        return similarColors;
    }

    public void setSimilarColors(List<ProductResponse.SimilarColor> similarColors) {
        this.similarColors = similarColors;
    }

    public List<OtherColor> getOtherColors() {
        return otherColors;
    }

    public ArrayList<City> getKzCities() {
        return kzCities;
    }

    public void setKzCities(ArrayList<City> kzCities) {
        this.kzCities = kzCities;
    }

    public MainCampaign getMainCampaign() {
        return mainCampaign;
    }

    public void setMainCampaign(MainCampaign mainCampaign) {
        this.mainCampaign = mainCampaign;
    }

    public ArrayList<Product> getUpsellProducts() {
        return upsellProducts;
    }

    public void setUpsellProducts(ArrayList<Product> upsellProducts) {
        this.upsellProducts = upsellProducts;
    }

    public boolean isBrandDiscountAllowed() {
        return brandDiscountAllowed;
    }

    public void setBrandDiscountAllowed(boolean brandDiscountAllowed) {
        this.brandDiscountAllowed = brandDiscountAllowed;
    }

    public boolean isCampaignDiscountAllowed() {
        return campaignDiscountAllowed;
    }

    public void setCampaignDiscountAllowed(boolean campaignDiscountAllowed) {
        this.campaignDiscountAllowed = campaignDiscountAllowed;
    }

    /**
     * May return null; assigning the result to a boolean would throw NullPointerException on
     * unboxing.
     */
    public Boolean getDeliveryEstimateEmpty() {
        return isDeliveryEstimateEmpty;
    }

    public void setDeliveryEstimateEmpty(Boolean deliveryEstimateEmpty) {
        isDeliveryEstimateEmpty = deliveryEstimateEmpty;
    }


    public Coupon.BiggerDiscountForFirstBuyers getBiggerDiscountForFirstBuyers() { return biggerDiscountForFirstBuyers; }
    public Integer getBlackFridayViews() {
        return blackFridayViews;
    }

    public void setBlackFridayViews(Integer blackFridayViews) {
        this.blackFridayViews = blackFridayViews;
    }

    /**
     * Null when the treasure key was absent, so unboxing the result needs a null check.
     */
    public Boolean getTreasure() {
        return treasure;
    }

    public ItemPrice getDiscountAmountInCurrency() {
        return discountAmountInCurrency;
    }

    public Look getLook() {
        return look;
    }

    public void setLook(Look look) {
        this.look = look;
    }

    public boolean isConfirmAdult() {
        return confirmAdult;
    }

    public void setConfirmAdult(boolean confirmAdult) {
        this.confirmAdult = confirmAdult;
    }

    /**
     * Prefers the first entry of imgSrcs, then the big URL of the first Image, and returns null
     * when both lists are null or empty. Example: imgSrcs empty and images holding two entries
     * yields the first image's getBig().
     */
    public String getImgSrc() {
        if (imgSrcs != null && imgSrcs.size() > 0) {
            return imgSrcs.get(0);
        } else if (images != null && images.size() > 0) {
            return images.get(0).getBig();
        } else {
            return null;
        }
    }

    /**
     * Returns false only when items holds exactly one entry whose variant code is "OS"; an empty
     * list returns true, and so does a single item with any other code. items must not be null,
     * and with a single item its variant code must not be null, or the call throws
     * NullPointerException.
     */
    public boolean hasSizeOptions() {
        return items.size() != 1 || !items.get(0).getVariantCode().equals("OS");
    }

    /**
     * Only an exact 0 counts as sold out; any other value, including a negative one, does not.
     */
    public boolean isSoldOut() {
        return available == 0;
    }

    /**
     * A null commonType means not alcohol; otherwise the list must contain exactly "alcohol",
     * compared case-sensitively.
     */
    public boolean isAlcohol() {
        if(commonType == null)
            return false;
        return commonType.contains("alcohol");
    }

    /**
     * Unlike getImgSrc, reads only images, ignores imgSrcs and has no null guard, so a null images
     * list throws NullPointerException. Each Image contributes its big URL, in list order.
     */
    public List<String> getImageSources() {
        final List<String> sources = new ArrayList<>();
        for (Image image : images) {
            sources.add(image.getBig());
        }

        return sources;
    }

    /**
     * Identity is the SKU alone: two products with equal skuNumber are equal even if prices or
     * other fields differ, so a HashSet keeps one per SKU. When this skuNumber is null and o is
     * another Product, the call throws NullPointerException.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Product product = (Product) o;
        return skuNumber.equals(product.skuNumber);
    }

    @Override
    public int hashCode() {
        // Hashes only skuNumber to stay consistent with equals; Objects.hash accepts a null SKU.
        return Objects.hash(skuNumber);
    }

    /**
     * Holds a photo directory prefix and a photo count from JSON and can be written to and read
     * from a Parcel; getPhotoUrls expands the two into one URL per photo.
     */
    public static class Photo360 implements Parcelable {
        @SerializedName("directoryWithPrefix")
        private String directoryWithPrefix;
        @SerializedName("count")
        private int count;

        /**
         * Reads in the same order writeToParcel writes, the string first and then the int;
         * changing one side without the other corrupts the values read back.
         */
        private Photo360(Parcel in) {
            directoryWithPrefix = in.readString();
            count = in.readInt();
        }

        /**
         * Numbers photos from 1 up to count inclusive, appending the number and "b360.jpg" to the
         * prefix. Example: prefix "img/p_" and count 3 give "img/p_1b360.jpg", "img/p_2b360.jpg"
         * and "img/p_3b360.jpg". A count of 0 or less gives an empty list. Locale.ROOT keeps the
         * digits ASCII whatever the device locale.
         */
        public List<String> getPhotoUrls() {
            List<String> urls = new ArrayList<>();
            for (int i = 1; i <= count; i++) {
                urls.add(String.format(Locale.ROOT, "%s%db360.jpg", directoryWithPrefix, i));
            }
            return urls;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(directoryWithPrefix);
            dest.writeInt(count);
        }

        /**
         * Used by Android to rebuild instances from a Parcel through the private constructor.
         */
        public static final Parcelable.Creator<Photo360> CREATOR
                = new Parcelable.Creator<Photo360>() {
            public Photo360 createFromParcel(Parcel in) {
                return new Photo360(in);
            }

            public Photo360[] newArray(int size) {
                return new Photo360[size];
            }
        };
    }

}
