/*
 * Gson-mapped data for one color variant of a product: its SKU number, its image and the sizes
 * offered, each with a variant code and a display label.
 */
package ru.ixravel.android.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A product in other color
 */
class OtherColor(
        @Expose
        @SerializedName("skuNumber")
        val skuNumber: String?,

        @Expose
        @SerializedName("image")
        val image: String?,

        @Expose
        @SerializedName("sizes")
        val sizes: List<Size>?) {

    /**
     * Declared inner, so each Size instance holds a reference to its enclosing OtherColor.
     */
    inner class Size(
            @Expose
            @SerializedName("variantCode")
            val variantCode: String?,

            @Expose
            @SerializedName("sizeToShow")
            val sizeToShow: String?)
}
