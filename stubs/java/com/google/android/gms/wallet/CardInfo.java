// Plain stand-in for the unserved Google Pay library (play-services-wallet), billing: the card of a
// payment result; no result is ever produced, so it carries nothing.
package com.google.android.gms.wallet;

public final class CardInfo {

    private CardInfo() {
    }

    public String getCardNetwork() {
        return null;
    }

    public String getCardDetails() {
        return null;
    }
}
