/*
 * Turns a search-hints response into at most five hint names, keeping the response's order.
 */
package ru.ixravel.android.screens.catalog

import io.reactivex.Single

import ru.ixravel.android.network.responses.SearchHintsResponse

class SearchQueryChanged {
    companion object {
        @JvmStatic
        fun map(s: Single<SearchHintsResponse>): Single<List<String>> {
            // A shorter response yields all of its names.
            return s
                .map { response -> response
                    .map { it.name }
                    .take(5)
                }
        }
    }
}
