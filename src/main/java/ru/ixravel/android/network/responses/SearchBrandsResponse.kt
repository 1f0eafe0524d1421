/*
 * Top-level Gson model for a brand search, wrapping the facets object.
 */
package ru.ixravel.android.network.responses

import com.google.gson.annotations.SerializedName

data class SearchBrandsResponse(
        @SerializedName("facets") val facets: Facets
)
