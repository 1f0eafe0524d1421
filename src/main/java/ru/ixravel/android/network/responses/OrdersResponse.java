/*
 * Maps the orders array to orderList; getOrderList returns null when the key is missing.
 */
package ru.ixravel.android.network.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.ixravel.android.models.Order;

public class OrdersResponse {
    @SerializedName("orders")
    List<Order> orderList;

    public List<Order> getOrderList() {
        return orderList;
    }
}
