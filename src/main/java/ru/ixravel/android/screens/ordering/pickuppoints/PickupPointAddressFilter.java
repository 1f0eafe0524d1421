/*
 * ADDRESS-type filter, always created selected, that carries a map coordinate as its criterion;
 * the filter list adapter drops it.
 */
package ru.ixravel.android.screens.ordering.pickuppoints;

import com.google.android.gms.maps.model.LatLng;

final class PickupPointAddressFilter extends PickupPointFilter {

    PickupPointAddressFilter(LatLng latLng) {
        super(Type.ADDRESS, true);
        criteria = latLng;
    }

    private final LatLng criteria;

    LatLng getCriteria() {
        return criteria;
    }
}
