/*
 * Binds one chip of the tags row. A ComplementaryTag chip toggles its name in the tag filter and
 * applies the filters, while a CategoryTag chip starts a fresh fetch for a subcategory. The
 * background TransitionDrawable shows the checked state and animates on tap, before the store
 * answers. Taps are ignored during any loading or when there are no filter parameters.
 */
package ru.ixravel.android.screens.products

import android.graphics.Color
import android.graphics.drawable.TransitionDrawable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.ixravel.android.R
import ru.ixravel.android.redux.Store
import ru.ixravel.android.redux.action.ApplyFilters
import ru.ixravel.android.redux.action.FetchProducts
import ru.ixravel.android.screens.filter.FilterParameters
import ru.ixravel.android.screens.products.model.ProductsScreen

internal class TagViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

    fun bind(tag: ProductsScreen.ProductsTag) {
        when (tag) {
            is ProductsScreen.ProductsTag.ComplementaryTag -> {
                // The chip's background must be a TransitionDrawable. startTransition(0) jumps
                // straight to the checked look, and resetTransition returns to the unchecked one.
                val backgroundTransitionDrawable = view.background as TransitionDrawable
                view.findViewById<TextView>(R.id.tag_text_view).text = tag.variant.name
                if (tag.variant.isChecked) {
                    backgroundTransitionDrawable.startTransition(0)
                    view.findViewById<TextView>(R.id.tag_text_view)
                        .setTextColor(view.resources.getColor(R.color.primary_text_color))
                } else {
                    backgroundTransitionDrawable.resetTransition()
                    view.findViewById<TextView>(R.id.tag_text_view)
                        .setTextColor(Color.parseColor("#60000000"))
                }
                view.setOnClickListener {
                    if (Store.state.loading || Store.state.blockingLoading) return@setOnClickListener
                    val filterParameters = Store.state.filterParameters ?: return@setOnClickListener
                    // Unchecking removes the name and keeps every other filter, so tags ["sale",
                    // "new"] minus "new" give ["sale"].
                    if (tag.variant.isChecked) {
                        backgroundTransitionDrawable.reverseTransition(200)
                        view.findViewById<TextView>(R.id.tag_text_view)
                            .setTextColor(Color.parseColor("#60000000"))
                        val tags = arrayListOf<String>()
                        tags.addAll(filterParameters.tag!!)
                        tags.remove(tag.variant.name)
                        Store.dispatch(
                            ApplyFilters(filterParameters.copy(tag = tags))
                        )
                    } else {
                        backgroundTransitionDrawable.startTransition(200)
                        view.findViewById<TextView>(R.id.tag_text_view)
                            .setTextColor(view.resources.getColor(R.color.primary_text_color))
                        // Checking starts a one-element list when no tags are set, otherwise
                        // appends: ["sale"] plus "new" gives ["sale", "new"].
                        if (filterParameters.tag == null) Store.dispatch(
                            ApplyFilters(filterParameters.copy(tag = listOf(tag.variant.name)))
                        )
                        else Store.dispatch(
                            ApplyFilters(
                                filterParameters.copy(
                                    tag = arrayListOf<String>().apply {
                                        addAll(filterParameters.tag!!)
                                        add(tag.variant.name)
                                    }
                                )
                            )
                        )
                    }
                }
            }
            is ProductsScreen.ProductsTag.CategoryTag -> {
                val backgroundTransitionDrawable = view.background as TransitionDrawable
                view.findViewById<TextView>(R.id.tag_text_view).text = tag.variant.name
                if (tag.variant.isChecked) {
                    backgroundTransitionDrawable.startTransition(0)
                    view.findViewById<TextView>(R.id.tag_text_view)
                        .setTextColor(view.resources.getColor(R.color.primary_text_color))
                } else {
                    backgroundTransitionDrawable.resetTransition()
                    view.findViewById<TextView>(R.id.tag_text_view)
                        .setTextColor(Color.parseColor("#60000000"))
                }
                view.setOnClickListener {
                    if (Store.state.loading || Store.state.blockingLoading) return@setOnClickListener
                    val filterParameters = Store.state.filterParameters ?: return@setOnClickListener
                    val categoryFacet = filterParameters.categoryFacet
                    // Taps are ignored when the current filters have no category facet.
                    if (categoryFacet.isNullOrEmpty()) return@setOnClickListener
                    // Only from (0) and the category facet are set. The facet becomes the current
                    // facet, a "|" and the chip name, e.g. "shoes|boots", and all other filters
                    // are dropped.
                    Store.dispatch(
                        FetchProducts(
                            FilterParameters(
                                null, 0, null, null, null, null, null, null,
                                "$categoryFacet|${tag.variant.name}",
                                null, null, null, null, null, null, null, null, null, null, null, null, null
                            )
                        )
                    )
                }
            }
        }
    }
}
