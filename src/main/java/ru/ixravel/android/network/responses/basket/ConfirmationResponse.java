/*
 * Gson-mapped order confirmation payload built on the base response. It carries the confirmed
 * order, own-delivery texts and a flag, an alert message, a call-center message and whether
 * passport data is required. Getters return the parsed values unchanged.
 */
package ru.ixravel.android.network.responses.basket;

import com.google.gson.annotations.SerializedName;

import javax.annotation.Nullable;

import ru.ixravel.android.models.ConfirmationOrder;
import ru.ixravel.android.network.responses.BaseResponse;

public class ConfirmationResponse extends BaseResponse {

    @SerializedName("order")
    ConfirmationOrder order;

    @SerializedName("ownDeliveryBefore")
    String ownDeliveryBefore;
    @SerializedName("ownDeliveryAfter")
    String ownDeliveryAfter;

    /**
     * A primitive, so it stays false when the JSON has no ownDelivery key.
     */
    @SerializedName("ownDelivery")
    private boolean ownDelivery;

    /**
     * Filled from the JSON key "alertMsg", not from a key named after the field.
     */
    @SerializedName("alertMsg")
    private String euroAlertMessage;

    @SerializedName("callCenterMessage")
    private String callCenterMessage;

    /**
     * Boxed so that a missing key stays null, which differs from an explicit false. Callers must
     * check for null before unboxing.
     */
    @SerializedName("needPassportData")
    @Nullable
    private Boolean needPassportData;

    public ConfirmationOrder getOrder() {
        return order;
    }

    public String getOwnDeliveryBefore() {
        return ownDeliveryBefore;
    }

    public String getOwnDeliveryAfter() {
        return ownDeliveryAfter;
    }

    public boolean getOwnDelivery() {
        return ownDelivery;
    }

    public String getEuroAlertMessage() {
        return euroAlertMessage;
    }

    public String getCallCenterMessage() {
        return callCenterMessage;
    }

    @Nullable
    public Boolean getNeedPassportData() {
        return needPassportData;
    }
}
