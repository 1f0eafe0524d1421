// Plain stand-in for the unserved Exponea SDK: the Kotlin object `Exponea` as Java sees it
// (Exponea.INSTANCE). Calls are accepted and dropped; nothing is sent anywhere.
package com.exponea.sdk;

import com.exponea.sdk.models.CustomerIds;
import com.exponea.sdk.models.PropertiesList;

public final class Exponea {

    public static final Exponea INSTANCE = new Exponea();

    private Exponea() {
    }

    public void trackEvent(PropertiesList properties, Double timestamp, String eventType) {
    }

    public void identifyCustomer(CustomerIds customerIds, PropertiesList properties) {
    }

    public void anonymize() {
    }
}
