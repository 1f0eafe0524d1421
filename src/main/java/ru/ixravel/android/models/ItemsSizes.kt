/*
 * Turns a list of order items into a Gson object shaped as {"items": [...]}, where each entry
 * keeps only skuNumber and variantCode. The object is built once, during construction.
 */
package ru.ixravel.android.models

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import ru.ixravel.android.network.responses.OrderItems

class ItemsSizes(orderItems: List<OrderItems>) {
    /**
     * Built eagerly in the initializer; an empty list yields {"items": []}.
     */
    val orderItemsJson = toJsonObject(orderItems)

    private fun toJsonObject(orderItems: List<OrderItems>): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.add("items", toJsonArray(orderItems))
        return jsonObject
    }

    private fun toJsonArray(orderItems: List<OrderItems>): JsonArray {
        val array = JsonArray()
        for (item in orderItems) {
            val itemJson = JsonObject()
            itemJson.addProperty("skuNumber", item.skuNumber)
            itemJson.addProperty("variantCode",item.variantCode)
            array.add(itemJson)
        }
        return array
    }
}
