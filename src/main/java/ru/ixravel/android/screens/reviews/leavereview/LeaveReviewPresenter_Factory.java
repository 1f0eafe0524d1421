/*
 * Builds a LeaveReviewPresenter for Dagger, taking its ProductService from the held provider. Each
 * get call creates a new presenter and asks the provider again, so whether the service is shared
 * depends on that provider's scope. create is a static shortcut for the constructor.
 */
package ru.ixravel.android.screens.reviews.leavereview;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.ixravel.android.service.ProductService;

public final class LeaveReviewPresenter_Factory implements Factory<LeaveReviewPresenter> {

    private final Provider<ProductService> productServiceProvider;

    public LeaveReviewPresenter_Factory(Provider<ProductService> productServiceProvider) {
        this.productServiceProvider = productServiceProvider;
    }

    @Override
    public LeaveReviewPresenter get() {
        return new LeaveReviewPresenter(productServiceProvider.get());
    }

    public static Factory<LeaveReviewPresenter> create(Provider<ProductService> productServiceProvider) {
        return new LeaveReviewPresenter_Factory(productServiceProvider);
    }
}
