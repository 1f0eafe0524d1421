/*
 * Router arguments wrapping the one PickupPoint that PickupPointDetailsFragment.newInstance copies
 * into the fragment's Bundle.
 */
package ru.ixravel.android.screens.user.order;

import ru.ixravel.android.screens.Router;

public final class PickupPointDetailsFragmentArguments implements Router.Arguments {

    private final PickupPoint pickupPoint;

    public PickupPointDetailsFragmentArguments(PickupPoint pickupPoint) {
        this.pickupPoint = pickupPoint;
    }

    PickupPoint getPickupPoint() {
        return pickupPoint;
    }
}
