/*
 * A LinearLayout that inflates last_layout into itself and, for a stock quantity, shows or hides a
 * label container according to flags in the global Store's remote parameters.
 */
package ru.ixravel.android.widgets.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import ru.ixravel.android.R
import ru.ixravel.android.redux.Store

class LastView : LinearLayout {
    constructor(context: Context) : super(context) {
        // Before the view is attached, rootView is the view itself, so the layout's children are
        // added to this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.last_layout, rootView as ViewGroup)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.last_layout, rootView as ViewGroup)
    }

    /**
     * Quantity 1 shows the last-item label when hasLastProduct is true, and 2 shows the few-left
     * label when hasFewLeftProduct is true; 0, 3 or any other value hides the container.
     */
    fun setLastViewVisibility(quantity: Int) {
        val view = findViewById<LinearLayout>(R.id.last_linear_layout)
        val textView = view.findViewById<LinearLayout>(R.id.last_linear_layout).findViewById<TextView>(R.id.last_text_view)
        when (quantity) {
            1 -> with (Store.state.remoteParameters.hasLastProduct) {
                show (view, this, "Последний", textView)
            }
            2 -> with (Store.state.remoteParameters.hasFewLeftProduct) {
                show (view, this, "Осталось мало", textView)
            }
            else -> view.visibility = View.GONE
        }
    }

    private fun show (view: LinearLayout, isShow: Boolean, title: String, textView: TextView) {
        if (isShow) {
            view.visibility = View.VISIBLE
            textView.text = title
        } else {
            view.visibility = View.GONE
        }
    }
}
