/*
 * Holds one push action that Gson reads from title, action and url keys.
 */
package ru.ixravel.android.models

import com.google.gson.annotations.SerializedName

data class PushAction(@SerializedName("title") val title: String, @SerializedName("action") val action: String?, @SerializedName("url") val url: String?)
