/*
 * Gson-mapped holder for one optional image string, null when the key is absent.
 */
package ru.ixravel.android.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Images (
        @Expose
        @SerializedName("image1") val image1: String? = null
)
