package ru.ixravel.android.network.responses

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "count" is stored as an Int in count. The count also arrives as text in countStr.
 */
class Items(
        @SerializedName("count") val count: Int,
        @SerializedName("countStr") val countStr: String
)
