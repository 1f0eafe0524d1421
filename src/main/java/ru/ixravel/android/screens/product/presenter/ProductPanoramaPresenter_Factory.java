/*
 * Dagger factory for the dependency-free panorama presenter; create hands out one shared factory
 * instance, yet each get() still builds a new presenter.
 */
package ru.ixravel.android.screens.product.presenter;

import dagger.internal.Factory;

public final class ProductPanoramaPresenter_Factory implements Factory<ProductPanoramaPresenter> {
  private static final ProductPanoramaPresenter_Factory INSTANCE = new ProductPanoramaPresenter_Factory();

  @Override
  public ProductPanoramaPresenter get() {
    return new ProductPanoramaPresenter();
  }

  public static Factory<ProductPanoramaPresenter> create() {
    return INSTANCE;
  }
}
