/*
 * Turns a banner's linkHref into FilterParameters by joining the link's decoded path segments with
 * "/" and passing them on with the parsed Uri.
 */
package ru.ixravel.android.screens.brand.adapter.models

import android.net.Uri

import ru.ixravel.android.network.responses.MainScreenDataResponse
import ru.ixravel.android.screens.filter.FilterParameters

class Banner  : MainScreenDataResponse.Banner() {
    override fun createFilterParameters(): FilterParameters {
        val parsedUri = Uri.parse(linkHref)
        val parts = parsedUri.pathSegments

        val collectionsString = StringBuilder()
        collectionsString.append("")
        // With no segments the string stays empty, and slashes go only between segments.
        for (i in parts.indices) {
            collectionsString.append(parts[i])
            if (i < parts.size - 1) {
                collectionsString.append("/")
            }
        }
        return FilterParameters(collectionsString.toString(), parsedUri)
    }
}
