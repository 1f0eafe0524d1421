/*
 * Dagger factory for SubscribedBrandsPresenter. It stores four providers and, on each get call,
 * resolves them and constructs a new presenter, so every call yields a separate instance with its
 * own view binding and currentCategory. The providers decide whether the services themselves are
 * shared, and create wraps the constructor.
 */
package ru.ixravel.android.screens.profile.brands.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.ixravel.android.service.AnalyticService;
import ru.ixravel.android.service.BrandsService;
import ru.ixravel.android.service.ProductService;
import ru.ixravel.android.service.UserService;

public final class SubscribedBrandsPresenter_Factory implements Factory<SubscribedBrandsPresenter> {

    /**
     * Kept unresolved until get, so building the factory creates no service.
     */
    private final Provider<BrandsService> brandsServiceProvider;
    private final Provider<ProductService> productServiceProvider;
    private final Provider<AnalyticService> analyticServiceProvider;
    private final Provider<UserService> userServiceProvider;

    public SubscribedBrandsPresenter_Factory(Provider<BrandsService> brandsServiceProvider,
                                             Provider<ProductService> productServiceProvider,
                                             Provider<AnalyticService> analyticServiceProvider,
                                             Provider<UserService> userServiceProvider) {
        this.brandsServiceProvider = brandsServiceProvider;
        this.productServiceProvider = productServiceProvider;
        this.analyticServiceProvider = analyticServiceProvider;
        this.userServiceProvider = userServiceProvider;
    }

    @Override
    public SubscribedBrandsPresenter get() {
        // Arguments must follow the presenter constructor's order: brands, product, analytics,
        // user. All four types differ, so a swap would not compile.
        return new SubscribedBrandsPresenter(brandsServiceProvider.get(), productServiceProvider.get(), analyticServiceProvider.get(), userServiceProvider.get());
    }

    public static Factory<SubscribedBrandsPresenter> create(Provider<BrandsService> brandsServiceProvider,
                                                            Provider<ProductService> productServiceProvider,
                                                            Provider<AnalyticService> analyticServiceProvider,
                                                            Provider<UserService> userServiceProvider) {
        return new SubscribedBrandsPresenter_Factory(brandsServiceProvider, productServiceProvider, analyticServiceProvider, userServiceProvider);
    }

}
