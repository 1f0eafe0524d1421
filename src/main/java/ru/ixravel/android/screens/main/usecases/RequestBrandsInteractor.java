/*
 * Searches brands by passing the query straight to BrandsService and returning its stream of
 * BrandLabel results.
 */
package ru.ixravel.android.screens.main.usecases;

import io.reactivex.Observable;

import javax.inject.Inject;

import ru.ixravel.android.screens.main.model.BrandLabel;
import ru.ixravel.android.service.BrandsService;

public final class RequestBrandsInteractor implements RequestBrandsUseCase {

    private final BrandsService brandsService;

    @Inject
    RequestBrandsInteractor(final BrandsService brandsService) {
        this.brandsService = brandsService;
    }

    @Override
    public Observable<BrandLabel> execute(String query) {
        // No trimming or empty-query check is done here before the query is forwarded.
        return brandsService.searchForBrand(query);
    }
}
