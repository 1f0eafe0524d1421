/*
 * Declares how fragments are managed inside one container view: adding, showing with or without
 * back stack entries, dialogs, removal, clearing and back navigation, plus queries for the current
 * fragment and stack depth.
 */
package ru.ixravel.android.controllers.fragments.interfaces;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

public interface FragmentController {

    void add(Fragment fragment);

    void showWithoutBackStack(Fragment fragment);

    void showDialog(DialogFragment fragment);

    boolean back();

    void removeAndPop(Fragment fragment);

    Fragment getCurrentFragment();

    void clear();

    int getBackStackEntryCount();

    View getContainer();

    void show(Fragment fragment);

    void remove(Fragment fragment);

    void removeAll();
}
