/*
 * Gson-mapped link with an optional name and target; @Expose only has an effect if Gson is set to
 * skip unannotated fields.
 */
package ru.ixravel.android.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MainLink(
        @Expose
        @SerializedName("mainLinkName") val mainLinkName: String?,
        @Expose
        @SerializedName("mainLinkLink") val mainLinkLink: String?
)
