/*
 * Click listener that hides the ActionHintView it was built with, whichever view was clicked.
 */
package ru.ixravel.android.screens.products

import android.view.View
import ru.ixravel.android.widgets.ActionHintView

internal class FiltersHintClickListener(private val hintView: ActionHintView): View.OnClickListener {
    override fun onClick(view: View?) {
        hintView.hide()
    }
}
