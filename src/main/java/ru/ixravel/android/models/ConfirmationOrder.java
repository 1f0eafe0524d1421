/*
 * Carries the order details used for confirmation: delivery address, contact phone, state,
 * delivery method and time slots, and the order's money amounts. Only the id has an explicit JSON
 * name; the other fields map by their own names when Gson reads them. Amounts come in two forms:
 * ItemPrice objects for the totals and plain strings for the per-part amounts, so callers must
 * format or parse the strings themselves. The constructor sets all twenty fields, and there are no
 * setters.
 */
package ru.ixravel.android.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConfirmationOrder {

    /**
     * The JSON key is _id, not id, so renaming this field and dropping the annotation would leave
     * the id at 0.
     */
    @SerializedName("_id")
    private long id;
    private AddressDelivery addressDelivery;
    private String phoneNo1;
    private String additionalAddressInfo;
    private String state;
    /**
     * Kept as a raw long with no conversion here, so its unit is whatever the source supplies.
     */
    private long creationDate;
    private String campaign;
    private ItemPrice totalAmountWithoutDeliveryPrice;
    private ItemPrice amountTotalIncludingVatPrice;
    private String newStateMessage;
    private ItemPrice price;
    private String amountPioneerIncludingVat;
    private String amountDeliveryIncludingVat;
    private String amountCouponIncludingVat;
    private Delivery delivery;
    /**
     * Stored as passed in, so the list can be null and is the same instance the caller holds.
     */
    private List<DeliveryIntervals> deliveryIntervals;
    /**
     * Dates stay as unparsed strings, and shippingDateWithTime is its own field rather than being
     * built from shippingDate.
     */
    private String deliveryDate;
    private String shippingDate;
    private String shippingDateWithTime;
    private String amountPaymentDiscountIncludingVat;

    /**
     * Three ItemPrice parameters sit side by side as price, totalAmountWithoutDeliveryPrice and
     * amountTotalIncludingVatPrice, in an order that differs from the field declarations. Because
     * they share a type, a swapped call still compiles and fills the wrong totals.
     */
    public ConfirmationOrder(long id, AddressDelivery addressDelivery, String phoneNo1, String additionalAddressInfo, String state, long creationDate, String campaign, String newStateMessage, ItemPrice price, ItemPrice totalAmountWithoutDeliveryPrice, ItemPrice amountTotalIncludingVatPrice, String amountPioneerIncludingVat, String amountDeliveryIncludingVat, String amountCouponIncludingVat, Delivery delivery, List<DeliveryIntervals> deliveryIntervals, String deliveryDate, String shippingDate, String shippingDateWithTime, String amountPaymentDiscountIncludingVat) {
        this.id = id;
        this.addressDelivery = addressDelivery;
        this.phoneNo1 = phoneNo1;
        this.additionalAddressInfo = additionalAddressInfo;
        this.state = state;
        this.creationDate = creationDate;
        this.campaign = campaign;
        this.newStateMessage = newStateMessage;
        this.price = price;
        this.totalAmountWithoutDeliveryPrice = totalAmountWithoutDeliveryPrice;
        this.amountTotalIncludingVatPrice = amountTotalIncludingVatPrice;
        this.amountPioneerIncludingVat = amountPioneerIncludingVat;
        this.amountDeliveryIncludingVat = amountDeliveryIncludingVat;
        this.amountCouponIncludingVat = amountCouponIncludingVat;
        this.delivery = delivery;
        this.deliveryIntervals = deliveryIntervals;
        this.deliveryDate = deliveryDate;
        this.shippingDate = shippingDate;
        this.shippingDateWithTime = shippingDateWithTime;
        this.amountPaymentDiscountIncludingVat = amountPaymentDiscountIncludingVat;
    }

    public long getId() {
        return id;
    }

    public String getAmountPaymentDiscountIncludingVat() {
        return amountPaymentDiscountIncludingVat;
    }

    public AddressDelivery getAddressDelivery() {
        return addressDelivery;
    }

    public String getPhoneNo1() {
        return phoneNo1;
    }

    public String getAdditionalAddressInfo() {
        return additionalAddressInfo;
    }

    public String getState() {
        return state;
    }

    public long getCreationDate() {
        return creationDate;
    }

    public String getCampaign() {
        return campaign;
    }

    public ItemPrice getTotalAmountWithoutDeliveryPrice() {
        return totalAmountWithoutDeliveryPrice;
    }

    public ItemPrice getAmountTotalIncludingVatPrice() {
        return amountTotalIncludingVatPrice;
    }

    public String getNewStateMessage() {
        return newStateMessage;
    }

    public ItemPrice getPrice() {
        return price;
    }

    public String getAmountPioneerIncludingVat() {
        return amountPioneerIncludingVat;
    }

    public String getAmountDeliveryIncludingVat() {
        return amountDeliveryIncludingVat;
    }

    public String getAmountCouponIncludingVat() {
        return amountCouponIncludingVat;
    }

    public Delivery getDelivery() {
        return delivery;
    }

    public List<DeliveryIntervals> getDeliveryIntervals() {
        return deliveryIntervals;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public String getShippingDate() {
        return shippingDate;
    }

    public String getShippingDateWithTime() {
        return shippingDateWithTime;
    }
}
