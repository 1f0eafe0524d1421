/*
 * Keeps each address as a raw JsonObject without converting it; the list is null when the key is
 * missing.
 */
package ru.ixravel.android.network.responses;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class GetAddressesResponse {

    @SerializedName("addresses")
    private List<JsonObject> addresses;

    public List<JsonObject> getAddresses() {
        return addresses;
    }

}
