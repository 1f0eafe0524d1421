/*
 * Row model for the contactless-delivery switch; it carries no data, only the CONTANCTLESS row
 * type.
 */
package ru.ixravel.android.screens.ordering.delivery.items

import ru.ixravel.android.screens.ordering.delivery.DeliveryItem
import ru.ixravel.android.screens.ordering.delivery.DeliveryItem.DeliveryItemType

class ContactlessItem : DeliveryItem {
    override val type: DeliveryItemType get() {
        return DeliveryItemType.CONTANCTLESS
    }
}
