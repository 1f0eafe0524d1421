/*
 * Dagger factory that builds a new SearchBrandsPresenter on every get call, resolving each of the
 * three dependencies from its provider at that moment, so the providers decide whether service
 * instances are shared. create is a static shortcut for the constructor.
 */
package ru.ixravel.android.screens.profile.brands.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.ixravel.android.network.ixravel.IxravelApi;
import ru.ixravel.android.service.AnalyticService;
import ru.ixravel.android.service.BrandsService;

public final class SearchBrandsPresenter_Factory implements Factory<SearchBrandsPresenter> {

    /**
     * Providers are stored unresolved, so constructing the factory creates no service.
     */
    private final Provider<BrandsService> brandsServiceProvider;
    private final Provider<AnalyticService> analyticServiceProvider;
    private final Provider<IxravelApi> ixravelApiProvider;

    public SearchBrandsPresenter_Factory(Provider<BrandsService> brandsServiceProvider,
                                         Provider<AnalyticService> analyticServiceProvider,
                                         Provider<IxravelApi> ixravelApiProvider) {
        this.brandsServiceProvider = brandsServiceProvider;
        this.analyticServiceProvider = analyticServiceProvider;
        this.ixravelApiProvider = ixravelApiProvider;
    }

    @Override
    public SearchBrandsPresenter get() {
        // Arguments follow the presenter constructor's order; the three types all differ, so a
        // swap would not compile.
        return new SearchBrandsPresenter(brandsServiceProvider.get(), analyticServiceProvider.get(), ixravelApiProvider.get());
    }

    public static Factory<SearchBrandsPresenter> create(Provider<BrandsService> brandsServiceProvider,
                                                        Provider<AnalyticService> analyticServiceProvider,
                                                        Provider<IxravelApi> ixravelApiProvider) {
        return new SearchBrandsPresenter_Factory(brandsServiceProvider, analyticServiceProvider, ixravelApiProvider);
    }

}
