package ru.ixravel.android.screens.ordering.delivery.items

import ru.ixravel.android.screens.ordering.delivery.DeliveryItem

/**
 * Null address means none is set; the holder then prompts for one.
 */
class AddressItem(val address: String?) : DeliveryItem {
    override fun getType(): DeliveryItemType {
        return DeliveryItemType.ADDRESS
    }
}
