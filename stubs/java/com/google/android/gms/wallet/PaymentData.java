// Plain stand-in for the unserved Google Pay library (play-services-wallet), billing: the payment result.
// No payment is ever made, so getFromIntent finds none and returns null.
package com.google.android.gms.wallet;

import android.content.Intent;

public final class PaymentData {

    private PaymentData() {
    }

    public static PaymentData getFromIntent(Intent intent) {
        return null;
    }

    public PaymentMethodToken getPaymentMethodToken() {
        return null;
    }

    public CardInfo getCardInfo() {
        return null;
    }
}
