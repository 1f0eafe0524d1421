/*
 * Checks that a launch through AppLauncher creates SplashFragment as the first fragment in the
 * main container. The screens are recorded by lifecycle callbacks registered before the launch,
 * because by the time launch() returns the splash may already have been replaced.
 */
package ru.ixravel.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ru.ixravel.android.screens.other.SplashFragment;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsSplashFirst() throws Exception {
        // Records the screens as they come: the splash may already have moved on once the launch returns.
        List<Fragment> shown = new ArrayList<>();
        // onActivityPreCreated runs before the activity's onCreate, so the fragment callback is
        // registered before the first fragment is created.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityPreCreated(@NonNull Activity activity, Bundle state) {
                ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                        new FragmentManager.FragmentLifecycleCallbacks() {
                            @Override public void onFragmentCreated(@NonNull FragmentManager fm, @NonNull Fragment f, Bundle b) {
                                // Only fragments in the main container are recorded, in creation
                                // order; the false argument leaves child fragment managers out.
                                if (f.getId() == R.id.fragmentContainer) shown.add(f);
                            }
                        }, false);
            }
            // The interface needs these; nothing is recorded at these stages.
            @Override public void onActivityCreated(@NonNull Activity a, Bundle b) { }
            @Override public void onActivityStarted(@NonNull Activity a) { }
            @Override public void onActivityResumed(@NonNull Activity a) { }
            @Override public void onActivityPaused(@NonNull Activity a) { }
            @Override public void onActivityStopped(@NonNull Activity a) { }
            @Override public void onActivitySaveInstanceState(@NonNull Activity a, @NonNull Bundle b) { }
            @Override public void onActivityDestroyed(@NonNull Activity a) { }
        });
        AppLauncher.launch();
        // The message prints the recorded list; an empty list fails as well.
        assertTrue(String.valueOf(shown), !shown.isEmpty() && shown.get(0) instanceof SplashFragment);
    }
}
