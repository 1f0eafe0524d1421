/*
 * Checks the app's start-up paths: the onboarding on first launch, a kept men's choice on a later
 * launch, the offline screen and its retry, and a denied location that brings up the rationale
 * dialog and registers the device. start() launches through AppLauncher, records the controller
 * and settles for up to 15 s. close() runs after each test and takes every recorded activity
 * through pause, stop and destroy, in that order. The backend replacement's static state and
 * access log are read to confirm device registration.
 */
package ru.ixravel.android;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;

import java.lang.reflect.Field;
import java.util.List;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ru.ixravel.android.redux.Store;
import ru.ixravel.android.screens.main.main.MainFragment;
import ru.ixravel.android.screens.main.model.MainCategory;
import ru.ixravel.android.screens.other.NeedInternetFragment;
import ru.ixravel.android.screens.onboarding.OnboardingFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartUpJobsTest {

    /**
     * Every test starts with fine location granted; the last test denies it again to reach the
     * rationale dialog.
     */
    @Before
    public void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Records each launched activity, including one launched partway through a test, so close()
     * can end them all.
     */
    private final List<ActivityController<?>> started = new java.util.ArrayList<>();

    /** Stops the screens so their store subscriptions end with the test (the store outlives it). */
    @After
    public void close() {
        for (ActivityController<?> controller : started) {
            // Destroying the activity ends its store subscriptions, which would otherwise outlive
            // the test because the store does.
            controller.pause().stop().destroy();
        }
        started.clear();
    }

    FragmentActivity start() throws Exception {
        ActivityController<?> controller = AppLauncher.launch();
        started.add(controller);
        FragmentActivity activity = (FragmentActivity) controller.get();
        AppLauncher.settle(activity, 15000);
        return activity;
    }

    static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /**
     * Calls performClick() on the view with this id itself, with no search for a listening
     * ancestor, so the id must belong to the view that handles the tap.
     */
    static void click(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        AppLauncher.settle(activity, 15000);
    }

    @Test
    public void firstLaunchShowsOnboardingAndWomenLeadsToMain() throws Exception {
        FragmentActivity activity = start();
        assertTrue(String.valueOf(shown(activity)), shown(activity) instanceof OnboardingFragment);
        click(activity, R.id.women);
        assertTrue(String.valueOf(shown(activity)), shown(activity) instanceof MainFragment);
    }

    @Test
    public void menChoiceIsKeptAndLaterLaunchGoesToMain() throws Exception {
        FragmentActivity first = start();
        click(first, R.id.men);
        assertTrue(AppLauncher.texts(first.getWindow().getDecorView()).contains("Рубашка оксфорд и кроссовки беговые"));
        // Ends the first activity partway through the test and empties started, so the second
        // launch begins as a fresh start.
        close();
        FragmentActivity second = start();
        // A later launch skips the onboarding, and the store still holds the men's category.
        assertTrue(String.valueOf(shown(second)), shown(second) instanceof MainFragment);
        assertEquals(MainCategory.MALE, Store.INSTANCE.getState().getMainCategory());
        assertTrue(AppLauncher.texts(second.getWindow().getDecorView()).contains("Рубашка оксфорд и кроссовки беговые"));
    }

    @Test
    public void offlineRequestShowsNeedInternetAndRetryGoesBack() throws Exception {
        FragmentActivity activity = start();
        click(activity, R.id.women);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see itself offline before the next request.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(activity, R.id.category_image_view);
        // The category button opens a popup; its kids entry is tapped from the popup's content
        // view.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.kids_text_view).performClick();
        AppLauncher.settle(activity, 15000);
        assertTrue(String.valueOf(shown(activity)), shown(activity) instanceof NeedInternetFragment);
        List<String> texts = AppLauncher.texts(activity.getWindow().getDecorView());
        // The offline screen must show its message without the developer-mode text.
        assertTrue(texts.toString(), texts.contains("Нет подключения к интернету") && !texts.contains("Режим разработчика"));
        click(activity, R.id.check_internet);
        assertTrue(String.valueOf(shown(activity)), shown(activity) instanceof MainFragment);
    }

    @Test
    public void firstLaunchWithoutLocationAsksAndRegistersDevice() throws Exception {
        // Overrides the grant made before the test, so this launch starts without fine location.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        FragmentActivity activity = start();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("LocationPermissionRationaleDialog") != null);
        // backend.State's static devices map must hold the app's udid, and the access log must
        // hold a register/mobile call carrying it.
        Field devices = Class.forName("backend.State").getDeclaredField("devices");
        devices.setAccessible(true);
        String udid = ((MainActivity) activity).userController.getUdid();
        assertTrue(udid, ((java.util.Map<?, ?>) devices.get(null)).containsKey(udid));
        assertTrue(backend.Backend.ACCESS_LOG.stream().anyMatch(url -> url.contains("register/mobile") && url.contains(udid)));
        // Recreated from its saved state, as on rotation, the activity brings the dialog back.
        Bundle state = new Bundle();
        // Removed from started so close() does not destroy it a second time; its state is saved
        // before it is destroyed.
        ActivityController<?> first = started.remove(0);
        first.saveInstanceState(state).pause().stop().destroy();
        // setup(state) rebuilds the activity from the saved bundle, and the dialog must be present
        // again by its tag.
        ActivityController<? extends Activity> again = Robolectric.buildActivity(MainActivity.class, first.getIntent()).setup(state);
        started.add(again);
        assertTrue(((FragmentActivity) again.get()).getSupportFragmentManager().findFragmentByTag("LocationPermissionRationaleDialog") != null);
    }
}
