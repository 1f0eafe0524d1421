/*
 * Contract for storing the list of recent products, done as a Completable.
 */
package ru.ixravel.android.screens.main.usecases;

import io.reactivex.Completable;

import java.util.List;

import ru.ixravel.android.models.Product;

public interface UpdateRecentProductsUseCase {
    Completable execute(List<Product> products);
}
