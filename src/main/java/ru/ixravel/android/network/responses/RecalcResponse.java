/*
 * Gson maps an order pricing response onto this class: basket items, their money totals and
 * discounts as ItemPrice values, coupons, payment methods, delivery options and intervals, pickup
 * points, addresses and city data. It holds no logic. Fields are filled once by deserialization
 * and read through getters that return the stored objects directly. Several parts stay as raw
 * JsonObject values, and callers must pull keys out of those themselves.
 */
package ru.ixravel.android.network.responses;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import ru.ixravel.android.models.AccountCity;
import ru.ixravel.android.models.Address;
import ru.ixravel.android.models.AppliedDiscount;
import ru.ixravel.android.models.Delivery;
import ru.ixravel.android.models.DeliveryIntervals;
import ru.ixravel.android.models.ItemBasket;
import ru.ixravel.android.models.ItemPrice;
import ru.ixravel.android.models.ordering.Coupon;
import ru.ixravel.android.screens.product.model.City;

/**
 * The suppression covers the fields declared without private. Those fields are reachable from
 * other classes in this package, not only through the getters.
 */
@SuppressWarnings("WeakerAccess")
public class RecalcResponse {

    @SerializedName("addresses")
    List<Address> addresses;
    @SerializedName("couponDiscount")
    ItemPrice couponDiscount;
    @SerializedName("mobileDiscount")
    ItemPrice mobileDiscount;
    @SerializedName("savedAmount")
    ItemPrice savedAmount;

    @SerializedName("deliveryPrice")
    ItemPrice deliveryPrice;

    @SerializedName("deliveryId")
    String deliveryId;

    @SerializedName("paymentMethods")
    ArrayList<String> paymentMethods;

    /**
     * Reuses CheckOutResponse.PickupPoint, so this response and that one parse pickup points the
     * same way. The list starts empty, so a missing key gives an empty list, though an explicit
     * JSON null still replaces it.
     */
    @SerializedName("points")
    ArrayList<CheckOutResponse.PickupPoint> points = new ArrayList<>();

    @SerializedName("kazCities")
    ArrayList<City> kazCities;

    /**
     * The key "estimateDeliveryByAgent" fills a string-to-string map. Its keys are taken from the
     * JSON as they are.
     */
    @SerializedName("estimateDeliveryByAgent")
    HashMap<String, String> estimateDates;

    /**
     * An int, so it is 0 when the key is missing.
     */
    @SerializedName("paymentDiscountPercent")
    int paymentDiscountPercent;

    @SerializedName("point")
    CheckOutResponse.PickupPoint point;

    @SerializedName("ownDeliveryBefore")
    String ownDeliveryBefore;

    @SerializedName("ownDeliveryAfter")
    String ownDeliveryAfter;

    @SerializedName("deliveries")
    List<Delivery> deliveries;

    @SerializedName("euroMoreThanLimit")
    String euroMoreThanLimit;

    @SerializedName("coupons")
    ArrayList<Coupon> coupons;

    /**
     * This flag and ownDelivery below are primitives, so each reads as false when its key is
     * missing.
     */
    @SerializedName("noCoupons")
    boolean noCoupons;

    @SerializedName("ownDelivery")
    boolean ownDelivery;

    /**
     * Kept as a raw JsonObject; this class defines no structure for it.
     */
    @SerializedName("alertMsg")
    JsonObject alertMsg;

    @SerializedName("items")
    ArrayList<ItemBasket> items;

    @SerializedName("accountCity")
    AccountCity accountCity;

    @SerializedName("deliveryEstimateTotal")
    String deliveryEstimateTotal;

    @SerializedName("paymentDiscount")
    ItemPrice paymentDiscount;

    @SerializedName("itemsAmount")
    ItemPrice itemsAmount;

    @SerializedName("totalAmount")
    ItemPrice totalAmount;

    @SerializedName("totalAmountWithoutDelivery")
    ItemPrice totalAmountWithoutDelivery;

    @SerializedName("deliveryIntervals")
    ArrayList<DeliveryIntervals> deliveryIntervals;
    /**
     * A LinkedHashMap keeps the interval groups in the order the JSON lists them, so iterating the
     * map follows that order. The key is "separateIntervals".
     */
    @SerializedName("separateIntervals")
    private LinkedHashMap<String, List<DeliveryIntervals>> separatedDeliveryIntervals;

    @SerializedName("deliveryInterval")
    private String deliveryInterval;

    @SerializedName("couponId")
    String couponId;

    @SerializedName("accumulativeDiscountApplied")
    private boolean accumulativeDiscountApplied;

    @SerializedName("accumulativeDiscountMessage")
    private String accumulativeDiscountMessage;

    @SerializedName("allDiscountsAmount")
    private ItemPrice allDiscountsAmount;

    @SerializedName("specialDiscount")
    private ItemPrice specialDiscount;

    /**
     * Read from "suggestContactlessDelivery" and exposed through getContactlessDelivery.
     */
    @SerializedName("suggestContactlessDelivery")
    private boolean contactlessDelivery;

    /**
     * A boxed Boolean, unlike the other flags, so it is null when the key is absent. Unboxing the
     * getter's result into a boolean in that case throws NullPointerException. The same holds for
     * isSimpleWineStaff.
     */
    @SerializedName("showSpecialDiscount")
    private Boolean showSpecialDiscount;

    @SerializedName("isSimpleWineStaff")
    private Boolean isSimpleWineStaff;

    /**
     * These addresses stay as raw JsonObjects, separate from the typed Address list read from
     * "addresses".
     */
    @SerializedName("deliveryAddresses")
    private ArrayList<JsonObject> deliveryAddresses;

    @SerializedName("deliveryAddress")
    private JsonObject deliveryAddress;

    @SerializedName("appliedDiscounts")
    private ArrayList<AppliedDiscount> appliedDiscounts;

    public ArrayList<City> getKazCities() {
        return kazCities;
    }

    public ItemPrice getSavedAmount() {
        return savedAmount;
    }

    public ItemPrice getCouponDiscount() {
        return couponDiscount;
    }

    public ItemPrice getMobileDiscount() {
        return mobileDiscount;
    }

    public ItemPrice getDeliveryPrice() {
        return deliveryPrice;
    }

    public ItemPrice getItemsAmount() {
        return itemsAmount;
    }

    public ItemPrice getTotalAmount() {
        return totalAmount;
    }

    public ItemPrice getPaymentDiscount() {
        return paymentDiscount;
    }

    public ItemPrice getTotalAmountWithoutDelivery() {
        return totalAmountWithoutDelivery;
    }

    public ArrayList<String> getPaymentMethods() {
        return paymentMethods;
    }

    public ArrayList<CheckOutResponse.PickupPoint> getPoints() {
        return points;
    }

    public LinkedHashMap<String, List<DeliveryIntervals>> getSeparatedDeliveryIntervals() {
        return separatedDeliveryIntervals;
    }

    public CheckOutResponse.PickupPoint getPoint() {
        return point;
    }

    public boolean isOwnDelivery() {
        return ownDelivery;
    }

    public String getOwnDeliveryBefore() {
        return ownDeliveryBefore;
    }

    public String getOwnDeliveryAfter() {
        return ownDeliveryAfter;
    }

    public List<Delivery> getDeliveries() {
        return deliveries;
    }

    public String getDeliveryId() {
        return deliveryId;
    }

    public boolean isNoCoupons() {
        return noCoupons;
    }

    public ArrayList<Coupon> getCoupons() {
        return coupons;
    }

    public String getEuroMoreThanLimit() {
        return euroMoreThanLimit;
    }

    public JsonObject getAlertMsg() {
        return alertMsg;
    }

    public ArrayList<ItemBasket> getItems() {
        return items;
    }

    public List<Address> getAddresses() {
        return addresses;
    }

    public int getPaymentDiscountPercent() {
        return paymentDiscountPercent;
    }

    public String getDeliveryEstimateTotal() {
        return deliveryEstimateTotal;
    }

    public HashMap<String, String> getEstimateDates() {
        return estimateDates;
    }

    public AccountCity getAccountCity() {
        return accountCity;
    }

    public String getCouponId() {
        return couponId;
    }

    public ArrayList<JsonObject> getDeliveryAddresses() {
        return deliveryAddresses;
    }

    public JsonObject getDeliveryAddress() {
        return deliveryAddress;
    }

    public ArrayList<AppliedDiscount> getAppliedDiscounts() {
        return appliedDiscounts;
    }

    public String getAccumulativeDiscountMessage() {
        return accumulativeDiscountMessage;
    }

    public String getDeliveryInterval() {
        return deliveryInterval;
    }

    public boolean isAccumulativeDiscountApplied() {
        return accumulativeDiscountApplied;
    }

    public ItemPrice getAllDiscountsAmount() {
        return allDiscountsAmount;
    }

    public boolean getContactlessDelivery() {
        return contactlessDelivery;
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
}
