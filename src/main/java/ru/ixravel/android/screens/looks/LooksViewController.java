/*
 * Singleton that holds the looks screen state in a BehaviorSubject and handles the screen's
 * events. Each handler takes the current state, derives a new one through its reduce methods and
 * pushes it; network calls push a loading state on subscribe and a result or error state when
 * done. Looks load in pages of ten, offset by the count already held, and a count that is not a
 * multiple of ten ends paging. Favorite toggles go through the app Store rather than the view
 * state.
 */
package ru.ixravel.android.screens.looks;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.ixravel.android.MainActivity;
import ru.ixravel.android.models.FavoriteProduct;
import ru.ixravel.android.network.ixravel.IxravelApiException;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.redux.action.AddProductToFavorites;
import ru.ixravel.android.redux.action.RemoveProductFromFavorites;
import ru.ixravel.android.screens.Router;
import ru.ixravel.android.screens.looks.model.Look;
import ru.ixravel.android.screens.product.view.ProductCardFragmentArguments;
import ru.ixravel.android.service.AnalyticService;
import ru.ixravel.android.service.CartService;
import ru.ixravel.android.service.DynamicYieldService;
import ru.ixravel.android.service.ProductService;

@Singleton
final class LooksViewController {
    private final ProductService productService;
    private final CartService cartService;
    private final AnalyticService analyticService;
    /**
     * Seeded in the constructor, so getValue is non-null in the handlers below.
     */
    private final BehaviorSubject<LooksViewState> viewState;

    /**
     * True while a page request runs, so scroll events during it return early; the size check and
     * both callbacks reset it.
     */
    private boolean paginatingLooks;

    /**
     * Category of the last successful first-page load, compared with the static Look.category in
     * viewDisplayed.
     */
    private Look.Category currentLookCategory;

    /**
     * Wraps a failure for the view; the mutable processed flag lets the fragment show it once and
     * is shared by every state holding this object.
     */
    static final class Error {
        private final Exception exception;
        private boolean processed;

        Error(Exception exception) {
            this.exception = exception;
            setProcessed(false);
        }

        Exception getException() {
            return exception;
        }

        boolean isProcessed() {
            return processed;
        }

        void setProcessed(boolean processed) {
            this.processed = processed;
        }
    }

    /**
     * Carries the same show-once flag for a message of one of the listed types.
     */
    static final class Message {
        private final Type type;
        private boolean processed;

        enum Type {
            SIZE_NOT_SELECTED, PRODUCT_ADDED_TO_FAVORITES, PRODUCT_ADDED_TO_CART
        }

        Message(Type type) {
            this.type = type;
            setProcessed(false);
        }

        Type getType() {
            return type;
        }

        boolean isProcessed() {
            return processed;
        }

        void setProcessed(boolean processed) {
            this.processed = processed;
        }
    }

    @Inject
    LooksViewController(ProductService productService, CartService cartService, AnalyticService analyticService) {
        this.productService = productService;
        this.cartService = cartService;
        this.analyticService = analyticService;
        this.viewState = BehaviorSubject.create();

        // Seeding here means every subscriber receives a state immediately.
        viewState.onNext(LooksViewState.createDefaultState());
    }

    Observable<LooksViewState> getViewState() {
        return viewState;
    }

    void viewDisplayed() {
        // If the category changed since the last load, the old looks are dropped by pushing a
        // default state first; both branches then fetch the first page.
        if (currentLookCategory != Look.category) {
            viewState.onNext(LooksViewState.createDefaultState());

            getLooksData();
        } else {
            getLooksData();
        }
    }

    void lookSelected(Look look) {
        // The selected look is stored in the state before navigation starts.
        viewState.onNext(viewState.getValue().reduceSelectedLook(look));

        MainActivity.getRouter().to(Router.Screen.LOOK)
                .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
                .navigate();
    }

    void productAddedToCart(Look.Product product, Look.Product.Size size) {
        // A missing size is accepted only for a one-size product; otherwise a message is pushed
        // and nothing is added to the cart.
        if (size == null && !product.isOneSize()) {
            viewState.onNext(viewState.getValue()
                    .reduceMessage(new Message(Message.Type.SIZE_NOT_SELECTED)));
        } else {
            cartService.addToCart(product, size)
                    .doOnSubscribe(disposable -> viewState.onNext(viewState.getValue().reduceLoading(true)))
                    .subscribe(() -> {
                        viewState.onNext(viewState.getValue()
                                .reduceMessage(new Message(Message.Type.PRODUCT_ADDED_TO_CART))
                                .reduceLoading(false));

                        // The analytics call is subscribed and its result not observed.
                        analyticService.recordSimpleEvent("add_look_to_cart").subscribe();
                    }, e -> {
                        e.printStackTrace();

                        LooksViewState reducedState = viewState.getValue().reduceLoading(false);

                        // Only the API exception type becomes an Error in state; any other failure
                        // just ends loading.
                        if (e instanceof IxravelApiException) {
                            reducedState = reducedState.reduceError(new Error((IxravelApiException) e));
                        }

                        viewState.onNext(reducedState);
                    });
        }
    }

    void productAddedToFavorites(Look.Product product) {
        // Pushes the current state again unchanged, so subscribers render it again.
        viewState.onNext(viewState.getValue());
    }

    void productSelected(Look.Product selectedProduct) {
        analyticService.recordSimpleEvent("view_card_from_look").subscribe();
        FirebaseCrashlytics.getInstance().setCustomKey("open_product_from", "LooksViewController");
        MainActivity.getRouter().to(Router.Screen.PRODUCT)
                .withArguments(new ProductCardFragmentArguments(selectedProduct.getId()))
                .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
                .navigate();
    }

    void looksPaginated() {
        if (paginatingLooks) {
            return;
        }

        paginatingLooks = true;

        // Pages hold ten looks, so a count that is not a multiple of ten means the last page is
        // in: 23 looks stop here, while 20 request from offset 20, and 0 also requests.
        if (viewState.getValue().getLooks() != null
            && viewState.getValue().getLooks().size() % 10 != 0) {
            paginatingLooks = false;
            return;
        }

        // The offset is the number of looks held, or 0 when none are loaded.
        productService.getLooksData(viewState.getValue().getLooks() != null ? viewState.getValue().getLooks().size() : 0)
                .doOnSubscribe(disposable -> viewState.onNext(viewState.getValue().reduceLoading(true)))
                .subscribe(looksData -> {
                    List<Look> looks = viewState.getValue().getLooks();
                    paginatingLooks = false;

                    // The page is appended to the state's own list in place, and only when a list
                    // exists.
                    if (looks != null) {
                        looks.addAll(looksData.getLooks());
                        viewState.onNext(viewState.getValue().reduceLooks(looks).reduceLoading(false));
                    }

                }, e -> {
                    e.printStackTrace();
                    paginatingLooks = false;
                    viewState.onNext(viewState.getValue()
                            .reduceError(new Error((Exception) e))
                            .reduceLoading(false));
                });
    }

    void cartSelected() {
        MainActivity.getRouter().navigateToCart();
    }

    void productFavoriteStatusChanged(Look.Product product) {
        // Nothing is toggled before any looks are loaded.
        if (viewState.getValue() == null || viewState.getValue().getLooks() == null) {
            return;
        }

        // Runs the toggle once if any look contains the product.
        Observable.fromIterable(viewState.getValue().getLooks())
                .filter(look -> doesLookContainsProduct(look, product))
                .take(1)
                .flatMapCompletable(look -> toggleFavoriteForProductInLook(look, product))
                .subscribe(() -> viewState.onNext(viewState.getValue()));
    }

    private void getLooksData() {
        productService.getLooksData(0)
                .doOnSubscribe(disposable -> viewState.onNext(viewState.getValue().reduceLoading(true)))
                .subscribe(looksData -> {
                    viewState.onNext(viewState.getValue()
                            .reduceLooks(looksData.getLooks())
                            .reduceLoading(false)
                            .reduceLooksQuantity(looksData.getLooksQuantity()));

                    // Recorded only on success, so after a failed load the next viewDisplayed
                    // still sees a changed category and resets again.
                    currentLookCategory = Look.category;
                }, e -> {
                    e.printStackTrace();
                    viewState.onNext(viewState.getValue()
                            .reduceError(new Error((Exception) e))
                            .reduceLoading(false));
                });
    }

    private boolean doesLookContainsProduct(Look look, Look.Product product) {
        for (Look.Product lookProduct : look.getProducts()) {
            // Matches by id; equals is called on the look product's id, so that id must not be
            // null.
            if (lookProduct.getId().equals(product.getId())) {
                return true;
            }
        }

        return false;
    }

    private Completable toggleFavoriteForProductInLook(Look look, Look.Product product) {
        // Blocks until the Store's favorite products are mapped to their SKUs, which are then
        // compared with the product id.
        List<String> favoriteSkus = Observable.fromIterable(Store.INSTANCE.getState().getFavoriteProducts())
                .map(FavoriteProduct::getSku)
                .toList()
                .blockingGet();

        if (favoriteSkus.contains(product.getId())) {
            // Favorites from this screen are stored with the size "all_sizes".
            Store.INSTANCE.dispatch(new RemoveProductFromFavorites(new FavoriteProduct(product.getId(), "all_sizes")));

            // Reports an unfavored event for the product id.
            DynamicYieldService.INSTANCE.productUnfavoredEvent(product.getId(), null);
        } else {
            Store.INSTANCE.dispatch(new AddProductToFavorites(new FavoriteProduct(product.getId(), "all_sizes")));

            DynamicYieldService.INSTANCE.productFavoredEvent(product.getId(), null);
        }

        // The Store work above has already run synchronously, so an already completed Completable
        // is returned.
        return Completable.complete();
    }
}
