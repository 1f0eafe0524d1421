/*
 * Presenter with no dependencies that forwards the contact-support click to the attached view, and
 * does nothing when no view is attached.
 */
package ru.ixravel.android.screens.support;

import javax.inject.Inject;

import ru.ixravel.android.screens.mvp.presenter.BasePresenter;

public final class ContactSupportPresenter extends BasePresenter<ContactSupportContract.View> implements ContactSupportContract.Presenter {

    @Inject
    public ContactSupportPresenter() {
    }

    @Override
    public void onClickContactSupport() {
        if (view != null) {
            view.displayContactSupportOptions();
        }
    }
}
