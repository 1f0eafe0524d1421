/*
 * Defines the panorama screen's contract: a view that shows the panorama and navigates back, and a
 * presenter fed appear and close events.
 */
package ru.ixravel.android.screens.product.view.panorama;

import ru.ixravel.android.screens.mvp.presenter.MvpPresenter;
import ru.ixravel.android.screens.mvp.view.MvpView;

public interface ProductPanoramaContract {
  interface View extends MvpView {
    void displayPanorama();

    void navigateBack();
  }

  interface Presenter extends MvpPresenter<View> {
    void onAppear();

    void onClose();
  }
}
