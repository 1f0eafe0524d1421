/*
 * Pairs the shops screen's view and presenter interfaces. The presenter asks the view to show
 * shops, check or request the location and call permissions, and navigate. The view reports when
 * it is shown and which shop or call row was tapped.
 */
package ru.ixravel.android.screens.profile.shops;

import io.reactivex.Single;

import java.util.List;

import ru.ixravel.android.models.Shop;
import ru.ixravel.android.screens.mvp.presenter.MvpPresenter;
import ru.ixravel.android.screens.mvp.view.MvpView;

public interface ShopsContract {
    interface View extends MvpView {
        void displayShops(List<Shop> shops);
        void enableMyLocationFeature();
        void navigateToShop(Shop shop);

        boolean isLocationPermissionGranted();
        boolean isPhoneCallPermissionGranted();
        /**
         * Each request returns a Single that yields true when the user granted the permission and
         * false otherwise.
         */
        Single<Boolean> requestLocationPermission();
        Single<Boolean> requestPhoneCallPermission();
    }

    interface Presenter extends MvpPresenter<View> {
        void viewDisplayedToUser();
        void shopClicked(Shop shop);
        void callToShopClicked(Shop shop);
    }
}
