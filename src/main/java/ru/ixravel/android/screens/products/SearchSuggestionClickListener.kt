/*
 * Reacts to a tap on a search suggestion by recording the chosen text as the search keyword and
 * then requesting products for it.
 */
package ru.ixravel.android.screens.products

import android.view.View
import android.widget.AdapterView
import ru.ixravel.android.redux.Store
import ru.ixravel.android.redux.action.FetchProducts
import ru.ixravel.android.redux.action.SearchByKeyword
import ru.ixravel.android.screens.filter.FilterParameters

internal object SearchSuggestionClickListener: AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        Store.dispatch(SearchByKeyword(parent.getItemAtPosition(position) as String))
        // Builds new FilterParameters with 0 as the second argument, the suggestion text and every
        // other field null, so filters held in Store state are not carried over.
        Store.dispatch(FetchProducts(FilterParameters(null, 0, null, null, null,
                parent.getItemAtPosition(position) as String, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null)))
    }
}
