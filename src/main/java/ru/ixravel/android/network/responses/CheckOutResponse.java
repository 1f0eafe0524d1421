/*
 * Holds the checkout state of a basket. Gson fills the annotated fields from the matching JSON
 * keys, or the constructor copies them from a RecalcResponse, and callers then read them through
 * getters. Most getters return the stored reference unchanged. getCoupons and getPickupPoints put
 * a fresh empty list in place of null, and the address getters build Address objects from raw
 * JsonObject data on every call. Only totalAmount, DYUpsellProducts and basketType can be replaced
 * after construction. The nested PickupPoint is Parcelable so a single point can travel between
 * Android components, and it maps its raw type string to a Type enum.
 */
package ru.ixravel.android.network.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.ixravel.android.models.Address;
import ru.ixravel.android.models.AppliedDiscount;
import ru.ixravel.android.models.Delivery;
import ru.ixravel.android.models.DeliveryIntervals;
import ru.ixravel.android.models.DiscountSettings;
import ru.ixravel.android.models.ItemBasket;
import ru.ixravel.android.models.ItemPrice;
import ru.ixravel.android.models.ordering.Coupon;
import ru.ixravel.android.screens.product.model.City;
import ru.ixravel.android.service.DYProduct;

/**
 * Nothing here validates or defaults values, so a JSON key that is absent leaves an object field
 * null, a number 0 and a primitive boolean false.
 */
public class CheckOutResponse extends BaseResponse {
    @SerializedName("totalAmount")
    ItemPrice totalAmount;
    @SerializedName("coupons")
    ArrayList<Coupon> coupons;
    @SerializedName("couponId")
    String couponId;
    @SerializedName("itemsAmount")
    ItemPrice itemsAmount;
    @SerializedName("items")
    ArrayList<ItemBasket> items;
    @SerializedName("mobileDiscount")
    ItemPrice mobileDiscount;
    @SerializedName("deliveryId")
    String deliveryId;
    @SerializedName("couponDiscount")
    ItemPrice couponDiscount;
    @SerializedName("deliveryPrice")
    ItemPrice deliveryPrice;
    @SerializedName("deliveries")
    List<Delivery> deliveries;
    @SerializedName("savedAmount")
    ItemPrice savedAmount;
    /**
     * A missing key and a real zero percent both read as 0, so the two cannot be told apart.
     */
    @SerializedName("paymentDiscountPercent")
    int paymentDiscountPercent;
    @SerializedName("paymentDiscount")
    ItemPrice paymentDiscount;
    @SerializedName("totalAmountWithoutDelivery")
    ItemPrice totalAmountWithoutDelivery;
    /**
     * A LinkedHashMap keeps entries in insertion order, so iteration follows the order in which
     * Gson read the keys of separateIntervals.
     */
    @SerializedName("separateIntervals")
    private LinkedHashMap<String, List<DeliveryIntervals>> separatedDeliveryIntervals;
    @SerializedName("paymentMethods")
    ArrayList<String> paymentMethods;
    /**
     * Kept as a raw JsonObject rather than mapped to a model, so callers must pick out fields by
     * name themselves.
     */
    @SerializedName("alertMsg")
    private JsonObject euroAlertMessage;
    @SerializedName("euroMoreThanLimit")
    private String euroMoreThanLimitMessage;
    @SerializedName("ownDelivery")
    private boolean ownDelivery;
    @SerializedName("ownDeliveryBefore")
    private String ownDeliveryBefore;
    @SerializedName("ownDeliveryAfter")
    private String ownDeliveryAfter;
    @SerializedName("deliveryEstimateTotal")
    private String deliveryEstimateTotal;
    @SerializedName("points")
    private ArrayList<PickupPoint> pickupPoints;
    @SerializedName("noCoupons")
    boolean noCoupons;
    @SerializedName("point")
    PickupPoint point;
    @SerializedName("estimateDeliveryByAgent")
    HashMap<String, String> estimateDates;
    /**
     * Both address fields stay raw JSON and are converted to Address only when getCurrentAddress
     * or getAddresses is called.
     */
    @SerializedName("deliveryAddress")
    private JsonObject deliveryAddress;
    @SerializedName("deliveryAddresses")
    private ArrayList<JsonObject> deliveryAddresses;
    @SerializedName("appliedDiscounts")
    private ArrayList<AppliedDiscount> appliedDiscounts;
    @SerializedName("accumulativeDiscountMessage")
    private String accumulativeDiscountMessage;
    /**
     * The RecalcResponse constructor does not set this field, so an instance built that way
     * reports 0.
     */
    @SerializedName("basketInterval")
    long basketInterval;
    @SerializedName("gift")
    private String gift;
    /**
     * Has no annotation, so under Gson's default naming it matches a JSON key spelled exactly
     * deliveryInterval; the constructor also copies it.
     */
    private String deliveryInterval;
    @SerializedName("accumulativeDiscountApplied")
    private boolean accumulativeDiscountApplied;
    @SerializedName("allDiscountsAmount")
    private ItemPrice allDiscountsAmount;
    @SerializedName("kazCities")
    ArrayList<City> kazCities;
    @SerializedName("allDiscountsSettings")
    DiscountSettings discountSettings;
    @SerializedName("group")
    String group;
    /**
     * Boxed, so it is null when the key is missing, and unboxing it without a check throws
     * NullPointerException.
     */
    @SerializedName("russianSupplier")
    private Boolean russianSupplier;
    @SerializedName("suggestContactlessDelivery")
    private boolean contactlessDelivery;
    /**
     * Has no annotation, so it is filled only by setDYUpsellProducts or by a JSON key with the
     * same spelling under Gson's default naming.
     */
    private List<DYProduct> DYUpsellProducts;
    @SerializedName("basketType")
    private Map<String, List<String>> basketType;
    /**
     * Both flags are boxed Booleans and stay null when their keys are missing, unlike the
     * primitive flags above, which fall back to false.
     */
    @SerializedName("showSpecialDiscount")
    private Boolean showSpecialDiscount;
    @SerializedName("isSimpleWineStaff")
    private Boolean isSimpleWineStaff;
    @SerializedName("specialDiscount")
    private ItemPrice specialDiscount;

    public ItemPrice getAllDiscountsAmount() {
        return allDiscountsAmount;
    }

    public String getGroup() {
        return group;
    }

    /**
     * Returns the DiscountSettings object parsed from the allDiscountsSettings key; no int
     * percentage is involved.
     */
    public DiscountSettings getMobileDiscountPercent() {
        return discountSettings;
    }

    /**
     * Copies every other field from the recalculated response. It leaves basketInterval, gift,
     * discountSettings, group, russianSupplier, DYUpsellProducts and basketType untouched, so
     * those stay 0 or null.
     */
    public CheckOutResponse(RecalcResponse response) {
        super();
        totalAmount = response.getTotalAmount();
        coupons = response.getCoupons();
        couponId = response.getCouponId();
        itemsAmount = response.getItemsAmount();
        items = response.getItems();
        mobileDiscount = response.getMobileDiscount();
        deliveryId = response.getDeliveryId();
        couponDiscount = response.getCouponDiscount();
        deliveryPrice = response.getDeliveryPrice();
        deliveries = response.getDeliveries();
        savedAmount = response.getSavedAmount();
        paymentDiscountPercent = response.getPaymentDiscountPercent();
        paymentDiscount = response.getPaymentDiscount();
        totalAmountWithoutDelivery = response.getTotalAmountWithoutDelivery();
        separatedDeliveryIntervals = response.getSeparatedDeliveryIntervals();
        paymentMethods = response.getPaymentMethods();
        euroAlertMessage = response.getAlertMsg();
        euroMoreThanLimitMessage = response.getEuroMoreThanLimit();
        ownDelivery = response.isOwnDelivery();
        ownDeliveryBefore = response.getOwnDeliveryBefore();
        ownDeliveryAfter = response.getOwnDeliveryAfter();
        deliveryEstimateTotal = response.getDeliveryEstimateTotal();
        pickupPoints = response.getPoints();
        noCoupons = response.isNoCoupons();
        point = response.getPoint();
        estimateDates = response.getEstimateDates();
        deliveryAddress = response.getDeliveryAddress();
        deliveryAddresses = response.getDeliveryAddresses();
        appliedDiscounts = response.getAppliedDiscounts();
        accumulativeDiscountMessage = response.getAccumulativeDiscountMessage();
        deliveryInterval = response.getDeliveryInterval();
        accumulativeDiscountApplied = response.isAccumulativeDiscountApplied();
        allDiscountsAmount = response.getAllDiscountsAmount();
        kazCities = response.getKazCities();
        contactlessDelivery = response.getContactlessDelivery();
        showSpecialDiscount = response.getShowSpecialDiscount();
        isSimpleWineStaff = response.getIsSimpleWineStaff();
        specialDiscount = response.getSpecialDiscount();
    }

    public ItemPrice getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(ItemPrice totalAmount) {
        this.totalAmount = totalAmount;
    }

    public ItemPrice getItemsAmount() {
        return itemsAmount;
    }

    public ArrayList<ItemBasket> getItems() {
        return items;
    }

    public ItemPrice getMobileDiscount() {
        return mobileDiscount;
    }

    public String getDeliveryId() {
        return deliveryId;
    }

    /**
     * Returns a new empty list when the key was absent, so callers can loop without a null check;
     * anything added to that empty list is not kept, because the field stays null.
     */
    public ArrayList<Coupon> getCoupons() {
        return coupons == null ? new ArrayList<Coupon>() : coupons;
    }

    public ItemPrice getCouponDiscount() {
        return couponDiscount;
    }

    public ItemPrice getDeliveryPrice() {
        return deliveryPrice;
    }

    public String getCouponId() {
        return couponId;
    }

    public ItemPrice getSavedAmount() {
        return savedAmount;
    }

    /**
     * Builds a new Address on each call, or returns null when no deliveryAddress was received.
     */
    public Address getCurrentAddress() {
        return convertDeliveryAddressToAddress(deliveryAddress);
    }

    public List<Delivery> getDeliveries() {
        return deliveries;
    }

    /**
     * Always returns a new list, which is empty when deliveryAddresses is null. A null element in
     * the source list becomes a null entry, because the converter passes null through.
     */
    public List<Address> getAddresses() {
        ArrayList<Address> addresses = new ArrayList<>();
        if (deliveryAddresses != null) {
            for (JsonObject element : deliveryAddresses) {
                addresses.add(convertDeliveryAddressToAddress(element));
            }
        }
        return addresses;
    }

    /**
     * The single conversion point for both address getters; the null check means Address is never
     * built from a null JsonObject.
     */
    private Address convertDeliveryAddressToAddress(JsonObject deliveryAddress) {
        return deliveryAddress != null ? new Address(deliveryAddress) : null;
    }

    public int getPaymentDiscountPercent() {
        return paymentDiscountPercent;
    }

    public ItemPrice getTotalAmountWithoutDelivery() {
        return totalAmountWithoutDelivery;
    }

    public ArrayList<City> getKazCities() {
        return kazCities;
    }

    public JsonObject getEuroAlertMessage() {
        return euroAlertMessage;
    }

    public String getEuroMoreThanLimitMessage() {
        return euroMoreThanLimitMessage;
    }

    public ArrayList<String> getPaymentMethods() {
        return paymentMethods;
    }

    public LinkedHashMap<String, List<DeliveryIntervals>> getSeparatedDeliveryIntervals() {
        return separatedDeliveryIntervals;
    }

    public long getBasketInterval() {
        return basketInterval;
    }

    public boolean isNoCoupons() {
        return noCoupons;
    }

    public ItemPrice getPaymentDiscount() {
        return paymentDiscount;
    }

    public String getOwnDeliveryBefore() {
        return ownDeliveryBefore;
    }

    public String getOwnDeliveryAfter() {
        return ownDeliveryAfter;
    }

    public boolean isOwnDelivery() {
        return ownDelivery;
    }

    public String getDeliveryEstimateTotal() {
        return deliveryEstimateTotal;
    }

    /**
     * Like getCoupons, this substitutes an empty list that is not stored back into the field.
     */
    public ArrayList<PickupPoint> getPickupPoints() {
        return pickupPoints == null ? new ArrayList<PickupPoint>() : pickupPoints;
    }

    public PickupPoint getPoint() {
        return point;
    }

    public HashMap<String, String> getEstimateDates() {
        return estimateDates;
    }

    public ArrayList<AppliedDiscount> getAppliedDiscounts() {
        return appliedDiscounts;
    }

    public String getAccumulativeDiscountMessage() {
        return accumulativeDiscountMessage;
    }

    public boolean isAccumulativeDiscountApplied() {
        return accumulativeDiscountApplied;
    }

    public String getDeliveryInterval() {
        return deliveryInterval;
    }

    /**
     * Null whenever the key is missing; for an instance built from a RecalcResponse it is always
     * null, because the constructor never sets it.
     */
    public Boolean getRussianSupplier() {
        return russianSupplier;
    }

    /**
     * Primitive, so a missing suggestContactlessDelivery key reads as false.
     */
    public boolean getContactlessDelivery() {
        return contactlessDelivery;
    }

    public String getGift() {
        return gift;
    }

    public List<DYProduct> getDYUpsellProducts() {
        return DYUpsellProducts;
    }

    public void setDYUpsellProducts(List<DYProduct> DYUpsellProducts) {
        this.DYUpsellProducts = DYUpsellProducts;
    }

    public Map<String, List<String>> getBasketType() {
        return basketType;
    }

    public void setBasketType(Map<String, List<String>> basketType) {
        this.basketType = basketType;
    }

    public Boolean getShowSpecialDiscount() {
        return showSpecialDiscount;
    }

    public Boolean getIsSimpleWineStaff() {
        return isSimpleWineStaff;
    }

    public ItemPrice getSpecialDiscount() {
        return specialDiscount;
    }

    /**
     * A pickup location that Gson parses from the points and point keys and that Android can
     * parcel. writeToParcel and the Parcel constructor must handle the same fields in the same
     * order, or every value after the first mismatch is misread.
     */
    public static class PickupPoint implements Parcelable {
        /**
         * Android finds this static field by its name when it rebuilds a PickupPoint from a
         * Parcel. newArray returns an array filled with nulls.
         */
        public static final Creator<PickupPoint> CREATOR = new Creator<PickupPoint>() {
            @Override
            public PickupPoint createFromParcel(Parcel in) {
                return new PickupPoint(in);
            }

            @Override
            public PickupPoint[] newArray(int size) {
                return new PickupPoint[size];
            }
        };
        @SerializedName("latitude")
        private double latitude;
        @SerializedName("longitude")
        private double longitude;
        @SerializedName("type")
        private String type;
        @SerializedName("address")
        private String address;
        @SerializedName("fitting")
        private boolean fittingAvailable;
        @SerializedName("card")
        private boolean cardPaymentTypeAvailable;
        @SerializedName("price")
        private ItemPrice price;
        /**
         * Has no annotation, so Gson fills it only from a JSON key spelled currencyCode under
         * default naming; it is still carried through the parcel.
         */
        private String currencyCode;
        @SerializedName("deliveryId")
        private String deliveryId;
        @SerializedName("description")
        private String locationDescription;
        @SerializedName("code")
        private String code;
        @SerializedName("shop")
        private boolean shop;
        @SerializedName("orderStorageTime")
        private String orderStorageTime;

        /**
         * Reads the fields in exactly the order writeToParcel writes them. For example, swapping
         * the type and address writes without changing these reads would put each value into the
         * other field.
         */
        protected PickupPoint(Parcel in) {
            latitude = in.readDouble();
            longitude = in.readDouble();
            type = in.readString();
            address = in.readString();
            // Each boolean travels as one byte: 1 for true, 0 for false. Any nonzero byte reads
            // back as true.
            fittingAvailable = in.readByte() != 0;
            cardPaymentTypeAvailable = in.readByte() != 0;
            // Needs ItemPrice's class loader to rebuild the price. A null price written by
            // writeParcelable comes back as null.
            price = in.readParcelable(ItemPrice.class.getClassLoader());
            currencyCode = in.readString();
            deliveryId = in.readString();
            locationDescription = in.readString();
            code = in.readString();
            shop = in.readByte() != 0;
            orderStorageTime = in.readString();
        }

        /**
         * Returns 0 because a PickupPoint holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(latitude);
            dest.writeDouble(longitude);
            dest.writeString(type);
            dest.writeString(address);
            dest.writeByte((byte) (fittingAvailable ? 1 : 0));
            dest.writeByte((byte) (cardPaymentTypeAvailable ? 1 : 0));
            dest.writeParcelable(price, flags);
            dest.writeString(currencyCode);
            dest.writeString(deliveryId);
            dest.writeString(locationDescription);
            dest.writeString(code);
            dest.writeByte((byte) (shop ? 1 : 0));
            dest.writeString(orderStorageTime);
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public enum Type {
            IXRAVEL, IXRAVEL_PICKPOINT, PICKPOINT, BOXBERRY, CDEK, HERMES, SVYAZNOY, EUROSET, UNKNOWN
        }

        /**
         * Maps the raw provider string to the enum. For example, "PICK_POINT" gives PICKPOINT and
         * any string not listed gives UNKNOWN. A null type makes the string switch throw
         * NullPointerException.
         */
        public Type getType() {
            switch (type) {
                // "OWN" is split by the shop flag: true gives IXRAVEL, false gives
                // IXRAVEL_PICKPOINT.
                case "OWN" :
                    if (shop) {
                        return Type.IXRAVEL;
                    } else {
                        return Type.IXRAVEL_PICKPOINT;
                    }

                case "PICK_POINT" : return Type.PICKPOINT;
                case "BOXBERRY" : return Type.BOXBERRY;
                case "CDEK" : return Type.CDEK;
                case "HERMES" : return Type.HERMES;
                case "SVYAZNOY" : return Type.SVYAZNOY;
                case "EUROSET" : return Type.EUROSET;
                default : return Type.UNKNOWN;
            }
        }

        /**
         * Returns the raw string that getType collapses. Two OWN points differ in Type only by the
         * shop flag, and every unlisted provider becomes UNKNOWN.
         */
        public String getPrimordialType() {
            return type;
        }

        public String getAddress() {
            return address;
        }

        public boolean isCardPaymentTypeAvailable() {
            return cardPaymentTypeAvailable;
        }

        public boolean isFittingAvailable() {
            return fittingAvailable;
        }

        public String getCurrencyCode() {
            return currencyCode;
        }

        /**
         * Appends the point code when there is one. For example, deliveryId "d1" with code "p7"
         * gives "d1p7", and with a null code the result is "d1".
         */
        public String getDeliveryId() {
            if (code != null) {
                return deliveryId + code;
            } else {
                return deliveryId;
            }
        }

        /**
         * The deliveryId without the code suffix that getDeliveryId adds.
         */
        public String getPrimordialDeliveryId() {
            return deliveryId;
        }

        public String getCode() {
            return code;
        }

        public ItemPrice getPrice() {
            return price;
        }

        public String getLocationDescription() {
            return locationDescription;
        }

        public String getOrderStorageTime() {
            return orderStorageTime;
        }
    }

}
