/*
 * MVP contract for the support-options list: the presenter receives the tapped SupportOption, and
 * the view reports when the chosen app is not installed.
 */
package ru.ixravel.android.screens.support;

import ru.ixravel.android.screens.mvp.presenter.MvpPresenter;
import ru.ixravel.android.screens.mvp.view.MvpView;

public interface ContactSupportOptionsContract {

    interface View extends MvpView {

        void displayAppNotInstalled();
    }

    interface Presenter extends MvpPresenter<View> {

        void onClickSupportOption(SupportOption supportOption);
    }
}
