/*
 * Click listener that dispatches a SwitchProductsDisplayMode action to the Store on every click.
 */
package ru.ixravel.android.screens.products

import android.view.View
import ru.ixravel.android.redux.Store
import ru.ixravel.android.redux.action.SwitchProductsDisplayMode

internal object SwitchDisplayModeClickListener: View.OnClickListener {
    override fun onClick(view: View?) {
        Store.dispatch(
            SwitchProductsDisplayMode())
    }
}
