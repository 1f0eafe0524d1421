/*
 * Drives the subscribed-brands screen for one category at a time, tracked in currentCategory. A
 * full load fetches that category from BrandsService and, while a reply holds no brands, steps
 * through four fixed categories. It then shows sections, recommended brands and the subscribed
 * brands, with an action hint when none are subscribed. Subscribe taps dispatch Add or Remove
 * actions to the global Store and refetch the current category for fresh recommendations. Favorite
 * taps dispatch favorite actions and report to DynamicYieldService.
 */
package ru.ixravel.android.screens.profile.brands.presenter;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import ru.ixravel.android.MainActivity;
import ru.ixravel.android.models.Brand;
import ru.ixravel.android.models.FavoriteProduct;
import ru.ixravel.android.models.Product;
import ru.ixravel.android.models.RecommendedBrand;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.redux.action.AddProductToFavorites;
import ru.ixravel.android.redux.action.AddSubscribedBrand;
import ru.ixravel.android.redux.action.RemoveProductFromFavorites;
import ru.ixravel.android.redux.action.RemoveSubscribedBrand;
import ru.ixravel.android.screens.main.model.MainCategory;
import ru.ixravel.android.screens.profile.brands.view.SubscribedBrandsContract;
import ru.ixravel.android.service.AnalyticService;
import ru.ixravel.android.service.BrandsService;
import ru.ixravel.android.service.DynamicYieldService;
import ru.ixravel.android.service.ProductService;
import ru.ixravel.android.service.UserService;

public final class SubscribedBrandsPresenter implements SubscribedBrandsContract.Presenter {

    private final BrandsService brandsService;
    private final ProductService productService;
    private final AnalyticService analyticService;
    private final UserService userService;

    /**
     * Null while unbound; requests already running still complete and then skip their UI calls.
     */
    private SubscribedBrandsContract.View view;
    // current category
    private String currentCategory = MainCategory.mapMainCategoryToTitle(MainActivity.mainCategory);

    @Inject
    public SubscribedBrandsPresenter(BrandsService brandsService,
                                     ProductService productService,
                                     AnalyticService analyticService,
                                     UserService userService) {
        this.brandsService = brandsService;
        this.productService = productService;
        this.analyticService = analyticService;
        this.userService = userService;
    }

    @Override
    public void bindView(SubscribedBrandsContract.View view) {
        this.view = view;
    }

    @Override
    public void onViewCreated() {

        // Four flatMap steps follow, each fetching its category only when the previous reply had
        // no brands and that category is not already current; a non-empty reply passes through
        // every later step unchanged. Each step overwrites currentCategory, so later taps and
        // refreshes use the last category tried. Example: starting at "Детям" with every reply
        // empty, the requests go Детям, Женщинам, Мужчинам, Детям, Для дома, and currentCategory
        // ends as "Для дома".
        brandsService
                .getBrands(currentCategory)
                .flatMap(response -> {
                    if (response.getBrands().size() == 0) {
                        if (!currentCategory.equals("Женщинам")) {
                            currentCategory = "Женщинам";
                            return brandsService.getBrands(currentCategory);
                        } else {
                            return Single.just(response);
                        }
                    } else {
                        return Single.just(response);
                    }
                })
                .flatMap(response -> {
                    if (response.getBrands().size() == 0) {
                        if (!currentCategory.equals("Мужчинам")) {
                            currentCategory = "Мужчинам";
                            return brandsService.getBrands(currentCategory);
                        } else {
                            return Single.just(response);
                        }
                    } else {
                        return Single.just(response);
                    }
                })
                .flatMap(response -> {
                    if (response.getBrands().size() == 0) {
                        if (!currentCategory.equals("Детям")) {
                            currentCategory = "Детям";
                            return brandsService.getBrands(currentCategory);
                        } else {
                            return Single.just(response);
                        }
                    } else {
                        return Single.just(response);
                    }
                })
                .flatMap(response -> {
                    if (response.getBrands().size() == 0) {
                        if (!currentCategory.equals("Для дома")) {
                            currentCategory = "Для дома";
                            return brandsService.getBrands(currentCategory);
                        } else {
                            return Single.just(response);
                        }
                    } else {
                        return Single.just(response);
                    }
                })
                .doOnSubscribe(disposable -> {
                    // show loading UI
                    if (this.view != null) {
                        // Although placed after the fallback steps, this runs once at
                        // subscription, before any reply arrives, so loading covers the whole
                        // chain.
                        this.view.displayLoading();
                    }
                })
                .doOnSuccess(brandsResponse -> {
                    if (this.view != null) {
                        // show categories UI
                        this.view.displayCategories(brandsResponse.getSections());
                        // The filter hint needs both that the user has not had it explained and
                        // that there is more than one section to choose from;
                        // brandsFilterHintDisplayed reports the display back through UserService.
                        userService.isBrandsFilterExplained()
                                .subscribe(explained -> {
                                    if (!explained && (brandsResponse.getSections().size() > 1)) {
                                        if (this.view != null) {
                                            this.view.displayBrandsFilterHint(brandsResponse.getSections());
                                        }
                                    }
                                });
                    }
                })
                .doOnSuccess(brandsResponse -> {
                    // Recommended brands come from the same reply as the sections, so both reflect
                    // the category the fallback settled on.
                    if (this.view != null) {
                        // show recommended brands
                        this.view.displayRecommendedBrands(brandsResponse.getRecommendedBrands());
                    }
                })
                .flatMapObservable(brandsResponse -> Observable.fromIterable(brandsResponse.getBrands()))
                .filter(Brand::isSubscribed)
                .toList()
                .doOnSuccess(brands -> {
                    // decide if action hint will be shown
                    if (brands.size() == 0) {
                        // Only isSubscribed brands pass the filter, so an empty list means the
                        // category had none subscribed or no brands at all. This first load only
                        // shows the hint and never hides it.
                        if (this.view != null) {
                            this.view.displayActionHint();
                        }
                    }
                })
                .doFinally(() -> {
                    // doFinally runs after success, error or disposal, so loading is hidden even
                    // when a fallback request fails.
                    if (this.view != null) {
                        this.view.hideLoading();
                    }
                })
                .subscribe(brands -> {
                    // An error from any request in the chain ends with only a stack trace, and the
                    // view keeps whatever it showed before.
                    if (this.view != null) {
                        // show subscribed brands
                        this.view.displaySubscribedBrands(brands);
                    }
                }, Throwable::printStackTrace);
    }

    @Override
    public void onClickOutsideActionHint() {
        // Both dismiss gestures only change the view; nothing is stored, so the next load with no
        // subscriptions shows the hint again.
        if (view != null) {
            view.hideActionHint();
        }
    }

    @Override
    public void onSwipeInsideActionHint() {
        if (view != null) {
            view.hideActionHint();
        }
    }

    @Override
    public void onClickAddBrand() {
        if (view != null) {
            view.displaySearchBrands();
        }
    }

    @Override
    public void onClickSubscribeBrand(Brand brand) {
        // The Store is updated before the refetch of currentCategory, whose reply is used only for
        // fresh recommended brands. If the refetch fails, the brand is still shown as
        // unsubscribed, so the view follows the local Store change either way.
        if (brand.isSubscribed()) {
            Store.INSTANCE.dispatch(new RemoveSubscribedBrand(brand.getName()));
            brandsService
                    .getBrands(currentCategory)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(brandsResponse -> {
                        // Both outcomes are delivered on the main thread through observeOn, so the
                        // view can be touched directly here.
                        if (view != null) {
                            // update recommended brands
                            view.displayRecommendedBrands(brandsResponse.getRecommendedBrands());
                            // remove this brand
                            view.displayBrandUnsubscribed(brand);
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                        if (view != null) {
                            view.displayBrandUnsubscribed(brand);
                        }
                    });
        } else {
            // Same order as the branch above: the add is dispatched first, and the brand is shown
            // as subscribed whether or not the refetch succeeds.
            Store.INSTANCE.dispatch(new AddSubscribedBrand(brand.getName()));
            brandsService
                    .getBrands(currentCategory)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(brandsResponse -> {
                        if (view != null) {
                            // update recommended brands
                            view.displayRecommendedBrands(brandsResponse.getRecommendedBrands());
                            // add this brand
                            view.displayBrandSubscribed(brand);
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                        if (view != null) {
                            view.displayBrandSubscribed(brand);
                        }
                    });
        }
    }

    @Override
    public void onClickProduct(Product product) {
        if (view != null) {
            view.displayProduct(product);
        }
    }

    @Override
    public void onClickAddProductToFavorites(Product product) {
        // The favorite is keyed by SKU with the fixed size value "all_sizes". The event then takes
        // the variant code of the first item, so a product with no items throws after the Store
        // has already been updated.
        Store.INSTANCE.dispatch(new AddProductToFavorites(new FavoriteProduct(product.getSkuNumber(), "all_sizes")));

        // send DY "product_favored" event
        DynamicYieldService.INSTANCE.productFavoredEvent(product.getSkuNumber(), product.getItems().get(0).getVariantCode());
    }

    @Override
    public void onClickRemoveProductFromFavorites(Product product) {
        // Uses the same SKU and "all_sizes" pair as the add path, so both actions name the same
        // favorite; the same first-item requirement applies to the event.
        Store.INSTANCE.dispatch(new RemoveProductFromFavorites(new FavoriteProduct(product.getSkuNumber(), "all_sizes")));

        // send DY "product_unfavored" event
        DynamicYieldService.INSTANCE.productUnfavoredEvent(product.getSkuNumber(), product.getItems().get(0).getVariantCode());
    }

    @Override
    public void onClickBrand(Brand brand) {
        if (this.view != null) {
            this.view.displayBrand(brand.getName());
        }
    }

    @Override
    public void unbindView() {
        // Clearing the view does not dispose running requests; their callbacks see null and do
        // nothing.
        this.view = null;
    }

    /**
     * currentCategory is set before the request starts, so a subscribe tap during this load
     * already refetches the new tab. No fallback or loading indicator applies here: an empty tab
     * stays empty and shows the action hint, and neither sections nor the filter hint are redrawn.
     */
    @Override
    public void onCategoryTabSelected(String selectedCategory) {
        // update current category
        currentCategory = selectedCategory;
        // reload brands for the selected category
        brandsService
                .getBrands(selectedCategory)
                .doOnSuccess(brandsResponse -> {
                    if (this.view != null) {
                        // show recommended brands
                        this.view.displayRecommendedBrands(brandsResponse.getRecommendedBrands());
                    }
                })
                .flatMapObservable(brandsResponse -> Observable.fromIterable(brandsResponse.getBrands()))
                .filter(Brand::isSubscribed)
                .toList()
                .doOnSuccess(brands -> {
                    // decide if action hint will be shown
                    if (brands.size() == 0) {
                        if (this.view != null) {
                            this.view.displayActionHint();
                        }
                    } else {
                        if (this.view != null) {
                            // A non-empty list hides any action hint left over from a previous
                            // tab.
                            this.view.hideActionHint();
                        }
                    }
                })
                .subscribe(brands -> {
                    if (this.view != null) {
                        // update subscribed brands
                        this.view.displaySubscribedBrands(brands);
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Repeats the full load of onViewCreated, fallback chain and loading indicator included, but
     * skips the filter hint and also hides the action hint once subscribed brands exist. Because
     * the chain rewrites currentCategory, this refresh can move the screen to another category
     * when the current one has no brands.
     */
    @Override
    public void recommendedBrandSubscribed() {
        brandsService
                .getBrands(currentCategory)
                .flatMap(response -> {
                    if (response.getBrands().size() == 0) {
                        if (!currentCategory.equals("Женщинам")) {
                            currentCategory = "Женщинам";
                            return brandsService.getBrands(currentCategory);
                        } else {
                            return Single.just(response);
                        }
                    } else {
                        return Single.just(response);
                    }
                })
                .flatMap(response -> {
                    if (response.getBrands().size() == 0) {
                        if (!currentCategory.equals("Мужчинам")) {
                            currentCategory = "Мужчинам";
                            return brandsService.getBrands(currentCategory);
                        } else {
                            return Single.just(response);
                        }
                    } else {
                        return Single.just(response);
                    }
                })
                .flatMap(response -> {
                    if (response.getBrands().size() == 0) {
                        if (!currentCategory.equals("Детям")) {
                            currentCategory = "Детям";
                            return brandsService.getBrands(currentCategory);
                        } else {
                            return Single.just(response);
                        }
                    } else {
                        return Single.just(response);
                    }
                })
                .flatMap(response -> {
                    if (response.getBrands().size() == 0) {
                        if (!currentCategory.equals("Для дома")) {
                            currentCategory = "Для дома";
                            return brandsService.getBrands(currentCategory);
                        } else {
                            return Single.just(response);
                        }
                    } else {
                        return Single.just(response);
                    }
                })
                .doOnSubscribe(disposable -> {
                    // show loading UI
                    if (this.view != null) {
                        this.view.displayLoading();
                    }
                })
                .doOnSuccess(brandsResponse -> {
                    if (this.view != null) {
                        // show categories UI
                        this.view.displayCategories(brandsResponse.getSections());
                    }
                })
                .doOnSuccess(brandsResponse -> {
                    if (this.view != null) {
                        // show recommended brands
                        this.view.displayRecommendedBrands(brandsResponse.getRecommendedBrands());
                    }
                })
                .flatMapObservable(brandsResponse -> Observable.fromIterable(brandsResponse.getBrands()))
                .filter(Brand::isSubscribed)
                .toList()
                .doOnSuccess(brands -> {
                    // decide if action hint will be shown
                    if (brands.size() == 0) {
                        if (this.view != null) {
                            this.view.displayActionHint();
                        }
                    } else {
                        if (this.view != null) {
                            this.view.hideActionHint();
                        }
                    }
                })
                .doFinally(() -> {
                    if (this.view != null) {
                        this.view.hideLoading();
                    }
                })
                .subscribe(brands -> {
                    if (this.view != null) {
                        // show subscribed brands
                        this.view.displaySubscribedBrands(brands);
                    }
                }, Throwable::printStackTrace);
    }

    @Override
    public void brandsFilterHintDisplayed() {
        // Reports through UserService that the filter hint was shown; the returned stream is
        // subscribed without handling its result or errors.
        userService.explainFilterBrands().subscribe();
    }

    /**
     * Flips the brand in the Store and returns its new state at once, true after subscribing and
     * false after unsubscribing; no request is made, so the Single emits immediately.
     */
    @Override
    public Single<Boolean> onSubscriptionStatusChanged(RecommendedBrand recommendedBrand) {
        if (recommendedBrand.isSubscribed()) {
            Store.INSTANCE.dispatch(new RemoveSubscribedBrand(recommendedBrand.getName()));
            return Single.just(false);
        } else {
            Store.INSTANCE.dispatch(new AddSubscribedBrand(recommendedBrand.getName()));
            return Single.just(true);
        }
    }

}
