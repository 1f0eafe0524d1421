// Plain stand-in for the unserved Exponea SDK: the ids that identify a customer.
package com.exponea.sdk.models;

import java.util.HashMap;

/** Accepted and dropped, like every Exponea call. */
public final class CustomerIds {

    public CustomerIds(HashMap<String, String> ids) {
    }
}
