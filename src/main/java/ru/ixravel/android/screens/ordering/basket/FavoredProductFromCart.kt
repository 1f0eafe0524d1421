/*
 * Holds one favored cart product as Gson-mapped data that can be passed wherever a
 * CheckoutFragment.CheckoutProduct is expected.
 */
package ru.ixravel.android.screens.ordering.basket

import com.google.gson.annotations.SerializedName

import ru.ixravel.android.screens.ordering.CheckoutFragment

/**
 * Every field is nullable, so a missing JSON key gives null, and the view holder then skips the
 * image, text or navigation that needs that field.
 */
data class FavoredProductFromCart(
    @SerializedName("name")
    val name: String?,

    @SerializedName("brand")
    val brand: String?,

    @SerializedName("skuNumber")
    val skuNumber: String?,

    @SerializedName("variantCode")
    val variantCode: String?,

    @SerializedName("sizeToShow")
    val sizeToShow: String?,

    @SerializedName("noSize")
    val noSize: Boolean?,

    @SerializedName("shouldShowOneSize")
    val shouldShowOneSize: Boolean?,

    @SerializedName("imageDetail")
    val imageDetail: String?,
) : CheckoutFragment.CheckoutProduct
