/*
 * Implements the cart operations on top of ixravelApi. Both add-to-cart paths run the same
 * follow-up on success: a returned account is loaded into the user controller, and a FetchBasket
 * action is dispatched so the Store refreshes the basket. The checkout calls take ids as strings
 * and parse them to long before the request.
 */
package ru.ixravel.android.service;

import io.reactivex.Completable;
import io.reactivex.Single;

import javax.inject.Inject;

import ru.ixravel.android.AndroidApplication;
import ru.ixravel.android.controllers.user.interfaces.UserController;
import ru.ixravel.android.models.ItemPrice;
import ru.ixravel.android.models.Product;
import ru.ixravel.android.models.ordering.Coupon;
import ru.ixravel.android.network.ixravel.IxravelApi;
import ru.ixravel.android.network.responses.AddBasketResponse;
import ru.ixravel.android.network.responses.OrderResponse;
import ru.ixravel.android.network.responses.RecalcResponse;
import ru.ixravel.android.network.responses.basket.ConfirmationResponse;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.redux.action.FetchBasket;
import ru.ixravel.android.screens.looks.model.Look;

public final class CartServiceImpl implements CartService {
    private final static String TAG = CartServiceImpl.class.getSimpleName();

    private final IxravelApi ixravelApi;
    private final UserController userController;

    @Inject
    CartServiceImpl(IxravelApi ixravelApi) {
        this.ixravelApi = ixravelApi;
        // Taken from the application component rather than injected, so that component must be
        // ready before this service is built.
        this.userController = AndroidApplication.applicationComponent().userController();
    }

    @Override
    public Single<Integer> requestAddToCart(Product product, String size) {
        return ixravelApi.requestAddToCart(product.getSkuNumber(), size, product.getPrice())
                .doOnSuccess(addBasketResponse -> {
                    if (addBasketResponse.getAccount() != null) {
                        userController.load(addBasketResponse.getAccount());
                    }
                    Store.INSTANCE.dispatch(new FetchBasket());
                })
                .map(AddBasketResponse::getItemsCount);
    }

    @Override
    public Completable addToCart(Look.Product product, Look.Product.Size size) {
        ItemPrice itemPrice = new ItemPrice();
        // Spaces are removed before parsing, so "1 990" becomes 1990.0. This runs when the method
        // is called, so an unparseable price throws here rather than through the Completable.
        itemPrice.value = Double.parseDouble(product.getPrice().replaceAll(" ", ""));
        return ixravelApi.requestAddToCart(product.getId(), size.getCode(), itemPrice)
                .doOnSuccess(addBasketResponse -> {
                    if (addBasketResponse.getAccount() != null) {
                        userController.load(addBasketResponse.getAccount());
                    }
                    Store.INSTANCE.dispatch(new FetchBasket());
                })
                .ignoreElement();
    }

    @Override
    public Single<ConfirmationResponse> requestConfirmation(String checkoutId) {
        // Long.parseLong throws NumberFormatException at once for a non-numeric id, before any
        // Single is returned.
        return ixravelApi.requestConfirmation(Long.parseLong(checkoutId));
    }

    @Override
    public Single<OrderResponse> requestOrder(String checkoutId) {
        return ixravelApi.requestOrder(Long.parseLong(checkoutId));
    }

    @Override
    public Single<Coupon> requestPromoCodeActivation(String promoCode) {
        // A non-null response resolves to its coupon. Otherwise the Single fails with an exception
        // carrying a localized error message.
        return ixravelApi.requestPromoCodeActivation(promoCode).flatMap(response -> {
            if (response != null) {
                return Single.just(response.getCoupon());
            } else {
                return Single.error(new Exception("Неверный промокод"));
            }
        });
    }

    @Override
    public Single<RecalcResponse> requestCouponActivation(String sessionId, final String couponCondition, String paramPromoCode, final boolean b, final String nominalName, final String nominalCondition) {
        return ixravelApi.requestCheckoutRecalculation(sessionId);
    }
}
