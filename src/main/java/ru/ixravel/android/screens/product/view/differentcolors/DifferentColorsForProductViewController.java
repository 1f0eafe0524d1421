/*
 * Holds the state of the different-colours screen and handles its user actions. The constructor
 * seeds an empty state. viewCreated reads the selected product from ProductService and emits a new
 * state holding its similar colours. productClicked opens the product screen for a SKU through the
 * activity's router. favoriteClicked toggles the SKU in the store's favourites and reports the
 * change to DynamicYieldService. Because it is @Singleton, one instance and its current state are
 * shared by every fragment injected from the same component.
 */
package ru.ixravel.android.screens.product.view.differentcolors;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.Observable;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.ixravel.android.MainActivity;
import ru.ixravel.android.models.FavoriteProduct;
import ru.ixravel.android.models.Product;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.redux.action.AddProductToFavorites;
import ru.ixravel.android.redux.action.RemoveProductFromFavorites;
import ru.ixravel.android.screens.Router;
import ru.ixravel.android.screens.mvi.ViewController;
import ru.ixravel.android.screens.product.view.ProductCardFragmentArguments;
import ru.ixravel.android.service.DynamicYieldService;
import ru.ixravel.android.service.ProductService;

@Singleton
public final class DifferentColorsForProductViewController
  extends ViewController<DifferentColorsForProductViewState> {

  private final ProductService productService;

  @Inject
  DifferentColorsForProductViewController(ProductService productService) {
    this.productService = productService;

    // Seeds an empty state so that the viewState.getValue() calls below always have a state to
    // reduce from.
    viewState.onNext(DifferentColorsForProductViewState.createDefaultState());
  }

  void viewCreated() {
    // The subscription is not kept. An error is only printed, and the previous state stays in
    // place.
    productService.getSelectedProduct()
        .map(Product::getSimilarColors)
        .subscribe(
            similarProducts -> viewState.onNext(viewState.getValue().reduceProducts(similarProducts)),
            Throwable::printStackTrace
        );
  }

  void productClicked(String sku) {
    // Records where the product screen was opened from as a crash-report key before navigating.
    FirebaseCrashlytics.getInstance().setCustomKey(
        "open_product_from",
        "DifferentColorsForProductViewController"
    );

    MainActivity.getRouter()
        .to(Router.Screen.PRODUCT)
        .withArguments(new ProductCardFragmentArguments(sku))
        .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
        .navigate();
  }

  void favoriteClicked(String sku) {
    // Takes a snapshot of favourite SKUs at click time. For example, with favourites [A, B] and
    // sku B, the remove branch runs.
    List<String> favoriteSkus = Observable.fromIterable(Store.INSTANCE.getState().getFavoriteProducts())
        .map(FavoriteProduct::getSku)
        .toList()
        .blockingGet();

    if (favoriteSkus.contains(sku)) {
      // The size key "all_sizes" must match the one ProductViewHolder checks, or its heart icon
      // will not reflect this change.
      Store.INSTANCE.dispatch(new RemoveProductFromFavorites(new FavoriteProduct(sku, "all_sizes")));
      DynamicYieldService.INSTANCE.productUnfavoredEvent(sku, null);
    } else {
      Store.INSTANCE.dispatch(new AddProductToFavorites(new FavoriteProduct(sku, "all_sizes")));
      DynamicYieldService.INSTANCE.productFavoredEvent(sku, null);
    }
  }

  /**
   * Sets favored to the opposite of isFavorite on the similar colour whose SKU equals id, changing
   * those objects in place, then emits the list as a new state.
   */
  private void emitViewStateForChangedFavorite(boolean isFavorite, String id) {
    productService.getSelectedProduct()
        .map(Product::getSimilarColors)
        .map(similarProducts -> {
          for (int i = 0; i < similarProducts.size(); i++) {
            if (similarProducts.get(i).getSkuNumber().equals(id)) {
              similarProducts.get(i).setFavored(!isFavorite);
            }
          }

          return similarProducts;
        })
        .subscribe(products -> viewState.onNext(viewState.getValue().reduceProducts(products)));
  }
}
