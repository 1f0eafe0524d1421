/*
 * Declares the two sides of the brand-search screen. The View passes search text, subscribe taps
 * and adult confirmation to the Presenter, and the Presenter drives loading, connectivity, age
 * prompts, brand lists and subscription state back on the View.
 */
package ru.ixravel.android.screens.profile.brands.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import ru.ixravel.android.screens.profile.brands.model.SubscribedBrand;

public interface SearchBrandsContract {

    interface Presenter {
        /**
         * View here is the nested SearchBrandsContract.View, not android.view.View.
         */
        void bindView(@NonNull View view);
        void unbindView();

        void onViewCreated();
        void onSearchCriteriaChanged(@Nullable String searchCriteria);
        void onClickSubscribeBrand(@NonNull SubscribedBrand subscribedBrand);
        void adultConfirmed(@Nullable String searchCriteria);
    }

    interface View {
        void displayLoading();
        void hideLoading();

        void displayNeedInternet();

        void displayConfirmAdult();
        void hideConfirmAdult();

        void updateCartCounter();

        /**
         * Takes a nullable list, so implementations have to handle the absence of results.
         */
        void displayBrands(@Nullable List<SubscribedBrand> brands);

        void displayBrandSubscribed(SubscribedBrand subscribedBrand);
        void displayBrandUnsubscribed(SubscribedBrand subscribedBrand);

        /**
         * The brand is nullable, so callers may report loading without a specific brand.
         */
        void displaySubscriptionLoading(@Nullable SubscribedBrand brand);

        void displayPopularBrands(@NonNull List<SubscribedBrand> popularBrands);
    }
}
