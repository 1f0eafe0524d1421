/*
 * Declares the two sides of the subscribed-brands screen. Presenter receives view attachment and
 * detachment, the screen's start, taps, swipes, tab selection and hint events; View renders
 * categories, recommended and subscribed brands, the brand filter and action hints, loading state,
 * per-brand subscription state, and navigation to a brand, a product or the need-internet screen.
 * Most presenter methods return nothing and answer through View calls; onSubscriptionStatusChanged
 * is the exception and answers through a Single.
 */
package ru.ixravel.android.screens.profile.brands.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.Single;

import java.util.List;

import ru.ixravel.android.models.Brand;
import ru.ixravel.android.models.Product;
import ru.ixravel.android.models.RecommendedBrand;
import ru.ixravel.android.network.responses.BrandsResponse;

public interface SubscribedBrandsContract {
    interface Presenter {
        void bindView(@NonNull View view);
        void unbindView();

        void onViewCreated();
        /**
         * Its result arrives as one Boolean or an error through the returned Single, so a caller
         * subscribes to learn the outcome instead of waiting for a View call.
         */
        Single<Boolean> onSubscriptionStatusChanged(@NonNull RecommendedBrand brand);

        void onClickAddBrand();
        void onClickAddProductToFavorites(@NonNull Product product);
        void onClickRemoveProductFromFavorites(@NonNull Product product);

        void onClickOutsideActionHint();
        void onSwipeInsideActionHint();

        void brandsFilterHintDisplayed();
        void onClickBrand(@NonNull Brand brand);
        /**
         * Tabs are identified by their title string, not by an index or id.
         */
        void onCategoryTabSelected(@NonNull String categoryTitle);

        void onClickProduct(@NonNull Product product);

        /**
         * Takes a plain Brand, while recommended brands go through onSubscriptionStatusChanged
         * with a RecommendedBrand.
         */
        void onClickSubscribeBrand(@NonNull Brand brand);

        void recommendedBrandSubscribed();
    }

    interface View {
        void displayCategories(@NonNull List<BrandsResponse.BrandSectionInfo> sectionsInfo);
        void displayRecommendedBrands(@NonNull List<RecommendedBrand> brands);

        void displaySearchBrands();
        /**
         * Gets the same section list type as displayCategories, so both can be drawn from one
         * BrandsResponse.
         */
        void displayBrandsFilterHint(@NonNull List<BrandsResponse.BrandSectionInfo> sectionsInfo);

        void displaySubscribedBrands(@NonNull List<Brand> brands);
        void displayActionHint();
        void hideActionHint();
        /**
         * brandName may be null, unlike the other arguments here.
         */
        void displayBrand(@Nullable String brandName);
        void displayProduct(@NonNull Product product);
        void displayLoading();
        void hideLoading();

        /**
         * Each takes the affected brand so the view can update that one item instead of reloading
         * the list.
         */
        void displayBrandSubscribed(@NonNull Brand brand);
        void displayBrandUnsubscribed(@NonNull Brand brand);

        void displayNeedInternet();
    }
}
