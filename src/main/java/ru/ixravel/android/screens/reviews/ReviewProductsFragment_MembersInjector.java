/*
 * Sets the view controller on a ReviewProductsFragment, taking a fresh value from the provider for
 * each fragment it injects.
 */
package ru.ixravel.android.screens.reviews;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReviewProductsFragment_MembersInjector implements MembersInjector<ReviewProductsFragment> {
    private final Provider<ReviewProductsViewController> viewControllerProvider;

    public ReviewProductsFragment_MembersInjector(Provider<ReviewProductsViewController> viewControllerProvider) { this.viewControllerProvider = viewControllerProvider; }

    public static MembersInjector<ReviewProductsFragment> create(
            Provider<ReviewProductsViewController> viewControllerProvider) {
        return new ReviewProductsFragment_MembersInjector(viewControllerProvider);

    }

    @Override
    public void injectMembers(ReviewProductsFragment instance) { injectViewController(instance, viewControllerProvider.get()); }

    /**
     * The parameter is an Object that is cast, so a value of another type fails here with
     * ClassCastException.
     */
    public static void injectViewController(
            ReviewProductsFragment instance,
            Object viewController) {
        instance.viewController = (ReviewProductsViewController) viewController;
    }
}
