/*
 * Gson reply to placing an order: extends BaseResponse with the order id, a toSplit flag, an
 * optional neighborSizes flag and SMS confirmation data.
 */
package ru.ixravel.android.network.responses

import com.google.gson.annotations.SerializedName

data class PostOrderResponse(
        @SerializedName("orderId") val orderId: Long,
        @SerializedName("toSplit") val isToSplit: Boolean,
        @SerializedName("neighborSizes") val neighboringSizes: Boolean?,
        @SerializedName("smsConfirmData") val smsConfirmData: SmsConfirmData?) :
        BaseResponse()
