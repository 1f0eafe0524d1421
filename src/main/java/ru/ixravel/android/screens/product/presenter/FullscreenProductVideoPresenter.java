/*
 * Controls the full-screen video screen. When the screen is shown, the first product image goes up
 * as a preview, and playback starts at once only on a Wi-Fi connection; otherwise a play control
 * is enabled. A tap on that control checks for any internet connection and either plays the video
 * or asks for one. Both flows look up the selected product from ProductService each time they need
 * it. Every error handler is empty, so failures leave the view unchanged.
 */
package ru.ixravel.android.screens.product.presenter;

import javax.inject.Inject;

import ru.ixravel.android.screens.mvp.presenter.BasePresenter;
import ru.ixravel.android.screens.product.view.FullscreenProductVideoContract;
import ru.ixravel.android.service.ProductService;
import ru.ixravel.android.service.SystemService;

/**
 * @see FullscreenProductVideoContract.View
 * @see FullscreenProductVideoContract.Presenter
 */
public final class FullscreenProductVideoPresenter extends BasePresenter<FullscreenProductVideoContract.View>
        implements FullscreenProductVideoContract.Presenter {

    private final SystemService systemService;
    private final ProductService productService;

    @Inject
    public FullscreenProductVideoPresenter(SystemService systemService, ProductService productService) {
        this.systemService = systemService;
        this.productService = productService;
    }

    @Override
    public void viewDisplayed() {
        productService.getSelectedProduct()
                .subscribe(product -> {
                    if (view != null) {
                        // The first image source is used as the preview, so the product is
                        // expected to have at least one image.
                        view.displayPreview(product.getImageSources().get(0));
                    }
                }, throwable -> {
                });

        // Autoplay is limited to Wi-Fi; on other connections the user must start playback.
        systemService.isInternetProvidedWithWifi()
                .subscribe(internetAvailable -> {
                    if (view == null) return;

                    if (internetAvailable) {
                        productService.getSelectedProduct()
                                .subscribe(product -> {
                                    if (view != null) {
                                        view.playVideo(product.getVideoSource());
                                    }
                                }, throwable -> {
                                });
                    } else {
                        view.enablePlayVideoFeature();
                    }
                }, throwable -> {
                });
    }

    @Override
    public void playVideoClicked() {
        // Unlike autoplay, a manual tap needs only some connection, so playback over mobile data
        // can start only from here.
        systemService.isInternetAvailable()
                .subscribe(internetAvailable -> {
                    if (internetAvailable) {
                        // The video source comes from a fresh product lookup rather than from the
                        // product read in viewDisplayed.
                        productService.getSelectedProduct()
                                .subscribe(product -> {
                                    if (view != null) {
                                        view.playVideo(product.getVideoSource());
                                    }
                                }, throwable -> {
                                });
                    } else {
                        if (view != null) {
                            view.displayNeedInternet();
                        }
                    }
                }, throwable -> {
                });
    }

}
