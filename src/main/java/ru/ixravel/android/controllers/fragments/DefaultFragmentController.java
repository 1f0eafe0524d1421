/*
 * Performs all fragment navigation for one activity through its support FragmentManager, always
 * targeting the fragmentContainer view and tagging entries with the fragment's simple class name.
 * show and add push a back-stack entry, while showWithoutBackStack does not. back() uses the
 * back-stack count and the current fragment's type to choose between finishing the activity,
 * routing to the main screen and popping one entry.
 */
package ru.ixravel.android.controllers.fragments;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import ru.ixravel.android.MainActivity;
import ru.ixravel.android.R;
import ru.ixravel.android.controllers.BaseFragment;
import ru.ixravel.android.controllers.fragments.interfaces.FragmentController;
import ru.ixravel.android.screens.Router;
import ru.ixravel.android.screens.main.main.MainFragment;
import ru.ixravel.android.screens.other.SplashFragment;

public class DefaultFragmentController implements FragmentController {

    private final FragmentActivity fragmentActivity;

    public DefaultFragmentController(FragmentActivity fragmentActivity) {
        this.fragmentActivity = fragmentActivity;
    }

    @Override
    public void showWithoutBackStack(Fragment fragment) {
        // commitAllowingStateLoss, used here and in show and add, lets the transaction go through
        // even after the activity saved its state, at the cost of it being lost on restore.
        getFragmentManager().beginTransaction()
            .replace(getContentFrameId(), fragment, fragment.getClass().getSimpleName())
        .commitAllowingStateLoss();
    }

    @Override
    public void show(Fragment fragment) {
        getFragmentManager().beginTransaction()
            .addToBackStack(fragment.getClass().getSimpleName())
            .replace(getContentFrameId(), fragment, fragment.getClass().getSimpleName())
        .commitAllowingStateLoss();
    }

    @Override
    public void add(Fragment fragment) {
        // Unlike show, this leaves the current fragment in the container underneath the new one.
        getFragmentManager().beginTransaction()
            .addToBackStack(fragment.getClass().getSimpleName())
            .add(getContentFrameId(), fragment, fragment.getClass().getSimpleName())
            .commitAllowingStateLoss();
    }

    @Override
    public void showDialog(DialogFragment fragment) {
        fragment.show(getFragmentManager().beginTransaction(), "dialog");
    }

    private boolean isFragmentPresent(Fragment fragment) {
        // Matches on the fully qualified class name, so any attached fragment of the same class
        // counts; null entries are skipped.
        for (Fragment item : getFragmentManager().getFragments()) {
            if (item != null && item.getClass().getName().equals(fragment.getClass().getName())) return true;
        }
        return false;
    }

    @Override
    public void removeAll() {
        List<Fragment> fragments =  getFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment item : fragments) {
                // Only BaseFragment instances are removed, each in its own transaction.
                if (item != null && item instanceof BaseFragment) remove(item);
            }
        }
    }

    @Override
    public void removeAndPop(Fragment fragment) {
        // The removal and the pop are both queued on the FragmentManager and run in that order.
        getFragmentManager().beginTransaction().remove(fragment).commit();
        getFragmentManager().popBackStack();
    }

    @Override
    public void remove(Fragment fragment) {
        getFragmentManager().beginTransaction().remove(fragment).commit();
    }

    @Override
    public boolean back() {
        boolean isLastFragment = isLastFragment();

        if (isLastFragment) {
            fragmentActivity.finish();
        } else {
            // Example: with one entry left on a screen other than MainFragment, the entry is
            // popped and the router goes to the main screen instead of exiting.
            if (getBackStackEntryCount() == 1) {
                clear();
                MainActivity.getRouter().to(Router.Screen.MAIN).navigate();
            } else {
                getFragmentManager().popBackStack();
            }
        }

        // True means the activity was finished.
        return isLastFragment;
    }

    private boolean isLastFragment() {
        // MainFragment with a single entry, or SplashFragment at any depth, counts as the last
        // screen, so back() exits from there.
        boolean lastEntryForMainFragment = getBackStackEntryCount() == 1;
        Fragment currentFragment = getCurrentFragment();
        if (lastEntryForMainFragment && currentFragment instanceof MainFragment) {
            return true;
        }
        if (currentFragment instanceof SplashFragment) {
            return true;
        }

        return false;
    }

    @Override
    public int getBackStackEntryCount() {
        return getFragmentManager().getBackStackEntryCount();
    }

    @Override
    public Fragment getCurrentFragment() {
        // May be null when nothing is in the container yet.
        return getFragmentManager().findFragmentById(getContentFrameId());
    }

    @Override
    public void clear() {
        // Pops only the top entry, not the whole stack, and does nothing when the stack is empty.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public View getContainer() {
        return fragmentActivity.findViewById(getContentFrameId());
    }

    private FragmentManager getFragmentManager() {
        return fragmentActivity.getSupportFragmentManager();
    }

    private int getContentFrameId() {
        return R.id.fragmentContainer;
    }

}
