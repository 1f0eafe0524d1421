/*
 * Holds, in final fields, one row of the pickup point type list: the type, whether it is selected,
 * its price and how many points it has. The view holder and fragment read it through
 * package-private getters.
 */
package ru.ixravel.android.screens.ordering.pickuppoints;

import ru.ixravel.android.models.ItemPrice;
import ru.ixravel.android.network.responses.CheckOutResponse;

public final class PickupPointType {
    private final CheckOutResponse.PickupPoint.Type type;
    private final boolean selected;
    private final ItemPrice price;
    private final int pointsCount;

    public PickupPointType(
            CheckOutResponse.PickupPoint.Type type,
            boolean selected,
            ItemPrice price,
            int pointsCount) {
        this.type = type;
        this.selected = selected;
        this.price = price;
        this.pointsCount = pointsCount;
    }

    CheckOutResponse.PickupPoint.Type getType() {
        return type;
    }

    boolean isSelected() {
        return selected;
    }

    /**
     * Returns the price given to the constructor. The view holder shows "Бесплатно" when its value
     * is not above zero.
     */
    ItemPrice getCost() {
        return price;
    }

    int getPointsCount() {
        return pointsCount;
    }
}
