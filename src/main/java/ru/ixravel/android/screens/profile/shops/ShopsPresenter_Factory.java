/*
 * Lets Dagger build ShopsPresenter. Each get() takes a ShopsService from the provider and
 * constructs a new presenter, so any reuse of a single instance has to come from whatever wraps
 * this factory.
 */
package ru.ixravel.android.screens.profile.shops;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.ixravel.android.service.ShopsService;

public final class ShopsPresenter_Factory implements Factory<ShopsPresenter> {
    private final Provider<ShopsService> shopsServiceProvider;

    public ShopsPresenter_Factory(Provider<ShopsService> shopsServiceProvider) {
        this.shopsServiceProvider = shopsServiceProvider;
    }

    @Override
    public ShopsPresenter get () {
        return new ShopsPresenter(shopsServiceProvider.get());
    }

    public static Factory<ShopsPresenter> create(Provider<ShopsService> shopsServiceProvider) {
        return new ShopsPresenter_Factory(shopsServiceProvider);
    }
}
