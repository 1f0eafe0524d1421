/*
 * Orders facets into filter rows and shows each row through a cost, next-day delivery or generic
 * holder. update replaces the whole row list, diffing it against the previous one so RecyclerView
 * only redraws the rows that changed. Each item's type selects the layout and holder in
 * onCreateViewHolder, and onBindViewHolder passes the item's facet to the holder it receives.
 */
package ru.ixravel.android.screens.filter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import ru.ixravel.android.R
import ru.ixravel.android.models.Facet
import ru.ixravel.android.screens.filter.cost.CostFilterViewHolder

private const val COST_HOLDER_TYPE = 1

private const val DELIVERY_TOMORROW_HOLDER_TYPE = 2

private const val OTHER_HOLDER_TYPE = 0

class FiltersRecyclerAdapter(
    facets: List<Facet>,
    private val onCostChangedListener: CostFilterViewHolder.OnCostChangedListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val filterItems = mutableListOf<FilterItem>()

    /**
     * The three sorts are stable and each later one takes priority, because false sorts before
     * true. For example, with only size checked, [color, price, size, expressDelivery] becomes
     * [size, color, price, expressDelivery], then [expressDelivery, size, color, price], then
     * [price, expressDelivery, size, color].
     */
    private fun createFilterItems(facets: List<Facet>): List<FilterItem> {
        // Price first, then express delivery, then facets with checked variants
        return facets
            .sortedBy { it.checkedVariantNames.isNullOrEmpty() }
            .sortedBy { it.name != "expressDelivery" }
            .sortedBy { it.name != "price" }
            .map {
                when(it.name) {
                    "price" -> FilterItem.CostItem(it)
                    "expressDelivery" -> FilterItem.DeliveryTomorrowItem(it)
                    else -> FilterItem.OtherItem(it)
                }
            }
    }

    init {
        filterItems.addAll(createFilterItems(facets))
    }

    fun update(facets: List<Facet>) {
        val newItems = createFilterItems(facets)
        // The diff has to be computed while filterItems still holds the old rows. Updates are
        // dispatched only after the swap, so the adapter already reports the new contents when
        // RecyclerView applies the changes.
        val diffResult = DiffUtil.calculateDiff(FiltersDiffUtilCallback(filterItems, newItems))
        filterItems.clear()
        filterItems.addAll(newItems)
        diffResult.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int {
        return filterItems.size
    }

    override fun getItemViewType(position: Int): Int {
        // The value returned here is what onCreateViewHolder receives. It must be one of the three
        // holder constants, or creating the holder throws.
        return filterItems[position].type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            COST_HOLDER_TYPE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_cost_filter, parent, false)
                CostFilterViewHolder(view, onCostChangedListener)
            }
            DELIVERY_TOMORROW_HOLDER_TYPE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_delivery_tomorrow_filter, parent, false)
                DeliveryTomorrowViewHolder(view)
            }
            OTHER_HOLDER_TYPE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_filter, parent, false)
                SimpleFilterViewHolder(view)
            }
            else -> throw ViewTypeCastException("viewType must be FilterItem.type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // There is no else branch, so a holder of any other class is left unbound.
        when(holder) {
            is CostFilterViewHolder -> holder.bind(filterItems[position].facet)
            is DeliveryTomorrowViewHolder -> holder.bind(filterItems[position].facet)
            is SimpleFilterViewHolder -> holder.bind(filterItems[position].facet)
        }
    }

}
