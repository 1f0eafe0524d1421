/*
 * MVP contract in which the presenter receives the contact-support click and tells the view to
 * show the support options.
 */
package ru.ixravel.android.screens.support;

import ru.ixravel.android.screens.mvp.presenter.MvpPresenter;
import ru.ixravel.android.screens.mvp.view.MvpView;

public interface ContactSupportContract {

    interface View extends MvpView {

        void displayContactSupportOptions();
    }

    interface Presenter extends MvpPresenter<View> {

        void onClickContactSupport();
    }
}
