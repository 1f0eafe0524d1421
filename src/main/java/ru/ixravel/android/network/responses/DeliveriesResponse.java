/*
 * Gson maps the deliveries array into a list; the getter returns it as is, or null when the key is
 * missing.
 */
package ru.ixravel.android.network.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.ixravel.android.models.Delivery;

public class DeliveriesResponse {

    @SerializedName("deliveries")
    List<Delivery> deliveries;

    public List<Delivery> getDeliveries() {
        return deliveries;
    }
}
