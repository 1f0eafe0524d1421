/*
 * Click listener that marks products search as engaged in the Store, whichever view was clicked.
 */
package ru.ixravel.android.screens.products

import android.view.View
import ru.ixravel.android.redux.Store
import ru.ixravel.android.redux.action.SetProductsSearchEngaged

internal object SearchEngagedClickListener: View.OnClickListener {
    override fun onClick(view: View?) {
        Store.dispatch(SetProductsSearchEngaged(true))
    }
}
