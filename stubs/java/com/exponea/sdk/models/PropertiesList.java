// Plain stand-in for the unserved Exponea SDK: the properties of an event or a customer.
package com.exponea.sdk.models;

import java.util.HashMap;

/** Accepted and dropped, like every Exponea call. */
public final class PropertiesList {

    public PropertiesList(HashMap<String, Object> properties) {
    }
}
