/*
 * Drives a looks block: shows or hides its view and fills its looks_recycler_view with a new
 * adapter built from one Look.
 */
package ru.ixravel.android.screens.product.view.looks

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import ru.ixravel.android.R
import ru.ixravel.android.models.Look

class ContentBlockLooks(private val view: View) {

    fun setVisibility(isVisible: Boolean) {
        // GONE rather than INVISIBLE, so the hidden block takes no layout space.
        view.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun display(look: Look) {
        view.findViewById<RecyclerView>(R.id.looks_recycler_view).adapter = LooksAdapter(look)
    }
}
