/*
 * Keeps the latest delivery-addresses view state in a BehaviorSubject. Each viewDisplayed call
 * wraps the list and emits it. A new subscriber to getViewState first gets the most recent state
 * and then each later one. Before the first viewDisplayed call, a subscriber receives nothing.
 */
package ru.ixravel.android.screens.ordering.deliveryaddresses;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.ixravel.android.models.Address;

@Singleton
public final class DeliveryAddressesViewModel {

    private final BehaviorSubject<DeliveryAddressesViewState> viewState;

    @Inject
    DeliveryAddressesViewModel() {
        viewState = BehaviorSubject.create();
    }

    public void viewDisplayed(List<Address> deliveryAddresses) {
        viewState.onNext(new DeliveryAddressesViewState(deliveryAddresses));
    }

    public Observable<DeliveryAddressesViewState> getViewState() {
        return viewState;
    }

}
