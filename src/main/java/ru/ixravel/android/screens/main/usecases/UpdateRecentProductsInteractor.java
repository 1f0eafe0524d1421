/*
 * Stores a list of recent products by passing it unchanged to ProductService.updateRecentProducts
 * and returning that Completable.
 */
package ru.ixravel.android.screens.main.usecases;

import io.reactivex.Completable;

import java.util.List;

import javax.inject.Inject;

import ru.ixravel.android.models.Product;
import ru.ixravel.android.service.ProductService;

public final class UpdateRecentProductsInteractor implements UpdateRecentProductsUseCase {

    private final ProductService productService;

    @Inject
    public UpdateRecentProductsInteractor(ProductService productService) {
        this.productService = productService;
    }

    @Override
    public Completable execute(List<Product> products) {
        // Empty or null lists go to the service as they are, with no check here.
        return productService.updateRecentProducts(products);
    }
}
