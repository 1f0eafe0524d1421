/*
 * Holds the state and actions behind the favourites screen. It publishes the current product list
 * and one-off screen events through two BehaviorSubjects, which the view subscribes to.
 * viewStarted reloads every page fetched so far and replaces the list. favoritesPaginated fetches
 * the next page and appends it to that same list. The remaining methods turn user actions into
 * Store dispatches, EventBus posts, analytics calls and router navigation.
 */
package ru.ixravel.android.screens.profile.favorites;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import ru.ixravel.android.MainActivity;
import ru.ixravel.android.models.FavoriteProduct;
import ru.ixravel.android.models.Product;
import ru.ixravel.android.network.ixravel.IxravelApi;
import ru.ixravel.android.network.ixravel.IxravelApiException;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.redux.action.AddProductToFavorites;
import ru.ixravel.android.redux.action.FetchBasket;
import ru.ixravel.android.redux.action.RemoveProductFromFavorites;
import ru.ixravel.android.redux.action.SetProductForSizeSelection;
import ru.ixravel.android.screens.Router;
import ru.ixravel.android.screens.product.view.ProductCardFragmentArguments;
import ru.ixravel.android.screens.profile.ViewControllerEvent;
import ru.ixravel.android.service.DynamicYieldService;

public final class FavoritesViewController {

    /**
     * A BehaviorSubject replays the most recent event to each new subscriber, so a view that
     * resubscribes sees the last LoadingStarted, LoadingFinished or Error again.
     */
    private final BehaviorSubject<ViewControllerEvent> eventsSubject = BehaviorSubject.create();
    /**
     * Holds a single mutable list that productRemoved and favoritesPaginated edit in place.
     */
    private final BehaviorSubject<List<Product>> favoriteProductsSubject = BehaviorSubject.create();

    private final IxravelApi ixravelApi;
    /**
     * The number of pages fetched so far. It starts at 1 and increases only after a paginated
     * request succeeds.
     */
    private int lastLoadedFavoritesPage = 1;
    private boolean favoritesPaginationAllowed;
    /**
     * Non-null while a next-page request is in flight, which blocks overlapping pagination calls.
     */
    private @Nullable Disposable favoritesPaginationSubscription;
    private String sort = "Все товары";

    @Inject
    FavoritesViewController(IxravelApi ixravelApi) {
        this.ixravelApi = ixravelApi;
    }

    Observable<ViewControllerEvent> getEventsObservable() {
        return eventsSubject;
    }

    Observable<List<Product>> getFavoriteProductsObservable() {
        return favoriteProductsSubject;
    }

    String getSort() {
        return sort;
    }

    /**
     * Fetches pages 1 through lastLoadedFavoritesPage in order, using concatMapSingle, and merges
     * them into one new list. For example, after two pages it requests pages 1 and 2. On failure
     * the error is printed and the old list stays.
     */
    void viewStarted() {
        Observable.range(1, lastLoadedFavoritesPage)
                .concatMapSingle(ixravelApi::requestProductsFromFavorites)
                .map(response -> {
                    // Each response overwrites the flag, so the last page's hasNext decides
                    // whether pagination continues.
                    favoritesPaginationAllowed = response.getFavoritesPagination().hasNext();
                    return response.getProducts();
                })
                .collect(ArrayList<Product>::new, ArrayList::addAll)
                .subscribe(products -> {
                    favoriteProductsSubject.onNext(products);
                    // The count here is the total across all reloaded pages.
                    EventBus.getDefault().post(new FavoritesLoadedEvent(products.size()));
                }, Throwable::printStackTrace);
    }

    void productSelected(@NonNull Product product) {
        // Records the screen a product was opened from, so that crash reports carry it.
        FirebaseCrashlytics.getInstance().setCustomKey("open_product_from", "FavoritesViewController");
        MainActivity.getRouter()
                .to(Router.Screen.PRODUCT)
                .withArguments(new ProductCardFragmentArguments(product.getSkuNumber()))
                .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
                .navigate();
    }

    /**
     * Loading events bracket the request on success and failure alike. Only a IxravelApiException
     * reaches the view as an Error with its message; other failures are only printed.
     */
    void productAddedToCart(@NonNull Product product, String variantCode) {
        // ignoreElement keeps only success or failure. On success the other screens are notified
        // through EventBus, this view gets ProductAddedToCart, and the basket is fetched again
        // through the Store.
        ixravelApi.requestAddToCart(product.getSkuNumber(), variantCode, product.getPrice())
                .ignoreElement()
                .doOnSubscribe(s -> eventsSubject.onNext(new LoadingStarted()))
                .doFinally(() -> eventsSubject.onNext(new LoadingFinished()))
                .subscribe(
                        () -> {
                            EventBus.getDefault().post(new ProductAddedToCartFromFavoritesEvent());
                            eventsSubject.onNext(new ProductAddedToCart());
                            Store.INSTANCE.dispatch(new FetchBasket());
                        },
                        error -> {
                            error.printStackTrace();
                            if (error instanceof IxravelApiException) {
                                eventsSubject.onNext(new Error(error.getMessage()));
                            }
                        });
    }

    /**
     * Requires a list to have been emitted already. The product is removed by Product equality
     * from the held list without emitting it again, so subscribers see the change only on the next
     * emission.
     */
    void productRemoved(@NonNull Product product, String size) {
        //noinspection ConstantConditions
        favoriteProductsSubject.getValue().remove(product);
        EventBus.getDefault().post(new ProductRemovedFromFavoritesEvent());
        // Uses the model-level FavoriteProduct, which pairs a SKU with a size, not the adapter's
        // row type.
        Store.INSTANCE.dispatch(new RemoveProductFromFavorites(new FavoriteProduct(product.getSkuNumber(), size)));
        DynamicYieldService.INSTANCE.productUnfavoredEvent(product.getSkuNumber(), size);
    }

    void navigatedToCart() {
        MainActivity.getRouter()
                .to(Router.Screen.CART)
                .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
                .navigate();
    }

    void navigatedToSizeTable(@NonNull Product product) {
        Store.INSTANCE.dispatch(new SetProductForSizeSelection(product));
        MainActivity.getRouter()
                .to(Router.Screen.SIZE_TABLE)
                .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
                .navigate();
    }

    /**
     * A size change is recorded as removing the old SKU and size pair, then adding the new pair,
     * each with its analytics event. An unchanged size does nothing.
     */
    void productSizeChanged(FavoritesRecyclerAdapter.FavoriteProduct product, String newSize) {
        if (!product.getSize().equals(newSize)) {
            Store.INSTANCE.dispatch(new RemoveProductFromFavorites(new FavoriteProduct(product.getProduct().getSkuNumber(), product.getSize())));
            DynamicYieldService.INSTANCE.productUnfavoredEvent(product.getProduct().getSkuNumber(), product.getSize());
            Store.INSTANCE.dispatch(new AddProductToFavorites(new FavoriteProduct(product.getProduct().getSkuNumber(), newSize)));
            DynamicYieldService.INSTANCE.productFavoredEvent(product.getProduct().getSkuNumber(), newSize);
        }
    }

    void favoritesPaginated() {
        // Returns when the last response reported no next page or a request is already running.
        if (!favoritesPaginationAllowed || favoritesPaginationSubscription != null) return;
        // The page counter advances once the page has loaded.
        favoritesPaginationSubscription = ixravelApi.requestProductsFromFavorites(lastLoadedFavoritesPage + 1)
                .map(response -> {
                    favoritesPaginationAllowed = response.getFavoritesPagination().hasNext();
                    return response.getProducts();
                })
                .doOnSubscribe(s -> eventsSubject.onNext(new LoadingStarted()))
                .doFinally(() -> {
                    eventsSubject.onNext(new LoadingFinished());
                    // Clearing the field lets the next pagination call start a new request, after
                    // success and failure alike.
                    favoritesPaginationSubscription.dispose();
                    favoritesPaginationSubscription = null;
                })
                .subscribe(products -> {
                    lastLoadedFavoritesPage++;
                    //noinspection ConstantConditions
                    List<Product> currentProducts = favoriteProductsSubject.getValue();
                    // The page is appended to the list instance already held, and that same
                    // reference is emitted again.
                    currentProducts.addAll(products);
                    favoriteProductsSubject.onNext(currentProducts);
                    // Unlike viewStarted, the count here is the size of this page only.
                    EventBus.getDefault().post(new FavoritesLoadedEvent(products.size()));
                }, Throwable::printStackTrace);
    }

    void allProductsSelected() {
        MainActivity.getRouter().to(Router.Screen.MAIN).navigate();
    }

    void favoritesChanged(@NonNull FavoritesRecyclerAdapter.FavoriteProduct product, boolean favorites) {
    }

    /**
     * Stores the chosen sort label and emits the current list again, so subscribers can apply the
     * new sort.
     */
    void sortSelected(String sort) {
        this.sort = sort;
        // Before the first load there is no list to emit, and only the label changes.
        if (favoriteProductsSubject.getValue() != null) {
            favoriteProductsSubject.onNext(favoriteProductsSubject.getValue());
        }
    }

    static class ProductAddedToCart extends ViewControllerEvent {
    }

    static class LoadingStarted extends ViewControllerEvent {

    }

    static class LoadingFinished extends ViewControllerEvent {

    }

    /**
     * An event carrying the message of an IxravelApiException to show in the view.
     */
    static class Error extends ViewControllerEvent {

        private final String errorMessage;

        Error(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        String getErrorMessage() {
            return errorMessage;
        }
    }

    public static final class ProductAddedToCartFromFavoritesEvent {

    }

    public static final class ProductRemovedFromFavoritesEvent {

    }

    /**
     * Posted on the EventBus after each load, with the number of products that load delivered.
     */
    public static final class FavoritesLoadedEvent {

        private final int count;

        FavoritesLoadedEvent(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }
    }
}
