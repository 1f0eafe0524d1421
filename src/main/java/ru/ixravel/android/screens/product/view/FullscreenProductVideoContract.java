/*
 * The video page's view can show a preview, play a URL, re-enable its play button or report that
 * internet is needed. The presenter hears when the view is shown and when play is clicked.
 */
package ru.ixravel.android.screens.product.view;

import ru.ixravel.android.screens.mvp.presenter.MvpPresenter;
import ru.ixravel.android.screens.mvp.view.MvpView;

public interface FullscreenProductVideoContract {

    interface View extends MvpView {

        void playVideo(String videoUrl);

        void enablePlayVideoFeature();

        void displayNeedInternet();

        void displayPreview(String imageUrl);
    }

    interface Presenter extends MvpPresenter<View> {

        void playVideoClicked();

        void viewDisplayed();
    }
}
