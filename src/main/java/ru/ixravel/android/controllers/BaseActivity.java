/*
 * Serves as the common parent for the app's activities. onCreate fills the injected controllers,
 * clients and services, and the class routes back presses. Fragments register as
 * OnBackPressedListener observers. onBackPressed first gives a CatalogSubcategoryFragment at the
 * top of the back stack its own call, then asks the observers in registration order. Only if none
 * of them consumes the press does it call fragmentController.back(). A plain integer basket
 * counter lives here for screens to read and write, and actionsAfterLogout resets it and rebuilds
 * navigation around MainFragment.
 */
package ru.ixravel.android.controllers;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import ru.ixravel.android.AndroidApplication;
import ru.ixravel.android.controllers.di.components.ActivityComponent;
import ru.ixravel.android.controllers.di.components.ApplicationComponent;
import ru.ixravel.android.controllers.di.components.DaggerActivityComponent;
import ru.ixravel.android.controllers.di.modules.ActivityModule;
import ru.ixravel.android.controllers.dialogs.DialogController;
import ru.ixravel.android.controllers.fragments.interfaces.FragmentController;
import ru.ixravel.android.controllers.interfaces.OnBackPressedListener;
import ru.ixravel.android.controllers.interfaces.OnBackPressedObservable;
import ru.ixravel.android.controllers.user.interfaces.UserController;
import ru.ixravel.android.network.ClientGeoloc;
import ru.ixravel.android.network.ClientSpec;
import ru.ixravel.android.network.ixravel.IxravelApi;
import ru.ixravel.android.screens.catalog.CatalogSubcategoryFragment;
import ru.ixravel.android.screens.main.main.MainFragment;
import ru.ixravel.android.service.ABService;
import ru.ixravel.android.service.AnalyticService;

public abstract class BaseActivity extends AppCompatActivity implements OnBackPressedObservable {

    public static final int APP_PERMISSION_FINE_LOCATION = 0;

    /**
     * Set by getActivityComponent().inject(this) in onCreate, so these are null until that call.
     * They are public because the members injector assigns them directly.
     */
    @Inject public UserController userController;
    @Inject public FragmentController fragmentController;
    @Inject public DialogController dialogController;
    @Inject public ClientSpec clientSpec;
    @Inject public ClientGeoloc clientGeoloc;
    @Inject public IxravelApi ixravelApi;
    @Inject public Gson gson;
    @Inject public AnalyticService analyticService;
    @Inject public ABService abService;

    /**
     * Kept only in memory and never written to the saved state, so it starts at 0 for each new
     * activity instance.
     */
    private int basketCounter;

    /**
     * Kept in registration order. A listener added twice is asked twice, and removeObserver drops
     * only its first occurrence.
     */
    private List<OnBackPressedListener> onBackPressedListeners = new ArrayList<>();

    public abstract void onChangeApiUrl(String apiUrl);

    public abstract void clearSplash();

    public abstract Boolean startLoginSmartLock();

    public abstract Boolean saveToSmartLock(String login, String pass, String name);

    @Override
    public void registerObserver(OnBackPressedListener onBackPressedListener) {
        onBackPressedListeners.add(onBackPressedListener);
    }

    @Override
    public void removeObserver(OnBackPressedListener onBackPressedListener) {
        onBackPressedListeners.remove(onBackPressedListener);
    }

    @Override
    public boolean notifyObserver() {
        // Stops at the first listener that returns true, so later listeners never see a consumed
        // press. With no listeners the result is false.
        Iterator observers = onBackPressedListeners.iterator();
        while (observers.hasNext()) {
            OnBackPressedListener observer = (OnBackPressedListener) observers.next();
            if (observer.onBackPressed())
                return true;
        }

        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate, so a subclass can use the injected fields once its own
        // super.onCreate call returns.
        getActivityComponent().inject(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        try {
            // Index of the newest back-stack entry. Example: 3 entries give 2, and an empty stack
            // gives -1, which skips the special case.
            int topEntryIndex = getSupportFragmentManager().getBackStackEntryCount() - 1;
            if (topEntryIndex >= 0) {
                String lastTag = getSupportFragmentManager().getBackStackEntryAt(topEntryIndex).getName();
                // Matches only when the back-stack entry name and the fragment tag are both the
                // class's simple name.
                if (lastTag != null && lastTag.equals(CatalogSubcategoryFragment.class.getSimpleName())) {
                    CatalogSubcategoryFragment fragment
                            = (CatalogSubcategoryFragment)
                            this.getSupportFragmentManager().findFragmentByTag(CatalogSubcategoryFragment.class.getSimpleName());
                    if (fragment != null) {
                        // This call does not end handling: the press still goes on to the
                        // observers and possibly fragmentController below.
                        fragment.onBackPressed();
                    }
                }
            }
        } catch (NullPointerException e) {
            // A NullPointerException during the inspection is only printed, so the observer path
            // still runs.
            e.printStackTrace();
        }
        if (!notifyObserver()) {
            fragmentController.back();
        }
    }

    public void setBasketCounter(int counter) {
        basketCounter = counter;
    }

    public int getBasketCounter() {
        return basketCounter;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar Up arrow goes through the same observer chain as the system back button.
        onBackPressed();
        return true;
    }

    protected ApplicationComponent getAppComponent() {
        return ((AndroidApplication) getApplication()).getApplicationComponent();
    }

    /**
     * Each call builds a new component from an ActivityModule wrapping this activity plus the
     * application-wide component.
     */
    public ActivityComponent getActivityComponent() {
        return DaggerActivityComponent.builder()
                .activityModule(new ActivityModule(this))
                .applicationComponent(getAppComponent())
                .build();
    }

    public void actionsAfterLogout() {
        // The counter is cleared, then every fragment is removed through the controller, and only
        // then is MainFragment shown without a back-stack entry.
        setBasketCounter(0);
        fragmentController.removeAll();
        fragmentController.showWithoutBackStack(new MainFragment());
    }


}
