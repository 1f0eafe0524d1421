/*
 * View state that carries the list of similar-colour products for the screen. The loading and
 * error reducers return this state unchanged, so reduceProducts is the only way to get a new
 * state. It wraps the given list without copying it.
 */
package ru.ixravel.android.screens.product.view.differentcolors;

import java.util.ArrayList;
import java.util.List;

import ru.ixravel.android.network.responses.ProductResponse;
import ru.ixravel.android.screens.mvi.ViewState;

public final class DifferentColorsForProductViewState extends ViewState {

  private final List<ProductResponse.SimilarColor> products;

  private DifferentColorsForProductViewState(List<ProductResponse.SimilarColor> products) {
    // The base state is always not loading and has no error.
    super(false, null);
    this.products = products;
  }

  /**
   * Starts with an empty list, so the first render shows an empty grid rather than reading a null
   * list.
   */
  static DifferentColorsForProductViewState createDefaultState() {
    return new DifferentColorsForProductViewState(new ArrayList<>());
  }

  public List<ProductResponse.SimilarColor> getProducts() {
    return products;
  }

  @Override
  protected ViewState reduceLoading(boolean isLoading) {
    return this;
  }

  @Override
  protected ViewState reduceError(ru.ixravel.android.screens.mvi.Error error) {
    return this;
  }

  DifferentColorsForProductViewState reduceProducts(List<ProductResponse.SimilarColor> products) {
    return new DifferentColorsForProductViewState(products);
  }
}
