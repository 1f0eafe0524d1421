package ru.ixravel.android.screens.mvp.presenter;

import ru.ixravel.android.screens.mvp.view.MvpView;

/**
 * Holds the attached view. It is null while no view is attached, so subclasses check it before
 * each use.
 */
public abstract class BasePresenter<V extends MvpView> implements MvpPresenter<V> {

    protected V view;

    @Override
    public void attachView(V mvpView) {
        view = mvpView;
    }

    @Override
    public void detachView() {
        view = null;
    }
}
