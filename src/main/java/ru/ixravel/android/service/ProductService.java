/*
 * Declares product operations as RxJava types: the selected and recently viewed products, product
 * and catalog requests, reviews with photo upload, looks, and Tardis options for a gender, height
 * and weight along with saving and checking Tardis measurements.
 */
package ru.ixravel.android.service;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.File;
import java.util.List;

import ru.ixravel.android.models.CatalogTree;
import ru.ixravel.android.models.Product;
import ru.ixravel.android.models.User;
import ru.ixravel.android.network.responses.TardisAvailableOptionsResponse;
import ru.ixravel.android.screens.looks.model.Look;
import ru.ixravel.android.screens.product.view.tardis.TardisMeasurements;

public interface ProductService {

    Single<Product> getSelectedProduct();

    Completable setSelectedProduct(Product product);

    Observable<Product> getRecentProducts();

    Completable addToRecentProducts(Product product);

    Completable updateRecentProducts(List<Product> products);

    Single<Product> requestProduct(String skuNumber);

    Completable requestLeaveReview(String skuNumber, int rating, String comment, List<String> photoIds, String sizeFit);

    Single<String> requestAddReviewPhoto(File reviewPhotoFile);

    Single<LooksData> getLooksData(int looksCount);

    Single<List<CatalogTree>> getCatalogs();

    Single<TardisAvailableOptionsResponse> getTardisAvailableOptions(User.Gender gender, int height, int weight);

    Single<TardisService.TardisStatus> hasTardisMeasurements();

    Completable saveTardisMeasurements(TardisMeasurements data);

    /**
     * Member class of the interface, so it is implicitly public and static, and its constructor is
     * package-private. The list is kept as passed, not copied. Nothing ties looksQuantity to
     * looks.size(), so the count can differ from the list's length.
     */
    class LooksData {

        private final List<Look> looks;
        private final int looksQuantity;

        LooksData(List<Look> looks, int looksQuantity) {
            this.looks = looks;
            this.looksQuantity = looksQuantity;
        }

        public List<Look> getLooks() {
            return looks;
        }

        public int getLooksQuantity() {
            return looksQuantity;
        }
    }
}
