package ru.ixravel.android.network.responses

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "count" is stored as skuNumber. The count also arrives as text in countStr.
 */
class Items(
        @SerializedName("count") val skuNumber: Int,
        @SerializedName("countStr") val countStr: String
)
