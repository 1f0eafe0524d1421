/*
 * Drives the shops screen. When the view reports it is shown, the presenter handles the location
 * permission and loads shops on the io scheduler, delivering them on the main thread. Shop taps
 * record the selection in ShopsService and then navigate. Call taps place a call through
 * ShopsService, requesting the phone permission first when it is missing. Each view access checks
 * for null, since the view can detach while work is pending.
 */
package ru.ixravel.android.screens.profile.shops;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import ru.ixravel.android.models.Shop;
import ru.ixravel.android.screens.mvp.presenter.BasePresenter;
import ru.ixravel.android.service.ShopsService;

public final class ShopsPresenter extends BasePresenter<ShopsContract.View> implements ShopsContract.Presenter {

    private final ShopsService shopsService;

    @Inject
    public ShopsPresenter(final ShopsService shopsService) {
        this.shopsService = shopsService;
    }

    @Override
    public void viewDisplayedToUser() {
        // The permission request runs before loading starts, so the dialog and the shop fetch
        // proceed together. The permission result arrives later through the Single.
        checkForLocationPermission();
        shopsService.getShops()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(shops -> {
                            // The view may have been detached by onStop before the list arrives,
                            // and the result is then dropped.
                            if (view != null) {
                                view.displayShops(shops);
                            }
                        },
                        Throwable::printStackTrace);
    }

    @Override
    public void shopClicked(Shop shop) {
        // The selection is stored without waiting: navigation proceeds at once, and this stream's
        // outcome is not observed here.
        shopsService.setSelectedShop(shop).subscribe();
        if (view != null) {
            view.navigateToShop(shop);
        }
    }

    @Override
    public void callToShopClicked(Shop shop) {
        // Permission is checked through the view each time. With no view attached, nothing
        // happens.
        if (view != null && view.isPhoneCallPermissionGranted()) {
            shopsService.engageCallToShop(shop).subscribe();
        } else if (view != null && !view.isPhoneCallPermissionGranted()) {
            view.requestPhoneCallPermission()
                    .subscribe(permissionGranted -> {
                        // A denial ends the flow with no call and no message.
                        if (permissionGranted) {
                            shopsService.engageCallToShop(shop).subscribe();
                        }
                    });
        }
    }

    private void checkForLocationPermission() {
        if (view != null && !view.isLocationPermissionGranted()) {
            // The view is checked again inside the callback because the answer may arrive after
            // detach.
            view.requestLocationPermission().subscribe(allowed -> {
                if (allowed && view != null) {
                    view.enableMyLocationFeature();
                }
            });
        } else if (view != null && view.isLocationPermissionGranted()) {
            view.enableMyLocationFeature();
        }
    }
}
