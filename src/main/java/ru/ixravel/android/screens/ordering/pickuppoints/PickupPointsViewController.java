/*
 * Holds the pickup-point picker's screen state in a BehaviorSubject and rebuilds it on each user
 * action: loading points, toggling a feature or address filter, toggling a carrier type,
 * selecting, deselecting or confirming a point. Each action reads the current state, derives a new
 * PickupPointsViewState through its reduce methods and pushes it with onNext, so a new subscriber
 * to getViewState gets the latest state at once. Filter and type toggles rerun
 * isPickupPointSatisfiedToFilters over the full cached point list, not the displayed subset.
 * Points must be loaded first, because the toggle and selection handlers read the subject's
 * current value.
 */
package ru.ixravel.android.screens.ordering.pickuppoints;

import android.location.Location;

import androidx.core.util.Pair;

import com.google.android.gms.maps.model.LatLng;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.ixravel.android.models.ItemPrice;
import ru.ixravel.android.network.responses.CheckOutResponse;
import ru.ixravel.android.screens.ordering.CheckoutFragment;

@Singleton
public final class PickupPointsViewController {
    /**
     * Keeps the latest state and replays it to each new subscriber; it holds no value until
     * viewCreated or restoreToDefaultState emits one.
     */
    private final BehaviorSubject<PickupPointsViewState>
            viewState =
            BehaviorSubject.create();

    /**
     * Full, unfiltered list taken from PickpointsRepository; every filter pass starts from it,
     * while the state's own list holds only the points that passed.
     */
    private List<CheckOutResponse.PickupPoint> pickupPoints;

    /**
     * Set by the constructor, so getInstance returns the most recently built controller, or null
     * before any has been built.
     */
    private static PickupPointsViewController instance;
    public static PickupPointsViewController getInstance() {
        return instance;
    }
    @Inject
    public PickupPointsViewController() {
        instance = this;
    }

    public Observable<PickupPointsViewState> getViewState() {
        return viewState;
    }

    /**
     * Re-emits the current state unchanged so a freshly shown view can redraw from it; nothing is
     * recomputed.
     */
    public void viewDisplayed() {
        viewState.onNext(viewState.getValue());
    }

    /**
     * Rebuilds types and filters from the cached points, with every type and filter unselected,
     * zoom 0, no selected point and the full list shown.
     */
    public void restoreToDefaultState() {
        viewState.onNext(new PickupPointsViewState(createPickupPointTypes(pickupPoints),
                pickupPoints,
                createPickupPointFilters(),
                0,
                null));
    }

    void viewCreated() {
        // Reloads only when nothing is cached or the repository's count differs: with 10 cached
        // and 12 in the repository the state is rebuilt, but a same-sized list with other contents
        // keeps the old state.
        if (pickupPoints == null || pickupPoints.size() != PickpointsRepository.getPoints().size()) {
            pickupPoints = PickpointsRepository.getPoints();
            viewState.onNext(
                    new PickupPointsViewState(
                            createPickupPointTypes(pickupPoints),
                            pickupPoints,
                            createPickupPointFilters(),
                            0,
                            null));
        }
    }

    /**
     * Applies one changed filter and refilters. The address filter is swapped in exactly as
     * passed, with its new criteria; any other filter whose type matches is replaced by one whose
     * selection is the opposite of the passed filter's flag, and the rest stay as they are. Every
     * source in the chain is synchronous, so the new state is emitted before this method returns.
     */
    void pickupPointsFiltered(final PickupPointFilter filter) {
        final PickupPointsViewState viewStateValue = viewState.getValue();
        Observable
                .fromIterable(viewStateValue.getPickupPointFilters())
                .map(filterValue -> {
                    if (filterValue.getType() == PickupPointFilter.Type.ADDRESS &&
                            filter.getType() == PickupPointFilter.Type.ADDRESS) {
                        return filter;
                    } else {
                        if (filterValue.getType() == filter.getType()) {
                            return new PickupPointFilter(filter.getType(), !filter.isSelected());
                        } else {
                            return filterValue;
                        }
                    }
                })
                .toList()
                .map(viewStateValue::reducePickupPointFilters)
                .flatMap(pickupPointsViewState -> Observable
                        .fromIterable(pickupPoints)
                        .filter(pickupPoint -> isPickupPointSatisfiedToFilters(pickupPoint,
                                pickupPointsViewState.getPickupPointFilters(),
                                pickupPointsViewState.getPickupPointTypes()))
                        .toList()
                        .zipWith(Single.just(pickupPointsViewState), Pair::new))
                .subscribe(response -> {
                    // Here the pair holds the surviving points first and the state second; the
                    // filtered list becomes the displayed points.
                    if (response.first != null && response.second != null) {
                        viewState.onNext(response.second.reducePickupPoints(response.first));
                    }
                });
    }

    /**
     * Default filters, all unselected: the type filter with zero selected types, fitting, card
     * payment, and an address filter with no criteria. pickupPointTypesFiltered finds the type
     * filter by its type, not by its position.
     */
    private List<PickupPointFilter> createPickupPointFilters() {
        final List<PickupPointFilter> pickupPointFilters = new ArrayList<>();
        pickupPointFilters.add(new PickupPointFilterByType(false, 0));
        pickupPointFilters.add(new PickupPointFilter(PickupPointFilter.Type.FITTING, false));
        pickupPointFilters.add(new PickupPointFilter(PickupPointFilter.Type.CARD_PAYMENT, false));
        pickupPointFilters.add(new PickupPointAddressFilter(null));
        return pickupPointFilters;
    }

    /**
     * Toggles one carrier type, then keeps the PICKUP_TYPE filter in step with how many types are
     * selected, and finally refilters the full list.
     */
    void pickupPointTypesFiltered(final PickupPointType pickupPointType) {
        final PickupPointsViewState viewStateValue = viewState.getValue();
        Observable
                .fromIterable(viewStateValue.getPickupPointTypes())
                .map(pickupPointTypeValue -> {
                    // Types are matched by type only; the new entry flips selection and keeps cost
                    // and point count.
                    if (pickupPointTypeValue.getType() == pickupPointType.getType()) {
                        return new PickupPointType(pickupPointTypeValue.getType(),
                                !pickupPointTypeValue.isSelected(),
                                pickupPointTypeValue.getCost(),
                                pickupPointTypeValue.getPointsCount());
                    } else {
                        return pickupPointTypeValue;
                    }
                })
                .toList()
                .map(viewStateValue::reducePickupPointTypes)
                .flatMap(pickupPointsViewState ->
                        Single.zip(Single.just(pickupPointsViewState),
                                Observable.fromIterable(pickupPointsViewState.getPickupPointTypes())
                                        .filter(PickupPointType::isSelected)
                                        .count(),
                                Pair::new))
                .map(pair -> {
                    if (pair.first != null && pair.second != null) {
                        final List<PickupPointFilter> pickupPointFilters = pair.first.getPickupPointFilters();
                        for (int i = 0; i < pickupPointFilters.size(); i++) {
                            if (pickupPointFilters.get(i).getType() == PickupPointFilter.Type.PICKUP_TYPE) {
                                // Replaced in place in the list the state holds: two selected
                                // types give a selected filter with count 2, and clearing the last
                                // one gives an unselected filter with count 0, so types stop
                                // restricting the list.
                                pickupPointFilters.set(i, new PickupPointFilterByType(pair.second > 0, pair.second.intValue()));
                            }
                        }
                        return pair.first.reducePickupPointFilters(pickupPointFilters);
                    } else {
                        return pair.first;
                    }
                })
                .flatMap(pickupPointsViewState -> Single
                        .zip(Single.just(pickupPointsViewState),
                                Observable.fromIterable(pickupPoints)
                                        .filter(pickupPoint -> isPickupPointSatisfiedToFilters(pickupPoint,
                                                pickupPointsViewState.getPickupPointFilters(),
                                                pickupPointsViewState.getPickupPointTypes()))
                                        .toList(),
                                Pair::new))
                .subscribe(response -> {
                    if (response.first != null && response.second != null) {
                        viewState.onNext(response.first.reducePickupPoints(response.second));
                    }
                });
    }

    /**
     * A point passes only if it meets every selected filter; unselected filters are skipped, each
     * passing check continues the outer loop, and the first failing check returns false.
     */
    private boolean isPickupPointSatisfiedToFilters(CheckOutResponse.PickupPoint pickupPoint, List<PickupPointFilter> pickupPointFilters, List<PickupPointType> pickupPointTypes) {
        for (PickupPointFilter pickupPointFilter : pickupPointFilters) {
            if (pickupPointFilter.isSelected()) {
                switch (pickupPointFilter.getType()) {
                    case ADDRESS:
                        final LatLng filterAddressCriteriaCoordinatesPair =
                                ((PickupPointAddressFilter) pickupPointFilter).getCriteria();
                        // An address filter without coordinates imposes no distance limit.
                        if (filterAddressCriteriaCoordinatesPair == null) {
                            continue;
                        }
                        final float[] results = new float[2];
                        // distanceBetween writes the distance in meters to results[0]; the other
                        // slot receives a bearing that is not read here.
                        Location.distanceBetween(
                                filterAddressCriteriaCoordinatesPair.latitude,
                                filterAddressCriteriaCoordinatesPair.longitude,
                                pickupPoint.getLatitude(),
                                pickupPoint.getLongitude(),
                                results);
                        // keep only points within 1500 meters of the address
                        if (results[0] <= 1500) {
                            continue;
                        } else {
                            return false;
                        }
                    case CARD_PAYMENT:
                        if (pickupPoint.isCardPaymentTypeAvailable()) {
                            continue;
                        } else {
                            return false;
                        }
                    case FITTING:
                        if (pickupPoint.isFittingAvailable()) {
                            continue;
                        } else {
                            return false;
                        }
                    case PICKUP_TYPE:
                        // The point's type must be among the selected types; with this filter
                        // selected but no type selected, every point fails.
                        final List<CheckOutResponse.PickupPoint.Type> selectedPickupPointTypes = new ArrayList<>();
                        for (PickupPointType pickupPointType : pickupPointTypes) {
                            if (pickupPointType.isSelected()) {
                                selectedPickupPointTypes.add(pickupPointType.getType());
                            }
                        }
                        if (selectedPickupPointTypes.contains(pickupPoint.getType())) {
                            continue;
                        } else {
                            return false;
                        }
                }
            }
        }
        return true;
    }

    /**
     * Looks up the point among the displayed, already filtered points by deliveryId and stores it
     * together with the map zoom; with no match nothing is emitted, and each match emits its own
     * state.
     */
    void pickupPointSelected(final String deliveryId, final float mapZoom) {
        for (CheckOutResponse.PickupPoint pickupPoint : viewState.getValue().getPickupPoints()) {
            if (pickupPoint.getDeliveryId().equals(deliveryId)) {
                viewState.onNext(viewState.getValue()
                        .reduceSelectedPickupPoint(pickupPoint)
                        .reduceMapZoom(mapZoom));
            }
        }
    }

    void pickupPointDeselected() {
        // Clears the selection while keeping points, filters, types and zoom.
        viewState.onNext(viewState.getValue().reduceSelectedPickupPoint(null));
    }

    void pickupPointConfirmed() {
        // Passes the current selection, null when nothing is selected, to the checkout screen
        // through its static instance.
        CheckoutFragment.instance.onPickpointSelected(viewState.getValue().getSelectedPickupPoint());
    }

    /**
     * Builds one unselected type entry per carrier type present, with its point count and a price.
     * A type's price is that of its last point in list order: points X at 100, X at 120 and Y at
     * 50 give X with count 2 at 120 and Y with count 1 at 50. Types without points get no entry,
     * and entries follow HashMap iteration order, which is unspecified.
     */
    private List<PickupPointType> createPickupPointTypes(List<CheckOutResponse.PickupPoint> pickupPoints) {
        final List<PickupPointType> pickupPointTypes = new ArrayList<>();
        Map<CheckOutResponse.PickupPoint.Type, Integer> typesOfPickupPoints = new HashMap<>();
        // Each type that reaches the second loop has had its variable set from one of its points,
        // so these zero prices are only starting values.
        ItemPrice
                ixravelPrice = ItemPrice.getZeroPrice(),
                ixravelPickpointPrice = ItemPrice.getZeroPrice(),
                pickpointPrice = ItemPrice.getZeroPrice(),
                boxberryPrice = ItemPrice.getZeroPrice(),
                cdekPrice = ItemPrice.getZeroPrice(),
                hermesPrice = ItemPrice.getZeroPrice(),
                svyaznoyPrice = ItemPrice.getZeroPrice(),
                eurosetPrice = ItemPrice.getZeroPrice(),
                unknownPrice = ItemPrice.getZeroPrice();
        for (CheckOutResponse.PickupPoint pickupPoint : pickupPoints) {
            switch (pickupPoint.getType()) {
                case BOXBERRY:
                    boxberryPrice = pickupPoint.getPrice();
                    break;
                case CDEK:
                    cdekPrice = pickupPoint.getPrice();
                    break;
                case EUROSET:
                    eurosetPrice = pickupPoint.getPrice();
                    break;
                case HERMES:
                    hermesPrice = pickupPoint.getPrice();
                    break;
                case IXRAVEL:
                    ixravelPrice = pickupPoint.getPrice();
                    break;
                case IXRAVEL_PICKPOINT:
                    ixravelPickpointPrice = pickupPoint.getPrice();
                    break;
                case PICKPOINT:
                    pickpointPrice = pickupPoint.getPrice();
                    break;
                case SVYAZNOY:
                    svyaznoyPrice = pickupPoint.getPrice();
                    break;
                case UNKNOWN:
                    unknownPrice = pickupPoint.getPrice();
                    break;
            }
            // Counts points per type, starting at 1 the first time a type appears.
            typesOfPickupPoints.put(pickupPoint.getType(),
                    typesOfPickupPoints.get(pickupPoint.getType()) != null ?
                            typesOfPickupPoints.get(pickupPoint.getType()) + 1 : 1);
        }
        for (Map.Entry<CheckOutResponse.PickupPoint.Type, Integer> typeIntegerEntry : typesOfPickupPoints.entrySet()) {
                    switch (typeIntegerEntry.getKey()) {
            case IXRAVEL:
                pickupPointTypes.add(new PickupPointType(typeIntegerEntry.getKey(),
                        false,
                        ixravelPrice,
                        typeIntegerEntry.getValue()));
                break;
            case IXRAVEL_PICKPOINT:
                pickupPointTypes.add(new PickupPointType(typeIntegerEntry.getKey(),
                        false,
                        ixravelPickpointPrice,
                        typeIntegerEntry.getValue()));
                break;
            case PICKPOINT:
                pickupPointTypes.add(new PickupPointType(typeIntegerEntry.getKey(),
                        false,
                        pickpointPrice,
                        typeIntegerEntry.getValue()));
                break;
            case BOXBERRY:
                pickupPointTypes.add(new PickupPointType(typeIntegerEntry.getKey(),
                        false,
                        boxberryPrice,
                        typeIntegerEntry.getValue()));
                break;
            case CDEK:
                pickupPointTypes.add(new PickupPointType(typeIntegerEntry.getKey(),
                        false,
                        cdekPrice,
                        typeIntegerEntry.getValue()));
                break;
            case HERMES:
                pickupPointTypes.add(new PickupPointType(typeIntegerEntry.getKey(),
                        false,
                        hermesPrice,
                        typeIntegerEntry.getValue()));
                break;
            case SVYAZNOY:
                pickupPointTypes.add(new PickupPointType(typeIntegerEntry.getKey(),
                        false,
                        svyaznoyPrice,
                        typeIntegerEntry.getValue()));
                break;
            case EUROSET:
                pickupPointTypes.add(new PickupPointType(typeIntegerEntry.getKey(),
                        false,
                        eurosetPrice,
                        typeIntegerEntry.getValue()));
                break;
            case UNKNOWN:
                pickupPointTypes.add(new PickupPointType(typeIntegerEntry.getKey(),
                        false,
                        unknownPrice,
                        typeIntegerEntry.getValue()));
                break;
        }
        }
        return pickupPointTypes;
    }
}
