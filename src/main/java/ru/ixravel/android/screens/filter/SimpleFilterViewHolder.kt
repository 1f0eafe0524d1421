/*
 * Fills one generic filter row from a facet: its title, its checked variant names joined by
 * commas, and an upper divider that is shown only at adapter position 1. Tapping the row first
 * records the facet's title as the opened filter in the Store. It then slides in from the right to
 * the category filter screen for "tree" facets, or to the general filter screen otherwise.
 */
package ru.ixravel.android.screens.filter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.ixravel.android.MainActivity
import ru.ixravel.android.R
import ru.ixravel.android.models.Facet
import ru.ixravel.android.redux.Store
import ru.ixravel.android.redux.action.SetOpenedFilter
import ru.ixravel.android.screens.Router

class SimpleFilterViewHolder(
    private val view: View
) : RecyclerView.ViewHolder(view) {
    fun bind(facet: Facet) {
        val upperDivider = view.findViewById<View>(R.id.upper_divider_view)
        upperDivider.visibility = if (adapterPosition == 1) View.VISIBLE else View.GONE
        val filterTextView = view.findViewById<TextView>(R.id.filter_text_view)
        filterTextView.text = facet.uiTitle
        val selectedFilterItemsTextView = view.findViewById<TextView>(R.id.selected_filter_items_text_view)
        // A null list is treated as empty, which hides the line; ["Red", "Blue"] shows as "Red,
        // Blue".
        val checkedVariantNames = facet.checkedVariantNames ?: emptyList()
        if (checkedVariantNames.isNotEmpty()) {
            selectedFilterItemsTextView.visibility = View.VISIBLE
            selectedFilterItemsTextView.text = checkedVariantNames.joinToString(", ")
        } else {
            selectedFilterItemsTextView.visibility = View.GONE
        }
        val clickableView = view.findViewById<View>(R.id.clickable_view)
        // The listener is set on every bind, so a recycled holder's tap uses the facet it
        // currently shows.
        clickableView.setOnClickListener {
            Store.dispatch(SetOpenedFilter(facet.uiTitle))
            val screen = when (facet.type) {
                "tree" -> Router.Screen.CATEGORY_FILTER
                else -> Router.Screen.FILTER
            }
            MainActivity.router
                .to(screen)
                .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
                .navigate()
        }
    }
}
