/*
 * Gson model for the brand variant list nested in SearchBrandsResponse.
 */
package ru.ixravel.android.network.responses

import com.google.gson.annotations.SerializedName

import ru.ixravel.android.models.Variant

data class Facets(
        @SerializedName("brand") val brand: List<Variant>
)
