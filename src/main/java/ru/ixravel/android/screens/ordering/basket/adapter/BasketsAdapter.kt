/*
 * Feeds a RecyclerView with one row per basket group, optionally preceded by a gift banner row.
 * The constructor turns each group map into a BasketItem and, when isGift() holds, inserts a
 * GiftItem at index 0. Row types come straight from BasketItem.type, and onCreateViewHolder maps
 * them to the two holder classes. Binding reads the group key from groupsKey at the position
 * shifted past the banner, then looks up that key's items in the row's map and passes the shared
 * prices and basketType maps along.
 */
package ru.ixravel.android.screens.ordering.basket.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.ixravel.android.R
import ru.ixravel.android.models.ItemBasket
import ru.ixravel.android.models.PricesAmountBasket
import ru.ixravel.android.redux.Store

/**
 * These must equal the default type values of BasketItem.GroupItem and GiftItem, or
 * onCreateViewHolder throws for the row.
 */
private const val GROUP_HOLDER_TYPE = 0
private const val GIFT_HOLDER_TYPE = 1

class BasketsAdapter(
    groups: List<Map<String, List<ItemBasket>>>,
    private val groupsKey: ArrayList<String>,
    private val basketType: Map<String, List<String>>?,
    private val prices: Map<String, PricesAmountBasket>,
    private var onItemClickListener: (String, Int) -> Unit
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val basketItems = createBasketItems(groups)
    private var moscowDelivery = false

    private fun createBasketItems(
        groups: List<Map<String, List<ItemBasket>>>
    ) : List<BasketItem> {
        val result = mutableListOf<BasketItem>()
        for (group in groups) {
            result.add(BasketItem.GroupItem(group))
            // A group holding the OTHER key sets moscowDelivery, which makes isGift() false below;
            // for example, groups [A, OTHER] give two rows and no GiftItem.
            if (group.containsKey("OTHER")) {
                moscowDelivery = true
            }
        }
        if (isGift()) {
            result.add(0, BasketItem.GiftItem())
        }
        return result
    }

    private fun isGift() = !moscowDelivery && Store.state.baseResponse?.account?.gift != null

    // The gift banner takes the first position when shown
    private fun getBasketPosition(position: Int): Int {
        return position - if (isGift()) 1 else 0
    }

    override fun getItemCount(): Int {
        return basketItems.size
    }

    override fun getItemViewType(position: Int): Int {
        return basketItems[position].type
    }

    fun getItem(position: Int) = groupsKey[getBasketPosition(position)]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return when (viewType) {
            GROUP_HOLDER_TYPE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.baskets_list_item, parent, false)
                GroupViewHolder(view, onItemClickListener)
            }
            GIFT_HOLDER_TYPE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.basket_gift, parent, false)
                GiftViewHolder(view)
            }
            else -> {
                throw ViewTypeCastException("viewType must be BasketItem.type")
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is GroupViewHolder -> {
                val key = getItem(position)
                // GroupViewHolder is only created for view type 0, which is GroupItem's default
                // type; if the key has no entry in this row's map, bind is not called.
                val item = basketItems[position] as BasketItem.GroupItem
                val items = item.groups[key]
                if (items != null) {
                    holder.bind(key, basketType, items, prices, getBasketPosition(position))
                }
            }

            is GiftViewHolder -> {
                holder.bind()
            }
        }
    }

}

private class ViewTypeCastException(message: String): RuntimeException(message)
