/*
 * Gson maps the result of splitting an order: a supplier order, a warehouse order, the full order
 * read from the key "order", and delivery intervals grouped under string keys. The LinkedHashMap
 * keeps the groups in the order the JSON lists them.
 */
package ru.ixravel.android.network.responses;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedHashMap;
import java.util.List;

import ru.ixravel.android.models.DeliveryIntervals;
import ru.ixravel.android.models.Order;

public class SplitOrderResponse {

    @SerializedName("supplierOrder")
    private Order supplierOrder;

    @SerializedName("warehouseOrder")
    private Order warehouseOrder;

    @SerializedName("order")
    private Order fullOrder;

    @SerializedName("intervals")
    private LinkedHashMap<String, List<DeliveryIntervals>> intervals;

    public Order getSupplierOrder() {
        return supplierOrder;
    }

    public Order getWarehouseOrder() {
        return warehouseOrder;
    }

    public Order getFullOrder() {
        return fullOrder;
    }

    public LinkedHashMap<String, List<DeliveryIntervals>> getIntervals() {
        return intervals;
    }
}
