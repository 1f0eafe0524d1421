/*
 * Deprecated use case that forwards to ProductService.getRecentProducts and emits recent products
 * one at a time as an Observable.
 */
package ru.ixravel.android.screens.main.usecases;

import io.reactivex.Observable;

import javax.inject.Inject;

import ru.ixravel.android.models.Product;
import ru.ixravel.android.service.ProductService;

@Deprecated
public final class GetRecentProductsInteractor implements GetRecentProductsUseCase {

    private final ProductService productService;

    @Inject
    public GetRecentProductsInteractor(ProductService productService) {
        this.productService = productService;
    }

    @Override
    public Observable<Product> execute() {
        // No caching or mapping is done here, so the stream is whatever the service returns.
        return productService.getRecentProducts();
    }
}
