/*
 * Wraps a product's own favorites flag in a Single.
 */
package ru.ixravel.android.screens.main.usecases;

import io.reactivex.Single;

import javax.inject.Inject;

import ru.ixravel.android.models.Product;

public final class IsProductInFavoritesInteractor {

    @Inject
    IsProductInFavoritesInteractor() {
    }

    public Single<Boolean> execute(Product product) {
        // The flag is read at call time, so a null product throws here rather than on
        // subscription.
        return Single.just(product.isInFavorites());
    }

}
