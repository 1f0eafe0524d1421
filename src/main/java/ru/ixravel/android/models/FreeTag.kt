/*
 * Gson-mapped free tag with optional title, description and images. show defaults to true and has
 * no serialized-name annotation.
 */
package ru.ixravel.android.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class FreeTag(
        @Expose @SerializedName("title") val title: String? = null,
        @Expose @SerializedName("description") val description: String? = null,
        @Expose @SerializedName("freeTagImages") val freeTagImages: Images? = null,
        val show: Boolean = true)
