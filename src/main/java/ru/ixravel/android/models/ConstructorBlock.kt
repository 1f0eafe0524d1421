/*
 * Gson-mapped constructor block pairing an id with an optional collection name, collection link
 * and image source. Block refers to it through its constructorBlock field.
 */
package ru.ixravel.android.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ConstructorBlock(
        @Expose
        @SerializedName("id")
        val id: Long,
        @Expose
        @SerializedName("collectionName")
        val collectionName: String?,
        @Expose
        @SerializedName("collectionLink")
        val collectionLink: String?,
        @Expose
        @SerializedName("imageSrc")
        val imageSrc: String?)
