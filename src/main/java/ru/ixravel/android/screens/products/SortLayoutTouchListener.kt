/*
 * Touch listener that dispatches OpenSortSelectorFromProducts when a finger lifts off the sort
 * layout.
 */
package ru.ixravel.android.screens.products

import android.view.MotionEvent
import android.view.View
import ru.ixravel.android.redux.Store
import ru.ixravel.android.redux.action.OpenSortSelectorFromProducts

internal object SortLayoutTouchListener: View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) { Store.dispatch(OpenSortSelectorFromProducts()) }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false
    }
}
