/*
 * Models the two row kinds of the basket list, and each type value doubles as the RecyclerView
 * view type.
 */
package ru.ixravel.android.screens.ordering.basket.adapter

import ru.ixravel.android.models.ItemBasket

sealed class BasketItem {
    abstract val type: Int

    class GroupItem (val groups: Map<String, List<ItemBasket>>, override val type: Int = 0) : BasketItem()
    class GiftItem (override val type: Int = 1) : BasketItem()
}
