/*
 * Wraps one address suggestion and keeps the raw data object as a JsonObject for key lookups.
 */
package ru.ixravel.android.models;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class DadataSuggests {

    @SerializedName("value") private String value;

    @SerializedName("unrestricted_value") private String unrestrictedValue;

    @SerializedName("data") private JsonObject data;

    public String getValue() {
        return value;
    }

    public String getUnrestrictedValue() {
        return unrestrictedValue;
    }

    public JsonObject getData() {
        return data;
    }

    public String getKladrId() {
        // Returns the element's JSON text, so a string id keeps its quotes. A missing data object
        // or a missing kladr_id key throws NullPointerException.
        return data.get("kladr_id").toString();
    }

}
