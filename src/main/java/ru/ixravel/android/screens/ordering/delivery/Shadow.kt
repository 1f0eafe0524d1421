/*
 * Assigns shadows to courier items around the chosen courier by changing those items directly, all
 * inside the constructor. The first chosen courier is located. The nearest courier before it gets
 * BOTTOM, and the nearest after it gets TOP. When no courier follows, pickupPointsShadow is set
 * instead. Shadows are only set here, never cleared, so items keep any earlier value.
 */
package ru.ixravel.android.screens.ordering.delivery

import ru.ixravel.android.screens.ordering.delivery.items.CourierItem

class Shadow(deliveries: List<DeliveryItem>) {
    var pickupPointsShadow = false

    init {

        // If several couriers are chosen, only the first one found counts.
        val chosenCourierItemIndex = getChosenCourierItemIndex(deliveries)
        if (chosenCourierItemIndex != -1) {
            setPreviousCourierItem(deliveries, chosenCourierItemIndex)
            setNextCourierItem(deliveries, chosenCourierItemIndex)
        } else {
            // With no chosen courier, only the last item is marked, and only if it is a courier.
            // last() throws on an empty list.
            val item = deliveries.last()
            if (item is CourierItem)
                item.shadow = DeliveryItem.Shadow.BOTTOM
        }
    }

    private fun setPreviousCourierItem(deliveries: List<DeliveryItem>, indexCurrentDelivery: Int) {
        val previousCourierItemIndex =
            getPreviousCourierItemIndex(deliveries, indexCurrentDelivery)
        if (previousCourierItemIndex != -1)
            (deliveries[previousCourierItemIndex] as CourierItem).shadow =
                DeliveryItem.Shadow.BOTTOM
    }

    private fun setNextCourierItem(deliveries: List<DeliveryItem>, indexCurrentDelivery: Int) {
        val nextCourierItemIndex =
            getNextCourierItemIndex(deliveries, indexCurrentDelivery)
        // For [courier, address, chosen courier], index 0 gets BOTTOM, no later courier exists,
        // and pickupPointsShadow becomes true.
        if (nextCourierItemIndex != -1)
            (deliveries[nextCourierItemIndex] as CourierItem).shadow =
                DeliveryItem.Shadow.TOP
        else pickupPointsShadow = true
    }

    private fun getChosenCourierItemIndex(deliveries: List<DeliveryItem>): Int {
        for (i in deliveries.indices) {
            val item = deliveries[i]
            if (item is CourierItem) {
                if (item.chosen)
                    return i
            }
        }
        return -1
    }

    private fun getPreviousCourierItemIndex(deliveries: List<DeliveryItem>, currentCourierItemIndex: Int): Int {
        // If the chosen item is at index 0, the range is empty and -1 is returned.
        for (i in currentCourierItemIndex - 1 downTo 0) {
            if (deliveries[i] is CourierItem)
                return i
        }
        return -1
    }

    private fun getNextCourierItemIndex(deliveries: List<DeliveryItem>, currentCourierItemIndex: Int): Int {
        // Non-courier items in between are skipped, so the nearest courier after the chosen one is
        // found.
        for (i in currentCourierItemIndex + 1 until deliveries.size) {
            if (deliveries[i] is CourierItem)
                return i
        }
        return -1
    }
}
