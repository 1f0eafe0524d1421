/*
 * Click listener whose onClick ignores the event, so clicks cause no action.
 */
package ru.ixravel.android.screens.products

import android.view.View

internal object NoOpClickListener: View.OnClickListener {
    override fun onClick(view: View?) {
    }
}
