/*
 * Delivery intervals returned after an order's address changes: a flat list and the same kind of
 * intervals grouped under string keys.
 */
package ru.ixravel.android.network.responses;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedHashMap;
import java.util.List;

import ru.ixravel.android.models.DeliveryIntervals;

public class ChangeAddressResponse {
    /**
     * With no SerializedName, Gson reads this from the key deliveryIntervals.
     */
    private List<DeliveryIntervals> deliveryIntervals;

    /**
     * Gson fills a LinkedHashMap in JSON order, so iterating it keeps the server's group order.
     */
    @SerializedName("separatedIntervals")
    private LinkedHashMap<String, List<DeliveryIntervals>> separatedDeliveryIntervals;

    public List<DeliveryIntervals> getDeliveryIntervals() {
        return deliveryIntervals;
    }

    public LinkedHashMap<String, List<DeliveryIntervals>> getSeparatedDeliveryIntervals() {
        return separatedDeliveryIntervals;
    }
}
