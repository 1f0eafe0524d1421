/*
 * Row model for the delivery date and time; value is shown as is and may be null.
 */
package ru.ixravel.android.screens.ordering.delivery.items

import ru.ixravel.android.screens.ordering.delivery.DeliveryItem
import ru.ixravel.android.screens.ordering.delivery.DeliveryItem.DeliveryItemType

class DateTimeItem(val value: String?) : DeliveryItem {
    override val type: DeliveryItemType get() {
        return DeliveryItemType.DATE_TIME
    }
}
