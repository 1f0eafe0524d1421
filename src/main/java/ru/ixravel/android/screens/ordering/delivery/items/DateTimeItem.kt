package ru.ixravel.android.screens.ordering.delivery.items

import ru.ixravel.android.screens.ordering.delivery.DeliveryItem

/**
 * The value goes to the subtitle as is, null included.
 */
class DateTimeItem(val value: String?) : DeliveryItem {
    override fun getType(): DeliveryItemType {
        return DeliveryItemType.DATE_TIME
    }
}
