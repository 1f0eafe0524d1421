/*
 * Deprecated contract for streaming recent products, with one emission per product.
 */
package ru.ixravel.android.screens.main.usecases;

import io.reactivex.Observable;

import ru.ixravel.android.models.Product;

@Deprecated
public interface GetRecentProductsUseCase {
    Observable<Product> execute();
}
