/*
 * Pairs the full-screen gallery's view and presenter. The view takes an image list and a video
 * page, and the presenter is told when the view is shown.
 */
package ru.ixravel.android.screens.product.view;

import java.util.List;

import ru.ixravel.android.screens.mvp.presenter.MvpPresenter;
import ru.ixravel.android.screens.mvp.view.MvpView;

public interface FullscreenProductImagesContract {

    interface View extends MvpView {

        void displayProductImages(List<String> imageSources);

        void displayProductVideo();
    }

    interface Presenter extends MvpPresenter<View> {

        void viewDisplayed();
    }
}
