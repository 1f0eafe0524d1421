package ru.ixravel.android.network.responses

import com.google.gson.annotations.SerializedName

/**
 * Only imageDetail is nullable. skuNumber here is a String, while Items.count is an Int.
 */
class OrderItems(
        @SerializedName("skuNumber") val skuNumber: String,
        @SerializedName("brand") val brand: String,
        @SerializedName("name") val name: String,
        @SerializedName("noSize") val noSize: Boolean,
        @SerializedName("imageDetail") val imageDetail: String?,
        @SerializedName("productType") val productType: String,
        @SerializedName("variantCode") val variantCode: String,
        @SerializedName("internationalSize") val internationalSize: String,
        @SerializedName("sizeToShow") val sizeToShow: String
)
