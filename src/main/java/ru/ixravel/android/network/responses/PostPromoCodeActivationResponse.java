/*
 * Result of activating a promo code: a coupon and a message, each null when its key is absent.
 */
package ru.ixravel.android.network.responses;

import com.google.gson.annotations.SerializedName;

import ru.ixravel.android.models.ordering.Coupon;

public class PostPromoCodeActivationResponse extends BaseResponse {

    @SerializedName("coupon")
    private Coupon coupon;

    @SerializedName("message")
    private String message;

    public Coupon getCoupon() {
        return coupon;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Not a field of the outer class, so parsing a success body never fills it; an error body
     * shaped errors.errMsg has to be parsed into this type on its own.
     */
    public static class ErrorResponse {
        @SerializedName("errors")
        private Errors errors;

        public Errors getErrors() {
            return errors;
        }

        public static class Errors {

            @SerializedName("errMsg")
            private String errMsg;

            public String getErrMsg() {
                return errMsg;
            }
        }
    }
}
