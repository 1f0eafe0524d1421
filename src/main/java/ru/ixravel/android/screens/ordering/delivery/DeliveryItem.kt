/*
 * Tags each delivery list entry with a view-type code and defines the possible shadow placements.
 */
package ru.ixravel.android.screens.ordering.delivery

interface DeliveryItem {
    val type: DeliveryItemType

    enum class DeliveryItemType(val value: Int) {
        COURIER(1001), ADDRESS(1002), DATE_TIME(1003), CONTANCTLESS(1004)
    }

    enum class Shadow {
        TOP, BOTTOM, INVISIBLE
    }
}
