/*
 * Contract for listing shops, holding one selected shop, building a map route URL to a shop and
 * starting a phone call to it, each as an RxJava type.
 */
package ru.ixravel.android.service;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

import ru.ixravel.android.models.Shop;

public interface ShopsService {

    Single<List<Shop>> getShops();

    Single<Shop> getSelectedShop();

    Single<String> getGoogleMapRouteUrl(Shop shop);

    Completable setSelectedShop(Shop shop);

    Completable engageCallToShop(Shop shop);
}
