/*
 * Sets CatalogSubcategoryFragment.viewController from a Provider: injectMembers asks the provider
 * for an instance on each call and passes it to the static injectViewController, which can also be
 * called directly.
 */
package ru.ixravel.android.screens.catalog;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CatalogSubcategoryFragment_MembersInjector implements MembersInjector<CatalogSubcategoryFragment> {
    private final Provider<CatalogViewController> viewControllerProvider;

    public CatalogSubcategoryFragment_MembersInjector(Provider<CatalogViewController> viewControllerProvider) {
        this.viewControllerProvider = viewControllerProvider;
    }

    @Override
    public void injectMembers(CatalogSubcategoryFragment instance) {
        injectViewController(instance, this.viewControllerProvider.get());
    }

    public static MembersInjector<CatalogSubcategoryFragment> create(Provider<CatalogViewController> viewControllerProvider) {
        return new CatalogSubcategoryFragment_MembersInjector(viewControllerProvider);
    }

    /**
     * Takes Object and casts it, so a value of another type fails with ClassCastException.
     */
    public static void injectViewController(CatalogSubcategoryFragment instance, Object viewController) {
        instance.viewController = (CatalogViewController) viewController;
    }
}
