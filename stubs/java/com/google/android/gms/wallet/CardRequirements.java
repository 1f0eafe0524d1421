// Plain stand-in for the unserved Google Pay library (play-services-wallet), billing: the card part of
// a payment-data request; its settings are accepted and not used.
package com.google.android.gms.wallet;

import java.util.Collection;

public final class CardRequirements {

    private CardRequirements() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder addAllowedCardNetworks(Collection<Integer> cardNetworks) {
            return this;
        }

        public CardRequirements build() {
            return new CardRequirements();
        }
    }
}
