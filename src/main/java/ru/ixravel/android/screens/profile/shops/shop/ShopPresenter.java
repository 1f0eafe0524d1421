package ru.ixravel.android.screens.profile.shops.shop;

import io.reactivex.android.schedulers.AndroidSchedulers;

import javax.inject.Inject;

import ru.ixravel.android.models.Shop;
import ru.ixravel.android.screens.mvp.presenter.BasePresenter;
import ru.ixravel.android.service.ShopsService;

/**
 * Shows the shop chosen on the shops screen and runs its route and call actions. Every view call
 * is guarded because the view is detached in onStop while results may arrive later.
 */
public final class ShopPresenter extends BasePresenter<ShopContract.View> implements ShopContract.Presenter {

    private final ShopsService shopsService;

    @Inject
    public ShopPresenter(final ShopsService shopsService) {
        this.shopsService = shopsService;
    }

    @Override
    public void viewDisplayedToUser() {
        // ShopsPresenter stores the shop with setSelectedShop before this screen opens.
        shopsService.getSelectedShop()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(shop -> {
                            if (view != null) {
                                view.displayShop(shop);
                            }
                        },
                        Throwable::printStackTrace);
    }

    @Override
    public void routeClicked(Shop shop) {
        shopsService.getGoogleMapRouteUrl(shop)
                .subscribe(url -> {
                            if (view != null) {
                                view.openUrl(url);
                            }
                        },
                        Throwable::printStackTrace);
    }

    @Override
    public void callToShopClicked(Shop shop) {
        // Calls at once if the permission is held. Otherwise it asks first and calls only when
        // granted; a denial does nothing.
        if (view != null && view.isPhoneCallPermissionGranted()) {
            shopsService.engageCallToShop(shop).subscribe();
        } else if (view != null) {
            view.requestPhoneCallPermission()
                    .subscribe(permissionGranted -> {
                        if (permissionGranted) {
                            shopsService.engageCallToShop(shop).subscribe();
                        }
                    });
        }
    }
}
