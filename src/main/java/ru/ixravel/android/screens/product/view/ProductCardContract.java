/*
 * Declares the two sides of the product card screen: a View that only renders states and
 * navigates, and a Presenter that receives user events and decides what the View shows. The
 * Presenter gets its View through bindView and gives it up with unbindView. Loading starts from
 * onViewCreated with a product id. After that, the View is driven through the display, enable and
 * disable calls below. Two int constants give distinct codes for user intents.
 */
package ru.ixravel.android.screens.product.view;

import io.reactivex.Single;

import java.util.List;

import ru.ixravel.android.models.AppliedDiscount;
import ru.ixravel.android.models.Product;
import ru.ixravel.android.screens.Router;
import ru.ixravel.android.screens.product.model.ProductSize;
import ru.ixravel.android.screens.product.view.tardis.TardisSize;
import ru.ixravel.android.service.TardisService;

public interface ProductCardContract {

    /**
     * The values 1 and 2 differ, so an int holding one of them tells buying apart from selecting.
     */
    int USER_INTENT_BUY = 1;

    int USER_INTENT_SELECT = 2;

    /**
     * Every method here returns void, so the View reports nothing back; user actions reach the
     * Presenter only through the Presenter's own methods.
     */
    interface View {

        void displayNeedInternet();

        /**
         * Takes the text to show for a failed request to the app's API, kept apart from the
         * no-connection case handled by displayNeedInternet.
         */
        void displayIxravelApiError(String message);

        /**
         * Paired with hideLoading, which undoes it.
         */
        void displayLoading();

        void hideLoading();

        void displayProduct(Product product);

        /**
         * The int is the index of the tapped image in the product's image list, the same kind of
         * position that onClickProductImage receives.
         */
        void displayFullscreenImage(int position);

        void displayProductSizes();

        void displayUpsellProduct(Product product, Router.SharedElements sharedElements);

        void displayProductReviews(Product product);

        void displayAllProducts(Product product);

        void displayAllProductsBrand(Product product);

        void displayAllReviews(Product product);

        void displayCertificate();

        void displayProductDescription(Product product);

        void displaySizeTable(Product product);

        void displayChangeDeliveryCity(Product product);

        void displayProductSharing(Product product);

        /**
         * The rendering is picked from the TardisService status value alone; no product is passed.
         */
        void displayTardis(TardisService.TardisStatus tardisStatus);

        /**
         * One of five product-type calls; none takes arguments, so the type is chosen by which
         * method is called.
         */
        void displayBasicProductTypeInformation();

        void displayEuroProductTypeInformation();

        void displayBoutiqueProductTypeInformation();

        void displayLetoileProductTypeInformation();

        void displayMarketplaceProductTypeInformation();

        void displayBoutiqueExtendedInformation();

        void displayBrand(String brand);

        /**
         * All sold-out state arrives in one call. The flags say whether the product is of type
         * "euro" and whether it is alcohol.
         */
        void displaySoldOut(boolean isSoldOut, List<Product> products, boolean isEuro, boolean isAlcohol);

        void displayAdultBlock();

        void displayDiscountDescription(List<AppliedDiscount> appliedDiscounts);

        void displayNumberOfProductsInCart();

        void navigateToCart();

        void notifyProductAddedToCart(Product product);

        void displayVideoAvailable();

        void displayVideoNotAvailable();

        /**
         * Views arrive as a nullable Integer, while orders arrive as already formatted text.
         */
        void displayViewsCount(Integer viewsCount);

        void displayOrdersCount(String ordersCount);

        void playVideo();

        /**
         * Takes the new count directly, unlike displayNumberOfProductsInCart, which takes none.
         */
        void updateNumberOfProductsInCart(int numberOfProducts);

        void displayFavoriteFeature();

        void displayProductInFavorites();

        void displayProductNotInFavorites();

        /**
         * This call and the two below each take the affected ProductSize, so the View can update
         * one size instead of the whole list.
         */
        void displayProductSize(ProductSize size);

        void displayProductSizeFavored(ProductSize size);

        void displayProductSizeRemovedFromFavorites(ProductSize size);

        void displayBrandSubscribed();

        void displayBrandNotSubscribed();

        void displayBrandSubscriptionRequested();

        void displayReviewAlreadyLeft();

        void enableLeaveReviewFeature();

        void disableLeaveReviewFeature();

        /**
         * Takes a flag instead of an enable and disable pair, unlike the neighbouring review
         * calls.
         */
        void displayProductHasNoReviews(boolean hasNoReviews);

        void enableAllReviewsFeature();

        void disableAllReviewsFeature();

        void enableSizeTableFeature();

        void disableSizeTableFeature();

        void disablePanoramaFeature();

        void enablePanoramaFeature();

        void enablePlayVideoFeature();

        void navigateToPanoramaScreen(Product product);

        void disableDifferentColorsFeature();

        void enableDifferentColorsFeature();

        void displayDifferentColorsFeatureHint();

    }

    interface Presenter {

        /**
         * bindView and unbindView mark the span in which the Presenter holds a View.
         */
        void bindView(View view);

        void unbindView();

        void onViewCreated(String productId);

        void playVideoClicked();

        /**
         * Overloaded: this form carries the size to favor, and the form below takes no size.
         */
        void onClickFavorite(ProductSize size);

        void onClickFavorite();

        void onClickProductSizeSpinner();

        void onClickProductSize(ProductSize productSize);

        void onClickProductTypeHelp();

        void onClickProductImage(int position);

        void onClickProductDescription();

        void onClickUpsellProduct(Product upsellProduct, Router.SharedElements sharedElements);

        void onClickLeaveReview();

        void onClickProductReviews();

        void onClickAllProducts();

        void onClickAllProductsBrand();

        void onClickAllReviews();

        void onClickCertificate();

        void onClickSizeTable();

        void onClickChangeDeliveryCity();

        void onTardisHintDisplayed();

        /**
         * Takes a list, so several sizes can be sent in one click.
         */
        void onClickTardis(List<TardisSize> size);

        void onClickShareProduct();

        void onClickBrand();

        void onClickBrandSubscription();

        void onClickCart();

        void onClickGoToCart();

        void discountDescriptionClicked();

        void onClickPanorama();

        /**
         * Returns an RxJava Single, which emits exactly one Boolean or an error to whoever
         * subscribes, instead of pushing the result to the View.
         */
        Single<Boolean> receivedFinalPrice();

        void videoBecomeVisible();

        void differentColorsClicked();
    }
}
