/*
 * Marker interface with no members, used as the view type bound for presenters.
 */
package ru.ixravel.android.screens.mvp.view;

public interface MvpView {
}
