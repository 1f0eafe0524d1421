/*
 * Holds a flat list of Variant rows for the simple filter screen. On update it works out the
 * changes between the old and new lists with FilterItemsDiffUtilCallback, then replaces its
 * contents and sends the changes to the RecyclerView, so only changed rows animate and rebind.
 */
package ru.ixravel.android.screens.filter.simple

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import ru.ixravel.android.R
import ru.ixravel.android.models.Variant

class FilterItemsRecyclerAdapter(
    variants: List<Variant>
) : RecyclerView.Adapter<FilterItemViewHolder>() {

    /**
     * Copies the constructor list, so later clear and addAll calls never change the caller's list.
     */
    private val variants = mutableListOf<Variant>().also {
        it.addAll(variants)
    }

    fun update(variants: List<Variant>) {
        // The diff has to run before clear, because the callback is handed this.variants itself,
        // which clear would empty.
        val diffResult = DiffUtil
            .calculateDiff(FilterItemsDiffUtilCallback(this.variants, variants))

        this.variants.clear()
        this.variants.addAll(variants)

        // The changes are sent only after the list holds the new items, so the rebinds they cause
        // read new data.
        diffResult.dispatchUpdatesTo(this)
    }

    override fun getItemCount() = variants.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.list_item_filter_item, parent, false)

        return FilterItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: FilterItemViewHolder, position: Int) {
        holder.bind(variants[position])
    }
}
