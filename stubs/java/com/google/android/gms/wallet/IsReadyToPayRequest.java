// Plain stand-in for the unserved Google Pay library (play-services-wallet), billing: the readiness
// request; its settings are accepted and not used, as the answer is always "not ready".
package com.google.android.gms.wallet;

public final class IsReadyToPayRequest {

    private IsReadyToPayRequest() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder addAllowedPaymentMethod(int paymentMethod) {
            return this;
        }

        public Builder setExistingPaymentMethodRequired(boolean required) {
            return this;
        }

        public IsReadyToPayRequest build() {
            return new IsReadyToPayRequest();
        }
    }
}
