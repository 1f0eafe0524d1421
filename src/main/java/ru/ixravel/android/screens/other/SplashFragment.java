/*
 * Splash screen that waits for A/B parameters before moving on: it registers on the default
 * EventBus in onStart, asks the A/B service for parameters in onResume, and when the acquired
 * event arrives it tracks a subscribe event, clears the fragment stack and opens onboarding on
 * first launch or the main screen otherwise. onStop unregisters from the bus and tells the
 * activity to clear the splash.
 */
package ru.ixravel.android.screens.other;

import android.os.Bundle;
import android.view.View;

import com.exponea.sdk.Exponea;
import com.exponea.sdk.models.PropertiesList;
import com.exponea.sdk.util.ExtensionsKt;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ru.ixravel.android.MainActivity;
import ru.ixravel.android.NavigationBarOverlayFragment;
import ru.ixravel.android.R;
import ru.ixravel.android.StatusBarOverlayFragment;
import ru.ixravel.android.controllers.BaseActivity;
import ru.ixravel.android.controllers.BaseFragment;
import ru.ixravel.android.screens.Router;
import ru.ixravel.android.service.ABServiceFirebase;

public class SplashFragment extends BaseFragment implements StatusBarOverlayFragment, NavigationBarOverlayFragment {
    public SplashFragment() {
        // Arguments are set in the constructor, so every instance carries this screenName value.
        Bundle bundle = new Bundle();
        bundle.putString("screenName", "notSendScreenName");
        setArguments(bundle);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration in onStart comes before the request in onResume, so the acquired event is
        // not posted while no subscriber is registered.
        EventBus.getDefault().register(this);
        new MapFragment().getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {

            }
        });
    }

    private void startMainScreen() {
        // Fixed properties sent with the subscribe event; the timestamp is the current time in
        // seconds.
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("type", "mobile push");
        properties.put("domain", "ru");
        properties.put("os_name", "Android");
        properties.put("browser", "Ixravel App");
        Exponea.INSTANCE.trackEvent(new PropertiesList(properties), ExtensionsKt.currentTimeSeconds(), "subscribe");

        // The fragment stack is cleared before navigating, so the next screen starts on an empty
        // stack.
        activity().fragmentController.clear();

        // The flag is lowered before navigating, so onboarding is chosen only on the first launch.
        if (activity().userController.isFirstLaunch()) {
            activity().userController.setIsFirstLaunch(false);

            MainActivity.getRouter()
                    .to(Router.Screen.ONBOARDING)
                    .navigate();
        } else {
            MainActivity.getRouter()
                    .to(Router.Screen.MAIN)
                    .navigate();
        }

    }

    @Override
    public void onStop() {
        super.onStop();

        BaseActivity activity = activity();
        // activity() can be null once the fragment is detached, hence the check.
        if (null != activity) {
            activity.clearSplash();
        }

        // Pairs with the register call in onStart; an event posted while the fragment is stopped
        // is not delivered to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the splash requests parameters again and a later
        // event navigates again.
        abService.acquireABParameters();
    }

    @Subscribe
    public void onEvent(ABServiceFirebase.ABParametersAcquiredEvent event) {
        startMainScreen();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_splash;
    }

    @Override
    protected View onCreateBindView(View fragmentView, Bundle savedInstanceState) {
        return fragmentView;
    }

    @Override
    public boolean applyStatusBarInset(int statusBarHeight) {
        return true;
    }

    @Override
    public boolean applyNavigationBarInset(int navigationBarHeight) {
        return true;
    }
}
