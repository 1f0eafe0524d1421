/*
 * Binds one row of the simple filter list to a Variant. A click flips the variant's isChecked,
 * then copies the new value onto every variant with the same name in Store state. That covers each
 * "terms" facet of productsResponse and the brandsFromSearch list, and last it toggles the check
 * box.
 */
package ru.ixravel.android.screens.filter.simple

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.ixravel.android.R
import ru.ixravel.android.models.Variant
import ru.ixravel.android.redux.Store

class FilterItemViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

    fun bind(variant: Variant) {
        view.findViewById<TextView>(R.id.filter_item_text_view).text = variant.name

        view.findViewById<CheckBox>(R.id.filter_item_check_box).apply {
            isChecked = variant.isChecked
        }

        view.findViewById<View>(R.id.clickable_view).setOnClickListener {
            // отметить или убрать
            variant.isChecked = !variant.isChecked

            // поменять состояние в Store
            // найти значение в термс

            val facets = Store.state.productsScreen?.let {
                // The facets are read only while productsScreen is non-null; that value itself is
                // never used.
                Store.state.productsResponse?.facets
            }?.filter { it.type == "terms" }

            facets?.forEach { facet ->
                facet.variantList.forEach {
                    // Matching is by name, so same-named variants in different facets all get the
                    // new value.
                    if (it.name == variant.name) {
                        it.isChecked = variant.isChecked
                    }
                }
            }

            // найти значение в бренде
            Store.state.productsScreen?.brandsFromSearch?.forEach {
                if (it.name == variant.name) {
                    it.isChecked = variant.isChecked
                }
            }

            // toggle flips the box in step with the flag without a rebind, so it matches only if
            // the box showed isChecked before the click.
            view.findViewById<CheckBox>(R.id.filter_item_check_box).toggle()
        }
    }
}
