package ru.ixravel.android.screens.brand.adapter.models

import android.net.Uri

import ru.ixravel.android.screens.filter.FilterParameters

class Link(val url: String) {
    /**
     * The decoded path segments of url are joined with "/", so "/sale/bags" gives "sale/bags".
     * The whole parsed Uri is passed along as well.
     */
    fun createFilterParameters(): FilterParameters {
        val parsedUri = Uri.parse(url)
        val parts = parsedUri.pathSegments

        val collectionsString = StringBuilder()
        collectionsString.append("")
        for (i in parts.indices) {
            collectionsString.append(parts[i])
            if (i < parts.size - 1) {
                collectionsString.append("/")
            }
        }
        return FilterParameters(collectionsString.toString(), parsedUri)
    }
}
