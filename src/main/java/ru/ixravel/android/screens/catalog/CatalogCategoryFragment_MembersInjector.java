/*
 * Sets CatalogCategoryFragment.viewController from a Provider: injectMembers asks the provider for
 * an instance on each call and hands it to the static injectViewController, which can also be
 * called directly.
 */
package ru.ixravel.android.screens.catalog;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CatalogCategoryFragment_MembersInjector implements MembersInjector<CatalogCategoryFragment> {
    private final Provider<CatalogViewController> viewControllerProvider;

    public CatalogCategoryFragment_MembersInjector(Provider<CatalogViewController> viewControllerProvider) {
        this.viewControllerProvider = viewControllerProvider;
    }

    @Override
    public void injectMembers(CatalogCategoryFragment instance) {
        injectViewController(instance, this.viewControllerProvider.get());
    }

    public static MembersInjector<CatalogCategoryFragment> create(Provider<CatalogViewController> viewControllerProvider) {
        return new CatalogCategoryFragment_MembersInjector(viewControllerProvider);
    }

    /**
     * Takes Object and casts it, so passing anything other than a CatalogViewController fails with
     * ClassCastException.
     */
    public static void injectViewController(CatalogCategoryFragment instance, Object viewController) {
        instance.viewController = (CatalogViewController) viewController;
    }
}
