/*
 * Toolbar back-button listener: turns off products search in the store if it is on, then goes back
 * through the router.
 */
package ru.ixravel.android.screens.products

import android.view.View
import ru.ixravel.android.MainActivity
import ru.ixravel.android.redux.Store
import ru.ixravel.android.redux.action.SetProductsSearchEngaged

internal object ProductsToolbarBackListener : View.OnClickListener {
    override fun onClick(view: View?) {
        if (Store.state.productsScreen.productsSearchEngaged)
            Store.dispatch(SetProductsSearchEngaged(false))
        MainActivity.router.back()
    }
}
