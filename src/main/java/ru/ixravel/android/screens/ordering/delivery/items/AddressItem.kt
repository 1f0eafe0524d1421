/*
 * Row model for the delivery address; a null address makes DeliveryAddressViewHolder show a prompt
 * instead.
 */
package ru.ixravel.android.screens.ordering.delivery.items

import ru.ixravel.android.screens.ordering.delivery.DeliveryItem
import ru.ixravel.android.screens.ordering.delivery.DeliveryItem.DeliveryItemType

class AddressItem(val address: String?) : DeliveryItem {
    override val type: DeliveryItemType get() {
        return DeliveryItemType.ADDRESS
    }
}
