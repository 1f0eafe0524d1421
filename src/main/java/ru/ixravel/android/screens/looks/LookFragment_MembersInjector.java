/*
 * Sets the look fragment's view controller field from a provider. injectMembers asks the provider
 * for a controller on each call and hands it to the static helper, which casts it and assigns the
 * package-visible field.
 */
package ru.ixravel.android.screens.looks;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LookFragment_MembersInjector implements MembersInjector<LookFragment> {
    private final Provider<LooksViewController> viewControllerProvider;

    public LookFragment_MembersInjector(Provider<LooksViewController> viewControllerProvider) {
        this.viewControllerProvider = viewControllerProvider;
    }

    public static MembersInjector<LookFragment> create(Provider<LooksViewController> viewControllerProvider) {
        return new LookFragment_MembersInjector(viewControllerProvider);
    }

    @Override
    public void injectMembers(LookFragment instance) {
        injectViewController(instance, viewControllerProvider.get());
    }

    public static void injectViewController(LookFragment instance, Object viewController) {
        instance.viewController = (LooksViewController) viewController;
    }
}
