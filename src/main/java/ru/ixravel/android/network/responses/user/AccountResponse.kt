/*
 * Models the account payload as a BaseResponse, with Gson reading each property from its
 * SerializedName key. When a key is absent, the nullable lists and enableCancelButton stay null
 * and the Int counters stay 0. Only addresses is a var, so it can be replaced after parsing.
 */
package ru.ixravel.android.network.responses.user

import com.google.gson.annotations.SerializedName

import ru.ixravel.android.models.Address
import ru.ixravel.android.models.FitVariant
import ru.ixravel.android.models.Order
import ru.ixravel.android.models.ordering.Coupon
import ru.ixravel.android.network.responses.BaseResponse

class AccountResponse(
    @SerializedName("orders") val orders: ArrayList<Order>?,
    @SerializedName("ordersCount") val ordersCount: Int,
    @SerializedName("unreadNotificationsCounter") val unreadNotificationsCounter: Int,
    @SerializedName("coupons") val coupons: ArrayList<Coupon>?,
    @SerializedName("sizeFitVariants") val sizeFitVariants: ArrayList<FitVariant>?,
    @SerializedName("enableCancelButton") val enableCancelButton: Boolean?,
    @SerializedName("addresses") var addresses: List<Address>?
) : BaseResponse()
