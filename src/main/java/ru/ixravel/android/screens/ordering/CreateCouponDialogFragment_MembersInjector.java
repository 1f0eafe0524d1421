/*
 * Sets CreateCouponDialogFragment's viewModel field, taking a fresh value from the provider on
 * each injectMembers call.
 */
package ru.ixravel.android.screens.ordering;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreateCouponDialogFragment_MembersInjector implements MembersInjector<CreateCouponDialogFragment> {
    private final Provider<CouponsViewController> viewModelProvider;

    public CreateCouponDialogFragment_MembersInjector(
            Provider<CouponsViewController> viewModelProvider) {
        this.viewModelProvider = viewModelProvider;
    }

    public static MembersInjector<CreateCouponDialogFragment> create(
            Provider<CouponsViewController> viewModelProvider) {
        return new CreateCouponDialogFragment_MembersInjector(viewModelProvider);
    }

    @Override
    public void injectMembers(CreateCouponDialogFragment instance) {
        injectViewModel(instance, viewModelProvider.get());
    }

    /**
     * Takes an Object and casts it, so a value that is not a CouponsViewController fails with
     * ClassCastException at the assignment.
     */
    public static void injectViewModel(CreateCouponDialogFragment instance, Object viewModel) {
        instance.viewModel = (CouponsViewController) viewModel;
    }
}
