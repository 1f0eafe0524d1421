/*
 * Model of one courier option: the delivery, an attachments flag and whether it is chosen. The
 * mutable shadow is declared outside the constructor, so data-class equality, hashCode and copy
 * ignore it.
 */
package ru.ixravel.android.screens.ordering.delivery.items

import ru.ixravel.android.models.Delivery
import ru.ixravel.android.screens.ordering.delivery.DeliveryItem
import ru.ixravel.android.screens.ordering.delivery.DeliveryItem.DeliveryItemType
import ru.ixravel.android.screens.ordering.delivery.DeliveryItem.Shadow

data class CourierItem(val delivery: Delivery,
                       val attachments: Boolean,
                       val chosen: Boolean) : DeliveryItem {
    var shadow: Shadow = Shadow.INVISIBLE

    override val type: DeliveryItemType get() {
        return DeliveryItemType.COURIER
    }

}
