/*
 * Contract for a presenter that attachView binds to a view and detachView releases from it.
 */
package ru.ixravel.android.screens.mvp.presenter;

import ru.ixravel.android.screens.mvp.view.MvpView;

public interface MvpPresenter<V extends MvpView> {

    void attachView(V mvpView);

    void detachView();

}
