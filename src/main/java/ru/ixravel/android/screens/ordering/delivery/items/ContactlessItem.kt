package ru.ixravel.android.screens.ordering.delivery.items

import ru.ixravel.android.screens.ordering.delivery.DeliveryItem

/**
 * Carries no data; the switch state is passed to the view holder's constructor.
 */
class ContactlessItem : DeliveryItem {
    override fun getType(): DeliveryItemType {
        return DeliveryItemType.CONTANCTLESS
    }
}
