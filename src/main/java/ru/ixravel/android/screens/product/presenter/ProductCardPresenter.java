/*
 * Presenter for the product card screen: it loads one product by code, pushes its details to a
 * bound view and reacts to the user's taps on that view. Expected order is bindView, then
 * onViewCreated with the product code, then any clicks, then unbindView. The fields product,
 * productSize and productSizeIntent are shared state: onViewCreated fills product, a size comes
 * from the size list or from a single-item product, and the intent tells onClickProductSize
 * whether choosing a size should also add to the cart. Network and storage work runs on the io
 * scheduler and view calls are made on the main thread. Favorites and brand subscriptions change
 * through actions dispatched to the shared Store, and screen changes go through the MainActivity
 * router.
 */
package ru.ixravel.android.screens.product.presenter;

import androidx.core.util.Pair;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

import ru.ixravel.android.MainActivity;
import ru.ixravel.android.models.FavoriteProduct;
import ru.ixravel.android.models.Items;
import ru.ixravel.android.models.Product;
import ru.ixravel.android.network.ixravel.IxravelApiException;
import ru.ixravel.android.network.responses.ProductResponse;
import ru.ixravel.android.redux.InfrastructureKt;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.redux.action.AddProductToFavorites;
import ru.ixravel.android.redux.action.AddSubscribedBrand;
import ru.ixravel.android.redux.action.RemoveProductFromFavorites;
import ru.ixravel.android.redux.action.RemoveSubscribedBrand;
import ru.ixravel.android.redux.action.SetFileNamePDF;
import ru.ixravel.android.screens.Router;
import ru.ixravel.android.screens.product.model.ProductSize;
import ru.ixravel.android.screens.product.view.ProductCardContract;
import ru.ixravel.android.screens.product.view.tardis.TardisSize;
import ru.ixravel.android.screens.product.view.tardis.TardisViewController;
import ru.ixravel.android.screens.profile.brands.model.SubscribedBrand;
import ru.ixravel.android.screens.reviews.Review;
import ru.ixravel.android.screens.reviews.leavereview.LeaveReviewFragment;
import ru.ixravel.android.service.ABService;
import ru.ixravel.android.service.AnalyticService;
import ru.ixravel.android.service.BrandsService;
import ru.ixravel.android.service.CartService;
import ru.ixravel.android.service.DynamicYieldService;
import ru.ixravel.android.service.ProductService;
import ru.ixravel.android.service.SystemService;
import ru.ixravel.android.service.TardisService;
import ru.ixravel.android.service.UserService;
import ru.ixravel.android.utils.StringUtils;

public final class ProductCardPresenter implements ProductCardContract.Presenter {

    private final ProductService productService;
    private final BrandsService brandsService;
    private final CartService cartService;
    private final AnalyticService analyticService;
    private final UserService userService;
    private final SystemService systemService;
    private final TardisViewController tardisViewController;
    private final ABService abService;

    /**
     * Store subscription made in bindView, null until the first bind; it is the only subscription
     * unbindView cancels.
     */
    private Disposable stateSubscription;
    /**
     * Loaded product, null until the request in onViewCreated succeeds, so most click handlers do
     * nothing before then.
     */
    private Product product;
    /**
     * Chosen size, either picked from the size list or preset for a product with exactly one item.
     * While null, favorites use the "all_sizes" key and onClickCart opens the size list instead of
     * adding to the cart.
     */
    private ProductSize productSize;
    /**
     * Null before bindView and after unbindView; asynchronous callbacks check it before every use
     * because they can finish after the screen is unbound.
     */
    private ProductCardContract.View view;
    /**
     * Performance trace that runs from the start of onViewCreated until the product sections have
     * been drawn; one trace object per presenter.
     */
    private Trace cardTrace = FirebasePerformance.getInstance().newTrace("productCardLoading");

    /**
     * Why the size list was opened: onClickCart sets USER_INTENT_BUY and the spinner sets
     * USER_INTENT_SELECT. It starts at the int default 0 and is read only in onClickProductSize.
     */
    private int productSizeIntent;

    @Inject
    ProductCardPresenter(final ProductService productService, final BrandsService brandsService, final CartService cartService,
                         final AnalyticService analyticService, final UserService userService, final SystemService systemService,
                         TardisViewController tardisViewController, ABService abService) {
        this.productService = productService;
        this.brandsService = brandsService;
        this.cartService = cartService;
        this.analyticService = analyticService;
        this.userService = userService;
        this.systemService = systemService;
        this.tardisViewController = tardisViewController;
        this.abService = abService;
    }

    @Override
    public void bindView(ProductCardContract.View view) {
        this.view = view;

        // Any store change redraws the favorite marker. The favorite state lives in the store and
        // can change outside this screen. Disposed in unbindView, or here when bound again.
        if (stateSubscription != null) {
            stateSubscription.dispose();
        }
        // Inside this lambda, view is the bindView parameter captured at bind time, not the field.
        // So it is disposing the subscription, not nulling the field, that stops these calls after
        // unbind. product is read at emission time and is null until loading finishes.
        stateSubscription = Store.INSTANCE.getStateObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(
                state -> {
                    if (product != null && view != null) {
                        if (isFavorite(product)) {
                            view.displayProductInFavorites();
                        } else {
                            view.displayProductNotInFavorites();
                        }
                    }
                }
        );
    }

    @Override
    public void onViewCreated(final String productCode) {
        // Stopped inside the success path below, after all display methods have run.
        cardTrace.start();

        // Cart count is shown at once, without waiting for the product request.
        if (view != null) view.displayNumberOfProductsInCart();

        // Chain: fetch the product on io, store it as the selected product and add it to recent
        // products, draw it on the main thread, then load the Tardis status together with the hint
        // flag, and finally record the analytics event. The Disposable is not kept, so unbindView
        // does not stop this chain; every view call inside checks for null.
        productService
                .requestProduct(productCode)
                .subscribeOn(Schedulers.io())
                .flatMap(product -> productService.setSelectedProduct(product).andThen(Single.just(product)))
                .flatMap(product -> productService.addToRecentProducts(product).andThen(Single.just(product)))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    if (view != null) view.displayLoading();
                })
                .flatMap(product -> {
                    if (view != null) view.hideLoading();

                    // Stored before drawing so click handlers and the store subscription can use
                    // it from this point on.
                    this.product = product;

                    // Must run before displayFavoriteStatus: for a single-item product it sets
                    // productSize. For example, with one item whose variant code is "123", the
                    // favorite check then looks for (sku, "123") instead of (sku, "all_sizes").
                    displayProductMainInformation(product);
                    displayProductType(product);
                    displayProductDescription(product);
                    displayFavoriteStatus(product);
                    displayBrandSubscriptionStatus(product);
                    displayAllReviewsFeatureStatus(product);
                    displayLeaveReviewFeatureStatus(product);
                    displayVideoAvailability(product);
                    displayCertificate(product);
                    // Measures only up to the synchronous display calls; asynchronous requests
                    // they start, such as the brand subscription lookup, finish later.
                    cardTrace.stop();

                    if (product.isConfirmAdult()) {
                        if (view != null) view.displayAdultBlock();
                    }

                    // Next step of the chain; per the pair below, this Single yields a
                    // TardisService.TardisStatus.
                    return productService.hasTardisMeasurements();
                })
                .zipWith(userService.isTardisFeatureDiscovered(), Pair::new)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMapCompletable(pair -> {
                    if (view != null) {
                        TardisService.TardisStatus tardisStatus = pair.first;
                        // The hint shows only when the feature is not yet discovered: second=false
                        // gives shouldDisplayHint=true. onTardisHintDisplayed records discovery,
                        // so the next card gets false.
                        tardisStatus.setShouldDisplayHint(!pair.second);

                        view.displayTardis(tardisStatus);
                    }

                    // Runs even when the view is gone. Records the opening, then calls
                    // addToRecentProducts a second time with the stored product.
                    return analyticService
                            .recordProductCardOpenedEvent(product)
                            .andThen(productService.addToRecentProducts(product));
                })
                .subscribe(
                        () -> {

                        },
                        e -> {
                            // Any failure in the chain, including analytics, only logs and hides
                            // loading; no message reaches the user.
                            e.printStackTrace();

                            if (view != null) view.hideLoading();
                        }
                )
        ;
    }

    /**
     * Called when a size is picked from the list. It stores the size, redraws the favorite marker
     * (favorites are keyed per size) and shows the size. When the list was opened by onClickCart,
     * it then adds the product to the cart.
     */
    @Override
    public void onClickProductSize(ProductSize productSize) {
        if (product == null) return;

        this.productSize = productSize;
        displayFavoriteStatus(product);

        if (view != null) view.displayProductSize(productSize);

        // Only USER_INTENT_BUY acts here. The intent is not reset, so it keeps its value until
        // onClickCart or the spinner sets it again.
        switch (productSizeIntent) {
            case ProductCardContract.USER_INTENT_BUY:
                if (product != null) {
                    // No cart request for a product with exactly one item. Its size is preset on
                    // load, so onClickCart adds it directly instead of opening this list.
                    if (product.getItems().size() != 1) {
                        // Emits the new cart count, which updates the badge before the analytics
                        // event is sent.
                        cartService.requestAddToCart(product, productSize.getCode())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnSubscribe(disposable -> {
                                    if (view != null) view.displayLoading();
                                })
                                .flatMapCompletable(productsInCart -> {
                                    if (view != null) {
                                        view.hideLoading();
                                        view.updateNumberOfProductsInCart(productsInCart);
                                        view.notifyProductAddedToCart(product);
                                    }

                                    if (product != null) {
                                        return analyticService.recordAddToCartEvent(product, productSize);
                                    } else {
                                        return Completable.complete();
                                    }
                                })
                                .subscribe(
                                        () -> {

                                        },
                                        e -> {
                                            // Field is read once so the null check and hideLoading
                                            // use the same reference. Only the app's API exception
                                            // shows a message; other errors just hide loading.
                                            ProductCardContract.View currentView = view;

                                            if (currentView == null) {
                                                return;
                                            }

                                            currentView.hideLoading();

                                            if (e instanceof IxravelApiException) {
                                                view.displayIxravelApiError(e.getMessage());
                                            }
                                        }
                                )
                        ;
                    }
                }
                break;
        }
    }

    @Override
    public void onClickProductTypeHelp() {
        // Only the "boutique" product type has extended help; other types ignore the tap.
        if (view != null) {
            if (product != null) {
                if (product.getProductType().equals("boutique")) {
                    view.displayBoutiqueExtendedInformation();
                }
            }
        }
    }

    @Override
    public void onClickProductDescription() {
        if (view != null) {
            if (product != null) {
                view.displayProductDescription(product);
            }
        }
    }

    @Override
    public void onClickProductReviews() {
        // Reviews come from the product response held in the Store, not from product, and the tap
        // is ignored while that response or its review list is missing.
        if (view == null || product == null) return;
        ProductResponse productResponse = Store.INSTANCE.getState().getProductResponse();
        if (productResponse == null || productResponse.getReviews() == null) return;

        // A non-empty list opens the reviews. An empty one shows the no-reviews screen, told
        // whether this user already reviewed the product.
        if (productResponse.getReviews().size() > 0) {
            view.displayProductReviews(product);
        } else {
            view.displayProductHasNoReviews(product.isReviewed());
        }
    }

    @Override
    public void onClickShareProduct() {
        if (view != null) {
            if (product != null) {
                view.displayProductSharing(product);
            }
        }
    }

    @Override
    public void onClickFavorite() {
        // Toggles the favorite for the chosen size, or for the "all_sizes" key when none is
        // chosen. The marker itself is redrawn by the store subscription from bindView. The
        // tracking event always uses the first item's variant code, so items must not be empty.
        if (view != null) {
            if (product != null) {
                if (isFavorite(product)) {
                    Store.INSTANCE.dispatch(new RemoveProductFromFavorites(new FavoriteProduct(product.getSkuNumber(), productSize != null ? productSize.getCode() : "all_sizes")));
                    DynamicYieldService.INSTANCE.productUnfavoredEvent(product.getSkuNumber(), product.getItems().get(0).getVariantCode());
                } else {
                    Store.INSTANCE.dispatch(new AddProductToFavorites(new FavoriteProduct(product.getSkuNumber(), productSize != null ? productSize.getCode() : "all_sizes")));
                    DynamicYieldService.INSTANCE.productFavoredEvent(product.getSkuNumber(), product.getItems().get(0).getVariantCode());
                }
            }
        }
    }

    private boolean isFavorite(final Product product) {
        // Copies the Store's favorite list into a List synchronously on the calling thread with
        // blockingGet.
        final List<FavoriteProduct> favorites = Observable.fromIterable(Store.INSTANCE.getState().getFavoriteProducts()).toList().blockingGet();

        // Match relies on FavoriteProduct's equals with the same key as onClickFavorite. With no
        // size chosen the key is (sku, "all_sizes"), so a favorite saved for size code "42" does
        // not count here.
        return favorites.contains(new FavoriteProduct(product.getSkuNumber(), productSize != null ? productSize.getCode() : "all_sizes"));
    }

    /**
     * Add or remove product in the given size from favorites
     *
     * @param productSize size of the item
     */
    @Override
    public void onClickFavorite(final ProductSize productSize) {
        if (view == null || product == null) return;

        if (InfrastructureKt.contains(Store.INSTANCE.getState().getFavoriteProducts(), product.getSkuNumber(), productSize.getCode())) {
            Store.INSTANCE.dispatch(new RemoveProductFromFavorites(new FavoriteProduct(product.getSkuNumber(), productSize.getCode())));
            DynamicYieldService.INSTANCE.productUnfavoredEvent(product.getSkuNumber(), productSize.getCode());
        } else {
            Store.INSTANCE.dispatch(new AddProductToFavorites(new FavoriteProduct(product.getSkuNumber(), productSize.getCode())));
            DynamicYieldService.INSTANCE.productFavoredEvent(product.getSkuNumber(), productSize.getCode());
        }
    }

    @Override
    public void onClickGoToCart() {
        if (view != null) {
            view.navigateToCart();
        }
    }

    @Override
    public void onClickUpsellProduct(Product upsellProduct, Router.SharedElements sharedElements) {
        if (view != null) {
            view.displayUpsellProduct(upsellProduct, sharedElements);
        }
    }

    @Override
    public void onClickAllReviews() {
        if (view != null) {
            if (product != null) {
                view.displayAllReviews(product);
            }
        }
    }

    @Override
    public void onClickLeaveReview() {
        // Authentication is checked on io and the result handled on the main thread; view and
        // product are checked inside because the answer arrives later.
        userService
                .isUserAuthenticated()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isUserAuthenticated -> {
                    if(view != null && product != null) {
                        // A signed-in user goes straight to the leave-review screen with the
                        // product's sku, no-size flag and fit variants.
                        if(isUserAuthenticated) {
                            MainActivity
                                    .getRouter()
                                    .to(Router.Screen.LEAVE_REVIEW)
                                    .withArguments(
                                            new LeaveReviewFragment.Arguments(
                                                    product.getSkuNumber(),
                                                    product.isNoSize(),
                                                    product.getFitVariants(),
                                                    true
                                            )
                                    )
                                    .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
                                    .navigate();

                        } else {
                            // Otherwise the same leave-review screen and arguments are registered
                            // as the return target first, and only then is the identification
                            // screen opened.
                            MainActivity.getRouter()
                                    .setScreenToReturnToAfterAuthentication(
                                            new Router.NavigableScreen(
                                                    Router.Screen.LEAVE_REVIEW,
                                                    Router.Screen.LEAVE_REVIEW,
                                                    new LeaveReviewFragment.Arguments(
                                                            product.getSkuNumber(),
                                                            product.isNoSize(),
                                                            product.getFitVariants(),
                                                            true
                                                    )
                                            )
                                    );
                            MainActivity.getRouter()
                                    .to(Router.Screen.IDENTIFICATION)
                                    .withAnimation(Router.Animation.FADE_IN)
                                    .navigate();
                        }
                    }
                });
    }

    @Override
    public void onClickCertificate() {
        // File name goes into the Store before the PDF screen is opened. This runs whatever the
        // view or product state.
        Store.INSTANCE.dispatch(new SetFileNamePDF("certificate_baldinini_trend.pdf"));
        MainActivity.getRouter()
                .to(Router.Screen.PDF_RENDER)
                .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
                .navigate();
    }

    @Override
    public void onClickBrand() {
        if (view != null) {
            if(product != null) {
                // The brand is wrapped in a SubscribedBrand with 0 as the second argument only to
                // build the brand query.
                view.displayBrand(brandsService.getQueryForBrand(new SubscribedBrand(product.getBrand(), 0)));
            }
        }
    }

    /**
     * Toggles the subscription to the product's brand. It loads the subscribed brands on io,
     * dispatches add or remove to the Store, then updates the view on the main thread. Errors are
     * only logged.
     */
    @Override
    public void onClickBrandSubscription() {
        if(product == null) return;

        SubscribedBrand subscribedBrand = new SubscribedBrand(product.getBrand(), 0);

        brandsService
                .requestSubscribedBrands()
                .subscribeOn(Schedulers.io())
                .toList()
                .flatMapCompletable(subscribedBrands -> {
                    // contains relies on SubscribedBrand's equals against the (brand, 0) object
                    // built above. This step, including the dispatch, runs on the io thread.
                    if(subscribedBrands.contains(subscribedBrand)) {
                        Store.INSTANCE.dispatch(new RemoveSubscribedBrand(subscribedBrand.getName()));

                        // subscribeOn(main thread) makes the view update inside fromAction run on
                        // the UI thread.
                        return Completable.fromAction(
                                () -> {
                                    if (view != null) {
                                        view.displayBrandNotSubscribed();
                                    }
                                }
                        ).subscribeOn(AndroidSchedulers.mainThread())
                                ;
                    } else {
                        Store.INSTANCE.dispatch(new AddSubscribedBrand(subscribedBrand.getName()));

                        return Completable.fromAction(
                                () -> {
                                    if (view != null) {
                                        view.displayBrandSubscribed();
                                    }
                                }
                        ).subscribeOn(AndroidSchedulers.mainThread())
                                ;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    // Shown as soon as the request is subscribed, before the brand list arrives.
                    if (view != null) {
                        view.displayBrandSubscriptionRequested();
                    }
                })
                .subscribe(
                        () -> {

                        },
                        Throwable::printStackTrace
                )

        ;
    }

    @Override
    public void onClickAllProductsBrand() {
        if (view != null) {
            if(product != null) {
                view.displayAllProductsBrand(product);
            }
        }
    }

    @Override
    public void onClickAllProducts() {
        if (view != null) {
            if (product != null) {
                view.displayAllProducts(product);
            }
        }
    }

    @Override
    public void onClickSizeTable() {
        if (view != null) {
            if (product != null) {
                view.displaySizeTable(product);
            }
        }
    }

    @Override
    public void onClickChangeDeliveryCity() {
        if(view != null) {
            if(product != null) {
                view.displayChangeDeliveryCity(product);
            }
        }
    }

    /**
     * Draws the core product block and turns size table, panorama and colors features on or off.
     * For a product with exactly one item it also presets productSize.
     */
    private void displayProductMainInformation(final Product product) {
        if (view == null) return;

        view.displayProduct(product);

        // Orders count wins over views count, and each needs its A/B flag. For example, with the
        // orders flag on but an empty orders count, the views count is shown if its flag is on and
        // the value is not null.
        if (abService.hasOrdersCount() && !StringUtils.isNullOrEmpty(product.getOrdersCount())) {
            view.displayOrdersCount(product.getOrdersCount());
        } else if (abService.hasViewsCount() && product.getBlackFridayViews() != null) {
            view.displayViewsCount(product.getBlackFridayViews());
        }

        if (product.hasSizeOptions()) {
            view.enableSizeTableFeature();
        } else {
            view.disableSizeTableFeature();
        }

        if (product.getPhoto360() != null) {
            view.enablePanoramaFeature();
        } else {
            view.disablePanoramaFeature();
        }

        if (product.getSimilarColors() != null) {
            view.enableDifferentColorsFeature();

            // The colors hint shows only until differentColorsClicked marks the feature
            // discovered. No scheduler is set here.
            userService
                    .isDifferentColorsFeatureDiscovered()
                    .subscribe(
                            isDiscovered -> {
                                if (!isDiscovered) {
                                    view.displayDifferentColorsFeatureHint();
                                }
                            }
                    );
        } else {
            view.disableDifferentColorsFeature();
        }

        // Third argument is true only when the product type is "euro".
        view.displaySoldOut(product.isSoldOut(), product.getSameProducts(), product.getProductType().equals("euro"), product.isAlcohol());

        final List<Items> items = product.getItems();
        // With several items the size stays as it was (null on first load) until the user picks
        // one.
        if (items.size() == 1) {
            final Items item = items.get(0);
            final ProductSize productSize = new ProductSize(
                    item.getSize(), item.getVariantCode(), item.getQuantity(), product.isNoSize(), item.isFavored(), item.getSizeDetails());
            this.productSize = productSize;

            view.displayProductSize(productSize);
        }
    }

    private void displayProductType(final Product product) {
        if (view == null) return;

        // Priority: the isLetoile flag, then a main campaign of type "RESELLERS", then the product
        // type. A type other than basic, euro or boutique shows no type information.
        if(product.isLetoile()) {
            view.displayLetoileProductTypeInformation();
        } else if(product.getMainCampaign() != null && "RESELLERS".equals(product.getMainCampaign().getType())) {
            view.displayMarketplaceProductTypeInformation();
        } else switch (product.getProductType()) {
            case "basic":
                view.displayBasicProductTypeInformation();
                break;
            case "euro":
                view.displayEuroProductTypeInformation();
                break;
            case "boutique":
                view.displayBoutiqueProductTypeInformation();
                break;
        }
    }

    private void displayCertificate(final Product product) {
        if (view == null) return;

        // Shown only when the A/B flag is on and the brand equals the one fixed brand name.
        // onClickCertificate opens the matching fixed PDF.
        if (abService.hasCertificate() && product.getBrand() != null && product.getBrand().equals("Baldinini Trend")) {
            view.displayCertificate();
        }
    }

    private void displayProductDescription(final Product product) {
        if (view == null) return;

        view.displayProductDescription(product);

        if (product.isReviewed()) {
            view.displayReviewAlreadyLeft();
        }
    }

    private void displayFavoriteStatus(final Product product) {
        if (view == null) return;

        if (isFavorite(product)) {
            view.displayProductInFavorites();
        } else {
            view.displayProductNotInFavorites();
        }
    }

    private void displayBrandSubscriptionStatus(final Product product) {
        // No view check before the request because the answer is asynchronous; the view is checked
        // when it arrives.
        brandsService
                .requestSubscribedBrands()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .toList()
                .subscribe(subscribedBrands -> {
                    // Linear search by brand name: the first match shows "subscribed" and returns,
                    // and no match shows "not subscribed".
                    for(SubscribedBrand subscribedBrand : subscribedBrands) {
                        if(subscribedBrand.getName().equals(product.getBrand())) {
                            if (view != null) {
                                view.displayBrandSubscribed();
                            }
                            return;
                        }
                    }

                    if (view != null) {
                        view.displayBrandNotSubscribed();
                    }
                }, Throwable::printStackTrace);
    }

    private void displayAllReviewsFeatureStatus(final Product product) {
        if (view == null) return;
        ProductResponse productResponse = Store.INSTANCE.getState().getProductResponse();
        List<Review> reviews = null;
        if (productResponse != null) {
            reviews = productResponse.getReviews();
            // Needs more than two reviews in the Store response: 3 enables the feature, 2 disables
            // it. With no response neither call is made.
            if (reviews != null && reviews.size() > 2) {
                view.enableAllReviewsFeature();
            } else {
                view.disableAllReviewsFeature();
            }
        }
    }

    private void displayLeaveReviewFeatureStatus(final Product product) {
        // Enabled or disabled according to product.isReviewed(). The authentication Single only
        // decides when this runs, on the main thread.
        userService
                .isUserAuthenticated()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isUserAuthenticated -> {
                    if(view == null) return;

                    if(product.isReviewed()) {
                        view.disableLeaveReviewFeature();
                    } else {
                        view.enableLeaveReviewFeature();
                    }
                });
    }

    @Override
    public void unbindView() {
        // Nulls the view first so callbacks still in flight become no-ops; only the store
        // subscription is actually cancelled.
        view = null;

        if (stateSubscription != null) {
            stateSubscription.dispose();
        }
    }

    @Override
    public void onClickProductImage(int position) {
        if (view != null) {
            view.displayFullscreenImage(position);
        }
    }

    private void displayVideoAvailability(final Product product) {
        if (view == null) return;

        if (product.isVideoAvailable()) {
            view.displayVideoAvailable();
        } else {
            view.displayVideoNotAvailable();
        }
    }

    @Override
    public void onClickCart() {
        // Three cases. With a view and no size, it records USER_INTENT_BUY and opens the size
        // list, and onClickProductSize finishes the purchase. With a product and size, it adds to
        // the cart directly. Otherwise nothing happens.
        if(view != null && productSize == null) {
            productSizeIntent = ProductCardContract.USER_INTENT_BUY;
            view.displayProductSizes();
        } else if (product != null && productSize != null) {
            cartService.requestAddToCart(product, productSize.getCode())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> {
                        if (view != null) view.displayLoading();
                    })
                    .flatMapCompletable(productsInCart -> {
                        if (view != null) {
                            view.hideLoading();
                            view.updateNumberOfProductsInCart(productsInCart);
                            view.notifyProductAddedToCart(product);
                        }

                        if (product != null) {
                            return analyticService.recordAddToCartEvent(product, productSize);
                        } else {
                            return Completable.complete();
                        }
                    })
                    .subscribe(
                            () -> {

                            },
                            e -> {
                                // Same handling as in onClickProductSize: hide loading, and show a
                                // message only for the app's API exception.
                                ProductCardContract.View currentView = view;

                                if (currentView == null) {
                                    return;
                                }

                                currentView.hideLoading();

                                if (e instanceof IxravelApiException) {
                                    view.displayIxravelApiError(e.getMessage());
                                }
                            }
                    )
            ;
        }
    }

    @Override
    public void onClickPanorama() {
        if (view == null || product == null) return;

        view.navigateToPanoramaScreen(product);
    }

    @Override
    public void onClickProductSizeSpinner() {
        // Marks the list as opened for selection only, so picking a size does not add to the cart.
        productSizeIntent = ProductCardContract.USER_INTENT_SELECT;
        if (view != null) view.displayProductSizes();
    }

    @Override
    public void videoBecomeVisible() {
        // Autoplays only on Wi-Fi; on other connections it offers a play button instead. No
        // scheduler is set, so the view call runs on whatever thread the Single emits on.
        systemService
                .isInternetProvidedWithWifi()
                .subscribe(
                        isInternetProvidedWithWifi -> {
                            if (view == null) return;

                            if (isInternetProvidedWithWifi) {
                                view.playVideo();
                            } else {
                                view.enablePlayVideoFeature();
                            }
                        }
                );
    }

    @Override
    public void playVideoClicked() {
        systemService
                .isInternetAvailable()
                .subscribe(
                        isInternetAvailable -> {
                            if (view == null) return;

                            // A manual play needs only some internet connection, unlike the Wi-Fi
                            // rule for autoplay.
                            if (isInternetAvailable) {
                                view.playVideo();
                            } else {
                                view.displayNeedInternet();
                            }
                        }
                );
    }

    @Override
    public void differentColorsClicked() {
        // Records discovery (result ignored) so the colors hint in displayProductMainInformation
        // is not shown on later cards.
        userService.differentColorsFeatureDiscovered().subscribe();

        MainActivity.getRouter()
                .to(Router.Screen.DIFFERENT_COLORS_FOR_PRODUCT)
                .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
                .navigate();
    }

    @Override
    public void onClickTardis(List<TardisSize> tardisSizes) {
        // Without sizes it opens the dressing room; with sizes it hands them to the controller and
        // opens the sizes screen. The controller is updated before navigating in both branches.
        if (tardisSizes == null) {
            tardisViewController.enteredIntoDressingRoom();

            MainActivity.getRouter()
                    .to(Router.Screen.TARDIS_DRESSING_ROOM)
                    .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
                    .navigate();
        } else {
            tardisViewController.enteredIntoDressingRoom(tardisSizes);

            MainActivity.getRouter()
                    .to(Router.Screen.TARDIS_SIZES)
                    .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
                    .navigate();
        }
    }

    @Override
    public void onTardisHintDisplayed() {
        // After this, onViewCreated gets true for "discovered" and clears shouldDisplayHint.
        userService.tardisFeatureDiscovered().subscribe();
    }

    @Override
    public void discountDescriptionClicked() {
        if (view != null) {
            if (product != null && product.getAppliedDiscounts() != null) {
                view.displayDiscountDescription(product.getAppliedDiscounts());
            }
        }
    }

    @Override
    public Single<Boolean> receivedFinalPrice() {
        // Emits the stored flag as it was read. When it is false, it also calls
        // differentFinalPrice() without waiting, but the value emitted for this call is still
        // false.
        return userService
                .isDifferentFinalPrice()
                .flatMap(differentFinalPrice -> {
                    if (!differentFinalPrice) {
                        userService.differentFinalPrice().subscribe();
                    }

                    return Single.just(differentFinalPrice);
                })
        ;
    }

    /**
     * Immutable holder of a product, a size code string and a favorite flag. Its constructor is
     * private, so only this enclosing presenter class can create one.
     */
    public static final class ProductFavoriteStatusChangedEvent {

        private final Product product;
        private final String productSize;
        private final boolean inFavorites;

        private ProductFavoriteStatusChangedEvent(Product product, String productSize, boolean inFavorites) {
            this.product = product;
            this.productSize = productSize;
            this.inFavorites = inFavorites;
        }

        public Product getProduct() {
            return product;
        }

        public String getProductSize() {
            return productSize;
        }

        public boolean isInFavorites() {
            return inFavorites;
        }

    }

}
