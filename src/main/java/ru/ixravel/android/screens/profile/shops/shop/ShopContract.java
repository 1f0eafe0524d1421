package ru.ixravel.android.screens.profile.shops.shop;

import io.reactivex.Single;

import ru.ixravel.android.models.Shop;
import ru.ixravel.android.screens.mvp.presenter.MvpPresenter;
import ru.ixravel.android.screens.mvp.view.MvpView;

/**
 * MVP contract for the single-shop screen. The permission Single emits true only when the user
 * grants the permission.
 */
public interface ShopContract {
    interface View extends MvpView {
        void displayShop(Shop shop);
        void openUrl(String url);

        boolean isPhoneCallPermissionGranted();
        Single<Boolean> requestPhoneCallPermission();
    }

    interface Presenter extends MvpPresenter<View> {
        void viewDisplayedToUser();
        void routeClicked(Shop shop);
        void callToShopClicked(Shop shop);
    }
}
