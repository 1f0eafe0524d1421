/*
 * Contract for registering and removing back-press listeners and notifying them, returning a
 * boolean.
 */
package ru.ixravel.android.controllers.interfaces;

public interface OnBackPressedObservable {

    boolean notifyObserver();
    void removeObserver(OnBackPressedListener listener);

    void registerObserver(OnBackPressedListener listener);
}
