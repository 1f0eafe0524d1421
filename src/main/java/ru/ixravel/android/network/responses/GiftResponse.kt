/*
 * Gson model of a gift quiz reply: whether the user may play, plus an optional reward with an
 * isCoupon flag, a coupon and an item's picture URL and id; absent keys leave fields null.
 */
package ru.ixravel.android.network.responses

import com.google.gson.annotations.SerializedName

import ru.ixravel.android.models.ordering.Coupon

data class GiftResponse(
        @SerializedName("canUserPlayQuiz") val canUserPlayQuiz: Boolean?,
        @SerializedName("giftQuizReward") val reward: Reward?
) {
    data class Reward(
            @SerializedName("isCoupon") val isCoupon: Boolean?,
            @SerializedName("couponItem") val couponItem: Coupon?,
            @SerializedName("item") val item: Item?
    ) {
        data class Item(
                @SerializedName("picUrl") val picUrl: String?,
                @SerializedName("id") val id: String?
        )
    }
}
