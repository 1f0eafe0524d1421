/*
 * Serves a fixed list of six shops built in code and keeps the chosen shop in memory. getShops
 * rebuilds the list on each call, setSelectedShop stores a shop when its Completable is
 * subscribed, and getSelectedShop fails until one is stored. getGoogleMapRouteUrl and
 * engageCallToShop turn a shop's address and phone number into a walking route link and a direct
 * call intent.
 */
package ru.ixravel.android.service;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.app.ActivityCompat;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import ru.ixravel.android.AndroidApplication;
import ru.ixravel.android.models.Shop;

public final class ShopsServiceHardcoded implements ShopsService {
    /**
     * Application context, used to check the call permission and to start the call intent.
     */
    private final Context context = AndroidApplication.applicationComponent().context();

    private Shop selectedShop;

    @Override
    public Single<List<Shop>> getShops() {
        return Single.just(createShops());
    }

    @Override
    public Single<Shop> getSelectedShop() {
        // Decides when called, not on subscription, so it must run after the Completable from
        // setSelectedShop has completed.
        return selectedShop != null ? Single.just(selectedShop) : Single.error(new NoShopSelectedException());
    }

    @Override
    public Single<String> getGoogleMapRouteUrl(Shop shop) {
        // Only the address text before the first newline is used, percent-encoded, so "Main St,
        // 5\nFloor 2" becomes the destination Main%20St%2C%205. An address with no newline is used
        // whole, and a null address makes the Single fail with an error.
        return Single.create(
                emitter -> emitter.onSuccess(
                        String.format(
                                "https://www.google.com/maps/dir/?api=1&destination=%s&travelmode=walking",
                                Uri.encode(shop.getAddressBody().split("\n")[0])
                        )
                )
        );
    }

    @Override
    public Completable setSelectedShop(Shop shop) {
        return Completable.fromAction(() -> this.selectedShop = shop);
    }

    @Override
    public Completable engageCallToShop(Shop shop) {
        return Completable.fromAction(() -> {
            final Intent intent = new Intent(Intent.ACTION_CALL);
            // Needed because the intent is started from the application context rather than from
            // an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Uri.encode escapes every symbol, so a number like "+1 23#4" becomes
            // tel:%2B1%2023%234 and the # stays part of the number instead of starting a URI
            // fragment.
            intent.setData(Uri.parse(String.format("tel:%s", Uri.encode(shop.getPhoneNumber()))));
            // Without CALL_PHONE granted the action does nothing and the Completable still
            // completes normally, so callers cannot tell a skipped call from a started one.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                context.startActivity(intent);
            }
        });
    }

    /**
     * Returns a new list of new Shop objects on each call, in a fixed order; the last constructor
     * argument is false for all six.
     */
    private List<Shop> createShops() {
        final List<Shop> shops = new ArrayList<>();
        shops.add(new Shop("ТЦ \"ШОКОЛАД\"", "", "г. Реутов, 2-й км МКАД, д.2, 2 этаж\n", "+7 (000) 000-00-00", new Shop.Location(55.7638557, 37.8426964), false));
        shops.add(new Shop("ТЦ \"ВОДНЫЙ\"", "м. Водный стадион", "ул. Головинское шоссе, д. 5, 3 этаж\n", "+7 (000) 000-00-01 #10001", new Shop.Location(55.8395836, 37.4851872), false));
        shops.add(new Shop("ТЦ \"МОЗАИКА\"", "м. Дубровка", "7-я Кожуховская ул., д. 9, 2 этаж\n", "+7 (000) 000-00-01 #10002", new Shop.Location(55.7108253, 37.6729425), false));
        shops.add(new Shop("ТЦ \"АВЕНТУРА\"", "м. Чертановская", "Северное Чертаново, 1А, 2 этаж \n", "+7 (000) 000-00-01 #10003", new Shop.Location(55.6373798, 37.598236), false));
        shops.add(new Shop("ТЦ \"КЛЁН\"", "м. Бабушкинская", "Староватутинский пр-д, д.14, 2 этаж\n", "+7 (000) 000-00-01 #10004", new Shop.Location(55.8758167, 37.663096), false));
        shops.add(new Shop("ТРК \"MARI\"", "м. Марьино", "ул. Поречная, 10, 2 этаж", "+7 (000) 000-00-01 #10005", new Shop.Location(55.649915, 37.770331), false));
        return shops;
    }

    /**
     * Error that getSelectedShop returns before any shop has been stored.
     */
    private static class NoShopSelectedException extends Exception {
    }
}
