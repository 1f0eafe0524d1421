/*
 * Gson-mapped link with an id and an optional category name and category link, each read from its
 * matching JSON key.
 */
package ru.ixravel.android.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ConstructorLink(
        @Expose
        @SerializedName("id")
        val id: Long,
        @Expose
        @SerializedName("categoryName")
        val categoryName: String?,
        @Expose
        @SerializedName("categoryLink")
        val categoryLink: String?)
