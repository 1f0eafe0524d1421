// Plain stand-in for the unserved Google Pay library (play-services-wallet), billing: the token of a
// payment result; no result is ever produced, so it carries nothing.
package com.google.android.gms.wallet;

public final class PaymentMethodToken {

    private PaymentMethodToken() {
    }

    public String getToken() {
        return null;
    }
}
