/*
 * Data-class banner with an optional image, promo code and deeplink, compared and hashed by value.
 */
package ru.ixravel.android.models

import com.google.gson.annotations.SerializedName

data class OfferBanner(
    @SerializedName("image")
    val image: String?,
    @SerializedName("promocode")
    val promocode: String?,
    @SerializedName("deeplink")
    val deeplink: String?
)
