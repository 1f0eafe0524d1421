/*
 * Models rows of the filter list as a sealed hierarchy, each wrapping a Facet with a numeric type
 * code that defaults to 0, 1 or 2 per subclass.
 */
package ru.ixravel.android.screens.filter

import ru.ixravel.android.models.Facet

sealed class FilterItem {
    abstract val type: Int
    abstract val facet: Facet

    class OtherItem(override val facet: Facet, override val type: Int = 0) : FilterItem() {

    }

    class CostItem(override val facet: Facet, override val type: Int = 1) : FilterItem() {

    }

    class DeliveryTomorrowItem(override val facet: Facet, override val type: Int = 2) :
        FilterItem() {

    }
}
