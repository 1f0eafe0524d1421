/*
 * Immutable snapshot of the pickup-point screen: carrier types, the points to display, the
 * filters, the map zoom and the selected point. Each reduce method returns a new snapshot with one
 * field replaced and the rest carried over, which is how the controller produces every state it
 * emits.
 */
package ru.ixravel.android.screens.ordering.pickuppoints;

import java.util.List;

import ru.ixravel.android.network.responses.CheckOutResponse;

public final class PickupPointsViewState {
    private final List<PickupPointType> pickupPointTypes;
    private final List<CheckOutResponse.PickupPoint> pickupPoints;
    private final List<PickupPointFilter> pickupPointFilters;
    /**
     * Zoom recorded when a point is selected; the controller starts it at 0.
     */
    private final float mapZoom;
    /**
     * Null means no point is selected.
     */
    private final CheckOutResponse.PickupPoint selectedPickupPoint;

    PickupPointsViewState(final List<PickupPointType> pickupPointTypes,
                          final List<CheckOutResponse.PickupPoint> pickupPoints,
                          final List<PickupPointFilter> pickupPointFilters,
                          final float mapZoom,
                          final CheckOutResponse.PickupPoint selectedPickupPoint) {
        this.pickupPointTypes = pickupPointTypes;
        this.pickupPoints = pickupPoints;
        this.pickupPointFilters = pickupPointFilters;
        this.mapZoom = mapZoom;
        this.selectedPickupPoint = selectedPickupPoint;
    }

    List<PickupPointType> getPickupPointTypes() {
        return pickupPointTypes;
    }

    List<CheckOutResponse.PickupPoint> getPickupPoints() {
        return pickupPoints;
    }

    List<PickupPointFilter> getPickupPointFilters() {
        return pickupPointFilters;
    }

    float getMapZoom() {
        return mapZoom;
    }

    CheckOutResponse.PickupPoint getSelectedPickupPoint() {
        return selectedPickupPoint;
    }

    /**
     * Lists are stored and carried over by reference, not copied, so a list changed after it is
     * stored changes every snapshot that shares it.
     */
    PickupPointsViewState reducePickupPointTypes(final List<PickupPointType> pickupPointTypes) {
        return new PickupPointsViewState(pickupPointTypes, pickupPoints, pickupPointFilters, mapZoom, selectedPickupPoint);
    }

    PickupPointsViewState reducePickupPoints(final List<CheckOutResponse.PickupPoint> pickupPoints) {
        return new PickupPointsViewState(pickupPointTypes, pickupPoints, pickupPointFilters, mapZoom, selectedPickupPoint);
    }

    PickupPointsViewState reducePickupPointFilters(final List<PickupPointFilter> pickupPointFilters) {
        return new PickupPointsViewState(pickupPointTypes, pickupPoints, pickupPointFilters, mapZoom, selectedPickupPoint);
    }

    PickupPointsViewState reduceMapZoom(final float mapZoom) {
        return new PickupPointsViewState(pickupPointTypes,  pickupPoints, pickupPointFilters, mapZoom, selectedPickupPoint);
    }

    PickupPointsViewState reduceSelectedPickupPoint(final CheckOutResponse.PickupPoint selectedPickupPoint) {
        return new PickupPointsViewState(pickupPointTypes,  pickupPoints, pickupPointFilters, mapZoom, selectedPickupPoint);
    }
}
