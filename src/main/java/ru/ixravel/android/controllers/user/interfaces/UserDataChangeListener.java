/*
 * A callback with no arguments, so receivers must re-read the user data themselves.
 */
package ru.ixravel.android.controllers.user.interfaces;

public interface UserDataChangeListener {

    void onUserDataChange();

}
