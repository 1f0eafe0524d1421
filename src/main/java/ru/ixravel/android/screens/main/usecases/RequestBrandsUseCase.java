/*
 * Contract for searching brands by a text query, emitting the matching brand labels.
 */
package ru.ixravel.android.screens.main.usecases;

import io.reactivex.Observable;

import ru.ixravel.android.screens.main.model.BrandLabel;

public interface RequestBrandsUseCase {
    Observable<BrandLabel> execute(String query);
}
