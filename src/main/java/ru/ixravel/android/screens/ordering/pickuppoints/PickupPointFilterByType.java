/*
 * Pickup-type filter whose label reports how many types are chosen; a count of 0 reads as all
 * types.
 */
package ru.ixravel.android.screens.ordering.pickuppoints;

import java.util.Locale;

final class PickupPointFilterByType extends PickupPointFilter {

    PickupPointFilterByType(boolean selected, int num) {
        super(Type.PICKUP_TYPE, selected);
        count = num;
    }

    private final int count;

    @Override
    String getTitle() {
        if (count == 0)
            return "Типы ПВЗ: все";
        else
            return String.format(Locale.ROOT, "Типы ПВЗ: %d", count);
    }
}
