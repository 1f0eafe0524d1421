/*
 * Builds ReviewsPresenter for Dagger. Each get() call takes a UserService from the provider and
 * constructs a new presenter, and create() is the static way to wrap a provider.
 */
package ru.ixravel.android.screens.reviews;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.ixravel.android.service.UserService;

public final class ReviewsPresenter_Factory implements Factory<ReviewsPresenter> {

    private final Provider<UserService> userServiceProvider;

    public ReviewsPresenter_Factory(Provider<UserService> userServiceProvider) {
        this.userServiceProvider = userServiceProvider;
    }

    @Override
    public ReviewsPresenter get() {
        return new ReviewsPresenter(userServiceProvider.get());
    }

    public static Factory<ReviewsPresenter> create(Provider<UserService> userServiceProvider) {
        return new ReviewsPresenter_Factory(userServiceProvider);
    }

}
