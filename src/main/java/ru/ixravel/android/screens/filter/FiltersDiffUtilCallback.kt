package ru.ixravel.android.screens.filter

import androidx.recyclerview.widget.DiffUtil

class FiltersDiffUtilCallback(
    private val oldItems: List<FilterItem>,
    private val newItems: List<FilterItem>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldItems.size

    override fun getNewListSize() = newItems.size

    // A row is the same filter when its kind and its facet name match.
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]
        return oldItem.type == newItem.type && oldItem.facet.name == newItem.facet.name
    }

    // Redrawn when the checked variants or the chosen price range differ.
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldFacet = oldItems[oldItemPosition].facet
        val newFacet = newItems[newItemPosition].facet
        return oldFacet.checkedVariantNames == newFacet.checkedVariantNames
                && oldFacet.minPrice == newFacet.minPrice
                && oldFacet.maxPrice == newFacet.maxPrice
    }
}
