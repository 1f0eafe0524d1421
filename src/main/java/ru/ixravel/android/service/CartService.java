/*
 * Declares the cart and checkout operations as RxJava types: adding catalog products or look items
 * to the basket, loading confirmation and order data for a checkout id, and activating promo codes
 * and coupons.
 */
package ru.ixravel.android.service;

import io.reactivex.Completable;
import io.reactivex.Single;

import ru.ixravel.android.models.Product;
import ru.ixravel.android.models.ordering.Coupon;
import ru.ixravel.android.network.responses.OrderResponse;
import ru.ixravel.android.network.responses.RecalcResponse;
import ru.ixravel.android.network.responses.basket.ConfirmationResponse;
import ru.ixravel.android.screens.looks.model.Look;

public interface CartService {


    /**
     * Takes the size as a plain string, whereas the look variant below takes a Size object.
     */
    Single<Integer> requestAddToCart(Product product, String size);


    Single<RecalcResponse> requestCouponActivation(String sessionId, String couponCondition, String paramPromoCode, boolean b, String nominalName, String nominalCondition);

    Completable addToCart(Look.Product product, Look.Product.Size size);

    Single<ConfirmationResponse> requestConfirmation(String checkoutId);

    Single<OrderResponse> requestOrder(String checkoutId);

    Single<Coupon> requestPromoCodeActivation(String promoCode);
}
