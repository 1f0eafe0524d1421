/*
 * Gson-mapped gift with nullable fields; its id is read from the JSON key "_id".
 */
package ru.ixravel.android.models

import com.google.gson.annotations.SerializedName

class Gift(
    @SerializedName("_id")
    val id: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("picUrl")
    val picUrl: String?
)
