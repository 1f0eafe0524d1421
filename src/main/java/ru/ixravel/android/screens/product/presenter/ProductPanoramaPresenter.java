/*
 * Presenter for the panorama screen with no dependencies. It tells the view to show the panorama
 * when the screen appears and to navigate back when the screen is closed; both steps are skipped
 * when no view is bound.
 */
package ru.ixravel.android.screens.product.presenter;

import javax.inject.Inject;

import ru.ixravel.android.screens.mvp.presenter.BasePresenter;
import ru.ixravel.android.screens.product.view.panorama.ProductPanoramaContract;

/**
 * @see ProductPanoramaContract.View
 * @see ProductPanoramaContract.Presenter
 */
public final class ProductPanoramaPresenter extends BasePresenter<ProductPanoramaContract.View>
        implements ProductPanoramaContract.Presenter {

    @Inject
    public ProductPanoramaPresenter() {
    }

    @Override
    public void onAppear() {
        if (view != null) {
            view.displayPanorama();
        }
    }

    @Override
    public void onClose() {
        if (view != null) {
            view.navigateBack();
        }
    }

}
