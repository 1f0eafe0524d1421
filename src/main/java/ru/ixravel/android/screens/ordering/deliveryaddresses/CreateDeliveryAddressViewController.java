/*
 * Holds the delivery address form and publishes it as CreateDeliveryAddressViewState through a
 * BehaviorSubject that replays the latest value. viewDisplayed must run first to seed a default
 * state; the handlers then read the current state with getValue() and push a reduced copy. City
 * and street text go to UserService.searchForAddress for suggestions or a chosen address, while
 * flat, entrance, floor, intercom and comment are kept as plain fields. Every field change ends in
 * updateAllFormsCompleted, and saving merges the fields into the chosen address's JSON before
 * storing it for an authenticated user.
 */
package ru.ixravel.android.screens.ordering.deliveryaddresses;

import androidx.core.util.Pair;

import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.inject.Inject;
import javax.inject.Singleton;

import ru.ixravel.android.models.Address;
import ru.ixravel.android.network.dadata.DadataApi;
import ru.ixravel.android.service.UserService;

@Singleton
final class CreateDeliveryAddressViewController {

    private final UserService userService;

    /**
     * Starts empty, so handlers that call getValue() need viewDisplayed to have run first; only
     * updateAllFormsCompleted checks for a null value.
     */
    private final BehaviorSubject<CreateDeliveryAddressViewState> viewState = BehaviorSubject.create();

    /**
     * Full address picked from the street suggestions. While it is null, saving only emits a
     * cleared error.
     */
    @Nullable
    private Address selectedAddress;

    /**
     * City whose getKladrId value bounds street searches; street queries are ignored until it is
     * set.
     */
    @Nullable
    private Address selectedCity;

    private String entrance;
    private String city;
    private String street;
    private String flat;
    private String floor;
    private String intercom;
    private String comment;

    @Inject
    CreateDeliveryAddressViewController(UserService userService) {
        this.userService = userService;
    }

    Observable<CreateDeliveryAddressViewState> getViewState() {
        return viewState;
    }

    void viewDisplayed() {
        viewState.onNext(CreateDeliveryAddressViewState.createDefaultState());
    }

    void cityChanged(String cityName) {
        // Searches with city and settlement as the bounds and emits every hit as a suggestion. No
        // earlier search is disposed, so replies to fast typing can arrive in any order and the
        // last one to arrive wins.
        userService.searchForAddress(cityName, new DadataApi.Bound("city"), new DadataApi.Bound("settlement"), null)
                .toList()
                .subscribe(list -> viewState.onNext(viewState.getValue().reduceSuggestedAddresses(list)),
                        Throwable::printStackTrace);
    }

    void cityEditingCanceled() {
        viewState.onNext(viewState.getValue().reduceSuggestedAddresses(new ArrayList<>()));
    }

    /**
     * Text-only variant: the text becomes the city at once, and the first search hit, if any,
     * becomes selectedCity later. An empty result leaves the previous selectedCity in place.
     */
    void citySelected(String cityWithoutSaveClickPressed) {
        city = cityWithoutSaveClickPressed;
        // Clearing the street and selectedAddress keeps the form incomplete until a street in the
        // new city is chosen.
        selectedAddress = null;
        street = null;
        updateAllFormsCompleted();
        userService.searchForAddress(cityWithoutSaveClickPressed, new DadataApi.Bound("city"), new DadataApi.Bound("settlement"), null)
                .toList()
                .filter(list -> list.size() > 0)
                .map(list -> list.get(0))
                .subscribe(address -> {
                    selectedCity = address;
                    updateAllFormsCompleted();
                }, Throwable::printStackTrace);
    }

    void citySelected(Address selectedCity) {
        city = selectedCity.getAddressAsString();
        this.selectedCity = selectedCity;
        selectedAddress = null;
        street = null;
        updateAllFormsCompleted();
    }

    void streetChanged(String streetQuery) {
        if (selectedCity == null) {
            return;
        }
        // Street search is limited to the selected city's id and covers levels from street down to
        // house.
        List<DadataApi.BoundLocation> boundCity = new ArrayList<>();
        boundCity.add(new DadataApi.BoundLocation(selectedCity.getKladrId()));
        userService.searchForAddress(streetQuery, new DadataApi.Bound("street"), new DadataApi.Bound("house"), boundCity)
                .toList()
                .subscribe(list -> viewState.onNext(viewState.getValue().reduceSuggestedAddresses(list)),
                Throwable::printStackTrace);
    }

    void streetEditingCanceled() {
        viewState.onNext(viewState.getValue().reduceSuggestedAddresses(new ArrayList<>()));
    }

    void streetSelected(Address formatAddress) {
        street = formatAddress.getAddressFromStreet();
        selectedAddress = formatAddress;
        updateAllFormsCompleted();
    }

    void noFlatSelected() {
        // Toggles the flag. From a state with a flat, hasFlat becomes false and flat, entrance,
        // intercom and floor are cleared; toggling back leaves them null until they are entered
        // again.
        boolean hasFlat = !viewState.getValue().hasFlat();
        viewState.onNext(viewState.getValue().reduceFlat(hasFlat));
        if (!hasFlat) {
            flat = null;
            entrance = null;
            intercom = null;
            floor = null;
        }
        updateAllFormsCompleted();
    }

    void flatSelected(String flat) {
        this.flat = flat;
        updateAllFormsCompleted();
    }

    void entranceSelected(String entrance) {
        this.entrance = entrance;
        updateAllFormsCompleted();
    }

    void intercomSelected(String intercom) {
        this.intercom = intercom;
        updateAllFormsCompleted();
    }

    void commentSelected(String comment) {
        this.comment = comment;
        updateAllFormsCompleted();
    }

    void floorSelected(String floor) {
        this.floor = floor;
        updateAllFormsCompleted();
    }

    void deliveryAddressSaved(AddressSavedListener addressSavedListener) {
        // Example: a chosen street with the flat toggle off and an authenticated user goes through
        // addAddress, then emits saved, stops loading and notifies the listener.
        if (selectedAddress != null) {
            Single.just(selectedAddress)
                    .map(address -> {
                        // Extra fields are written into the object that getAddressAsDadataJson
                        // returns. When it returns null, the address passes on without them.
                        JsonObject addressJsonObject = address.getAddressAsDadataJson();
                        if (addressJsonObject != null) {
                            addressJsonObject.addProperty("entrance", entrance);
                            addressJsonObject.addProperty("floor", floor);
                            addressJsonObject.addProperty("intercom", intercom);
                            addressJsonObject.addProperty("flat", flat);
                            addressJsonObject.addProperty("comment", comment);
                            addressJsonObject.addProperty("value", selectedAddress.getAddressAsString());
                            // Inverse of the flat toggle: after one noFlatSelected from a state
                            // with a flat, this is true.
                            addressJsonObject.addProperty("privateHouse", !viewState.getValue().hasFlat());
                        }
                        return address;
                    })
                    .zipWith(userService.isUserAuthenticated(), Pair::new)
                    .flatMap(pair -> {
                        // Only authenticated users have the address stored through addAddress; for
                        // others the address comes back unchanged and the flow still reports
                        // success.
                        if (pair.first != null && pair.second != null) {
                            if (pair.second) {
                                return userService.addAddress(pair.first)
                                        .andThen(Single.just(pair.first));
                            } else {
                                return Single.just(pair.first);
                            }
                        } else {
                            // A null half of the pair becomes an error whose message reaches the
                            // state through reduceError.
                            return Single.error(new IllegalStateException("Укажите адрес"));
                        }
                    })
                    .doOnSubscribe(disposable -> viewState.onNext(viewState.getValue().reduceLoading(true)))
                    .subscribe(address -> {
                        viewState.onNext(viewState.getValue()
                                .reduceAddressSaved(true)
                                .reduceLoading(false));
                        // Called after the saved state has been emitted, so the view sees the
                        // saved state before the listener acts.
                        addressSavedListener.onAddressSaved(address);
                    }, e -> {
                        e.printStackTrace();
                        viewState.onNext(viewState.getValue()
                                .reduceLoading(false)
                                .reduceError(e.getMessage()));
                    });
        } else {
            // With no chosen street address, emits a null error instead of starting a save.
            viewState.onNext(viewState.getValue().reduceError(null));
        }
    }

    void deliveryAddressChanged(Address deliveryAddress) {
        // Deletes the given address first, then saves the current selection the same way
        // deliveryAddressSaved does; a failed delete ends the chain before anything is added. On
        // success only the state changes and no listener is called, and nothing happens while
        // selectedAddress is null.
        if (selectedAddress != null) {
            userService.deleteAddress(deliveryAddress)
                    .andThen(Single.just(selectedAddress))
                    .map(address -> {
                        JsonObject addressJsonObject = address.getAddressAsDadataJson();
                        if (addressJsonObject != null) {
                            addressJsonObject.addProperty("entrance", entrance);
                            addressJsonObject.addProperty("floor", floor);
                            addressJsonObject.addProperty("intercom", intercom);
                            addressJsonObject.addProperty("flat", flat);
                            addressJsonObject.addProperty("comment", comment);
                            addressJsonObject.addProperty("value", selectedAddress.getAddressAsString());
                            addressJsonObject.addProperty("privateHouse", !viewState.getValue().hasFlat());
                        }
                        return address;
                    })
                    .zipWith(userService.isUserAuthenticated(), Pair::new)
                    .flatMap(pair -> {
                        if (pair.first != null && pair.second != null) {
                            if (pair.second) {
                                return userService.addAddress(pair.first)
                                        .andThen(Single.just(pair.first));
                            } else {
                                return Single.just(pair.first);
                            }
                        } else {
                            return Single.error(new IllegalStateException("Укажите адрес"));
                        }
                    })
                    .doOnSubscribe(disposable -> viewState.onNext(viewState.getValue().reduceLoading(true)))
                    .subscribe(address -> viewState.onNext(viewState.getValue()
                            .reduceAddressSaved(true)
                            .reduceLoading(false)), e -> {
                                e.printStackTrace();
                                viewState.onNext(viewState.getValue()
                                        .reduceLoading(false)
                                        .reduceError(e.getMessage()));
                            });
        }
    }

    void errorDisplayed() {
        viewState.onNext(viewState.getValue().reduceError(null));
    }

    /**
     * Recomputes completeness. The address needs a non-empty city and street, and the flat is
     * required only while the state has one. Example: city and street set, hasFlat true, flat null
     * gives false; after noFlatSelected it becomes true.
     */
    private void updateAllFormsCompleted() {
        CreateDeliveryAddressViewState currentViewState = viewState.getValue();
        if (currentViewState == null) {
            return;
        }

        boolean isAddressFilled = city != null && !city.isEmpty() && street != null && !street.isEmpty();
        boolean isFlatFilled = !currentViewState.hasFlat() || (flat != null && !flat.isEmpty());

        // Emits only when the result changes, so keystrokes that leave it the same add no new
        // state.
        if (currentViewState.isAllFormsCompleted() != (isAddressFilled && isFlatFilled)) {
            viewState.onNext(currentViewState.reduceAllFormsCompleted(isAddressFilled && isFlatFilled));
        }
    }

    /**
     * Receives the address after a successful deliveryAddressSaved, once the saved state has been
     * emitted.
     */
    public interface AddressSavedListener {
        void onAddressSaved(Address savedAddress);
    }
}
