/*
 * Gson-mapped block with a required id and an optional product collection, collection name and
 * constructor block, each read from its matching JSON key.
 */
package ru.ixravel.android.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Block(
        @Expose
        @SerializedName("id")
        val id: Long,
        @Expose
        @SerializedName("collectionProducts")
        val collectionProducts: ArrayList<Product>?,
        @Expose
        @SerializedName("collectionName")
        val collectionName: String?,
        @Expose
        @SerializedName("constructorBlock")
        val constructorBlock: ConstructorBlock?)
