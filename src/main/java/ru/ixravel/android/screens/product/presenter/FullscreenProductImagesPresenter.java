/*
 * Shows the selected product's images full screen and offers video when the product has one. On
 * viewDisplayed it reads the selected product from ProductService and passes its image sources to
 * the view held by BasePresenter.
 */
package ru.ixravel.android.screens.product.presenter;

import javax.inject.Inject;

import ru.ixravel.android.screens.mvp.presenter.BasePresenter;
import ru.ixravel.android.screens.product.view.FullscreenProductImagesContract;
import ru.ixravel.android.service.ProductService;

/**
 * @see FullscreenProductImagesContract.View
 * @see FullscreenProductImagesContract.Presenter
 */
public final class FullscreenProductImagesPresenter extends BasePresenter<FullscreenProductImagesContract.View>
        implements FullscreenProductImagesContract.Presenter {

    private final ProductService productService;

    @Inject
    public FullscreenProductImagesPresenter(ProductService productService) {
        this.productService = productService;
    }

    @Override
    public void viewDisplayed() {
        // No schedulers are set, so the callback runs on whatever thread the service emits on;
        // errors are only printed.
        productService.getSelectedProduct()
                .subscribe(product -> {
                    if (view != null) {
                        view.displayProductImages(product.getImageSources());

                        // The video entry is requested only when the product reports a video, and
                        // only after the images are passed on.
                        if (product.isVideoAvailable()) {
                            view.displayProductVideo();
                        }
                    }
                }, Throwable::printStackTrace);
    }

}
