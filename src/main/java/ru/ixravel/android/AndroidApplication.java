package ru.ixravel.android;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.UUID;

import ru.ixravel.android.controllers.di.components.ApplicationComponent;
import ru.ixravel.android.controllers.di.components.DaggerApplicationComponent;
import ru.ixravel.android.controllers.di.modules.ApplicationModule;
import ru.ixravel.android.controllers.user.interfaces.UserController;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.redux.action.SetUserAttributes;
import ru.ixravel.android.utils.StringUtils;

/**
 * Builds the application-wide Dagger component and hands it out, statically and by instance.
 */
public class AndroidApplication extends Application {

    private static AndroidApplication instance;

    private ApplicationComponent applicationComponent;

    public static ApplicationComponent applicationComponent() {
        return instance.getApplicationComponent();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initFirebase();
        // The SDK's own init provider may not have run yet; this is idempotent.
        FacebookSdk.sdkInitialize(getApplicationContext());
        applicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();
        // Cookies of plain java.net connections go to the persistent store.
        CookieHandler.setDefault(getCookieManager());
        initWorkManager();
        // Loads the persisted user flags into the store.
        Store.INSTANCE.dispatch(new SetUserAttributes());
    }

    /**
     * Options come from the google-services values in the app's own resources.
     */
    private void initFirebase() {
        if (FirebaseApp.initializeApp(this) == null) {
            FirebaseApp.initializeApp(this, new FirebaseOptions.Builder()
                    .setApplicationId(getString(R.string.google_app_id))
                    .setApiKey(getString(R.string.google_api_key))
                    .setProjectId(getString(R.string.project_id))
                    .setGcmSenderId(getString(R.string.gcm_defaultSenderId))
                    .build());
        }
    }

    /**
     * LocationController enqueues work through WorkManager.getInstance(), which needs an
     * initialised WorkManager; it is set up here unless something already did it.
     */
    private void initWorkManager() {
        try {
            WorkManager.getInstance(this);
        } catch (IllegalStateException notInitialized) {
            WorkManager.initialize(this, new Configuration.Builder().build());
        }
    }

    public ApplicationComponent getApplicationComponent() {
        return applicationComponent;
    }

    /**
     * The stored udid, or else ANDROID_ID; null, empty or only-zero ANDROID_ID values are
     * replaced by a random UUID. A new value is stored.
     */
    public String getUdid() {
        UserController userController = applicationComponent.userController();
        String udid = userController.getUdid();
        if (StringUtils.isNullOrEmpty(udid)) {
            udid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            if (StringUtils.isNullOrEmpty(udid) || StringUtils.isOnlyZero(udid)) {
                udid = UUID.randomUUID().toString();
            }
            userController.setUdid(udid);
        }
        return udid;
    }

    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return StringUtils.capitalize(model);
        }
        return StringUtils.capitalize(manufacturer) + " " + model;
    }

    public String getApiUrl() {
        return applicationComponent.userController().getApiUrl();
    }

    public CookieManager getCookieManager() {
        return applicationComponent.cookieManager();
    }

    public boolean checkPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
