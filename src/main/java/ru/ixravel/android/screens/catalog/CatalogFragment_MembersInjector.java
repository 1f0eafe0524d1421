/*
 * Fills CatalogFragment's viewController, abService and analyticService from three Providers.
 * injectMembers asks each provider for an instance once per call, in the order controller, A/B
 * service, analytics service, and passes each result to its static setter. The setters can also be
 * called alone, for example to set a single field. Only the view controller setter takes Object
 * and casts it.
 */
package ru.ixravel.android.screens.catalog;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.ixravel.android.service.ABService;
import ru.ixravel.android.service.AnalyticService;

public final class CatalogFragment_MembersInjector implements MembersInjector<CatalogFragment> {
    private final Provider<CatalogViewController> viewControllerProvider;

    private final Provider<ABService> abServiceProvider;

    private final Provider<AnalyticService> analyticServiceProvider;

    public CatalogFragment_MembersInjector(Provider<CatalogViewController> viewControllerProvider, Provider<ABService> abServiceProvider, Provider<AnalyticService> analyticServiceProvider) {
        this.viewControllerProvider = viewControllerProvider;
        this.abServiceProvider = abServiceProvider;
        this.analyticServiceProvider = analyticServiceProvider;
    }

    @Override
    public void injectMembers(CatalogFragment instance) {
        // Each get call may yield a new or a shared instance, depending on how the provider is
        // scoped.
        injectViewController(instance, this.viewControllerProvider.get());

        injectAbService(instance, this.abServiceProvider.get());

        injectAnalyticService(instance, this.analyticServiceProvider.get());

    }

    public static MembersInjector<CatalogFragment> create(Provider<CatalogViewController> viewControllerProvider, Provider<ABService> abServiceProvider, Provider<AnalyticService> analyticServiceProvider) {
        return new CatalogFragment_MembersInjector(viewControllerProvider, abServiceProvider, analyticServiceProvider);
    }

    /**
     * The Object parameter is cast, so a value of another type fails with ClassCastException.
     */
    public static void injectViewController(CatalogFragment instance, Object viewController) {
        instance.viewController = (CatalogViewController) viewController;
    }

    public static void injectAbService(CatalogFragment instance, ABService abService) {
        instance.abService = abService;
    }

    public static void injectAnalyticService(CatalogFragment instance, AnalyticService analyticService) {
        instance.analyticService = analyticService;
    }
}
