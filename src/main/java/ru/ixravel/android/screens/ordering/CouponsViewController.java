/*
 * Keeps the coupon screen's state as immutable CouponsViewState snapshots in a BehaviorSubject, so
 * each subscriber first gets the latest snapshot and then every later one. Each action reads the
 * current value, builds a new snapshot with the reduce methods and pushes it with onNext. One of
 * the viewDisplayed overloads has to emit first, because every other action calls getValue(),
 * which is null until something has been emitted.
 */
package ru.ixravel.android.screens.ordering;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.ixravel.android.models.ordering.Coupon;
import ru.ixravel.android.network.ixravel.IxravelApi;
import ru.ixravel.android.network.responses.CouponsResponse;
import ru.ixravel.android.service.CartService;

/**
 * One instance per component, so the dialog and the screen that inject it share a single state
 * stream.
 */
@Singleton
final class CouponsViewController {

    private final CartService cartService;
    private final IxravelApi ixravelApi;
    private final BehaviorSubject<CouponsViewState> viewState = BehaviorSubject.create();

    @Inject
    CouponsViewController(CartService cartService, IxravelApi ixravelApi) {
        this.cartService = cartService;
        this.ixravelApi = ixravelApi;
    }

    Observable<CouponsViewState> getViewState() {
        return viewState;
    }

    /**
     * Starts from a list the caller already has: no creating, no loading, and an empty message,
     * which means no error.
     */
    void viewDisplayed(List<Coupon> coupons) {
        viewState.onNext(new CouponsViewState(
                coupons, false, false, ""
        ));
    }

    /**
     * Replaces the whole state with the fetched list and all flags cleared; an error is only
     * printed and leaves the state as it was.
     */
    void viewDisplayed() {
        ixravelApi
                .requestCoupons()
                .map(CouponsResponse::getCoupons)
                .subscribe(coupons -> viewState.onNext(new CouponsViewState(
                        coupons, false, false, ""
                )), Throwable::printStackTrace);
    }

    void createCouponSelected() {
        viewState.onNext(viewState.getValue().reduceCreatingCoupon(true));
    }

    void createCouponUnselected() {
        viewState.onNext(viewState.getValue().reduceCreatingCoupon(false));
    }

    /**
     * Emits loading on subscription. On success it appends the returned coupon and clears the
     * creating and loading flags; on failure it clears the same flags and stores the exception
     * message.
     */
    void promoCodeActivated(String promoCode) {
        cartService
                .requestPromoCodeActivation(promoCode)
                .doOnSubscribe(x -> viewState.onNext(viewState.getValue().reduceLoading(true)))
                .subscribe(coupon -> {

                    List<Coupon> coupons = viewState.getValue().getCoupons();
                    // Changes the list held by the current snapshot in place, and the next
                    // snapshot shares that same list.
                    coupons.add(coupon);

                    viewState.onNext(viewState.getValue()
                            .reduceCreatingCoupon(false)
                            .reduceCoupons(coupons)
                            .reduceLoading(false));

                    // Null when no checkout screen exists; otherwise recalc() is called after the
                    // coupon list has changed.
                    if (CheckoutFragment.instance != null)
                        CheckoutFragment.instance.recalc();
                }, e -> {
                    viewState.onNext(viewState.getValue()
                            .reduceCreatingCoupon(false)
                            .reduceLoading(false)
                            .reduceErrorMessage(e.getMessage()));
                });
    }

    /**
     * Resetting to the empty string stops the subject from replaying the same error to a later
     * subscriber.
     */
    void errorMessageDisplayed() {
        viewState.onNext(viewState.getValue().reduceErrorMessage(""));
    }

}
