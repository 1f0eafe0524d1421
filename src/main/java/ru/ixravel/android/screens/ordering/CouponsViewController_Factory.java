/*
 * Builds a CouponsViewController for Dagger, pulling a CartService and an API client from two
 * providers.
 */
package ru.ixravel.android.screens.ordering;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.ixravel.android.network.ixravel.IxravelApi;
import ru.ixravel.android.service.CartService;

public final class CouponsViewController_Factory implements Factory<CouponsViewController> {
    private final Provider<CartService> cartServiceProvider;

    private final Provider<IxravelApi> ixravelApiProvider;

    public CouponsViewController_Factory(
            Provider<CartService> cartServiceProvider, Provider<IxravelApi> ixravelApiProvider) {
        this.cartServiceProvider = cartServiceProvider;
        this.ixravelApiProvider = ixravelApiProvider;
    }

    /**
     * Asks both providers and creates a new controller on every call; this factory keeps no
     * instance of its own.
     */
    @Override
    public CouponsViewController get() {
        return new CouponsViewController(cartServiceProvider.get(), ixravelApiProvider.get());
    }

    public static Factory<CouponsViewController> create(
            Provider<CartService> cartServiceProvider, Provider<IxravelApi> ixravelApiProvider) {
        return new CouponsViewController_Factory(cartServiceProvider, ixravelApiProvider);
    }

    /**
     * Builds a controller from instances the caller already has, skipping the providers.
     */
    public static CouponsViewController newCouponsViewController(
            CartService cartService, IxravelApi ixravelApi) {
        return new CouponsViewController(cartService, ixravelApi);
    }
}
