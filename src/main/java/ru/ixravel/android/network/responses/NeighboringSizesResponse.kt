/*
 * Gson model for a neighboring-sizes reply: total price, ordered and suggested OrderItems lists,
 * an Items count and two Long timer fields, all of which may be null.
 */
package ru.ixravel.android.network.responses

import com.google.gson.annotations.SerializedName

import ru.ixravel.android.models.ItemPrice

class NeighboringSizesResponse(
        @SerializedName("totalAmount") val totalAmount: ItemPrice?,
        @SerializedName("orderItems") val orderItems: List<OrderItems>?,
        @SerializedName("suggestItems") val suggestItems: List<OrderItems>?,
        @SerializedName("items") val items: Items?,
        @SerializedName("timer") val timer: Long?,
        @SerializedName("timerAsSecondsLeft") val timerAsSecondsLeft: Long?
)
