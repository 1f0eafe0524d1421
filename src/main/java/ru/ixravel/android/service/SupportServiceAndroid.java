/*
 * Opens a support chat in one of six messaging apps, or dials a support phone number, and reports
 * the outcome as an RxJava Completable. launchSupportApp maps an integer app code to a per-app
 * method. Each of these passes its package name and chat URI to launchApp, which checks that the
 * package is installed before starting a VIEW intent restricted to that package. Every launch uses
 * the Context taken from the application component when the service is built.
 */
package ru.ixravel.android.service;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.app.ActivityCompat;

import io.reactivex.Completable;

import ru.ixravel.android.AndroidApplication;

public final class SupportServiceAndroid implements SupportService {

    private static final String TAG = SupportServiceAndroid.class.getSimpleName();

    private static final String ODNOKLASSNIKI_APP_PACKAGE = "ru.ok.android";
    private static final String FACEBOOK_MESSENGER_APP_PACKAGE = "com.facebook.orca";
    private static final String TELEGRAM_APP_PACKAGE = "org.telegram.messenger";
    private static final String VIBER_APP_PACKAGE = "com.viber.voip";
    private static final String SKYPE_APP_PACKAGE = "com.skype.raider";
    private static final String VKONTAKTE_APP_PACKAGE = "com.vkontakte.android";

    private static final String ODNOKLASSNIKI_SUPPORT_ADDRESS = "https://ok.ru/messages/group/10000000000000";
    private static final String FACEBOOK_MESSENGER_SUPPORT_ADDRESS = "https://m.me/100000000000000";
    private static final String TELEGRAM_SUPPORT_ADDRESS = "https://telegram.me/ExampleShopSupportBot";
    private static final String VIBER_SUPPORT_ADDRESS = "viber://pa?chatURI=shop.example";
    private static final String SKYPE_SUPPORT_ADDRESS = "https://join.skype.com/bot/00000000-0000-0000-0000-000000000000";
    private static final String VKONTAKTE_SUPPORT_ADDRESS = "https://vk.me/club1000000";

    private static final String SUPPORT_PHONE_NUMBER = "+7-000-00-000-00";

    /**
     * Obtained once in the constructor and used for package lookups and every startActivity call.
     * Activities are started with FLAG_ACTIVITY_NEW_TASK so they can open from a context that is
     * not an Activity.
     */
    private final Context context;

    public SupportServiceAndroid() {
        context = AndroidApplication.applicationComponent().context();
    }

    @Override
    public Completable launchSupportApp(int app) {
        switch (app) {
            case SUPPORT_APP_TYPE_VIBER:
                return launchViber();
            case SUPPORT_APP_TYPE_TELEGRAM:
                return launchTelegram();
            case SUPPORT_APP_TYPE_FACEBOOK_MESSENGER:
                return launchFacebookMessenger();
            case SUPPORT_APP_TYPE_VKONTAKTE:
                return launchVkontakte();
            case SUPPORT_APP_TYPE_ODNOKLASSNIKI:
                return launchOdnoklassniki();
            case SUPPORT_APP_TYPE_SKYPE:
                return launchSkype();
            // Codes outside the six handled ones fail with the same exception as a missing app, so
            // callers cannot tell an unknown code from an uninstalled one.
            default:
                return Completable.error(new AppNotInstalledException());
        }
    }

    @Override
    public Completable engagePhoneCallForSupport() {
        return Completable.fromAction(() -> {
            Intent phoneCallIntent = new Intent(Intent.ACTION_CALL);
            phoneCallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            phoneCallIntent.setData(Uri.parse(String.format("tel:%s", SUPPORT_PHONE_NUMBER)));
            // Without the CALL_PHONE grant the action returns without starting anything, and the
            // Completable still completes rather than erroring.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                context.startActivity(phoneCallIntent);
            }
        });
    }

    /**
     * Reports whether a package is present by asking the PackageManager for its info. A
     * NameNotFoundException means it is absent, and any other failure propagates.
     */
    private boolean isAppInstalled(String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private Completable launchViber() {
        return launchApp(VIBER_APP_PACKAGE, VIBER_SUPPORT_ADDRESS, Intent.ACTION_VIEW);
    }

    private Completable launchTelegram() {
        return launchApp(TELEGRAM_APP_PACKAGE, TELEGRAM_SUPPORT_ADDRESS, Intent.ACTION_VIEW);
    }

    private Completable launchFacebookMessenger() {
        return launchApp(FACEBOOK_MESSENGER_APP_PACKAGE, FACEBOOK_MESSENGER_SUPPORT_ADDRESS, Intent.ACTION_VIEW);
    }

    private Completable launchVkontakte() {
        return launchApp(VKONTAKTE_APP_PACKAGE, VKONTAKTE_SUPPORT_ADDRESS, Intent.ACTION_VIEW);
    }

    private Completable launchOdnoklassniki() {
        return launchApp(ODNOKLASSNIKI_APP_PACKAGE, ODNOKLASSNIKI_SUPPORT_ADDRESS, Intent.ACTION_VIEW);
    }

    private Completable launchSkype() {
        return launchApp(SKYPE_APP_PACKAGE, SKYPE_SUPPORT_ADDRESS, Intent.ACTION_VIEW);
    }

    /**
     * The work runs on each subscription, not when the Completable is built, so the install check
     * reflects the device state at that moment. If startActivity throws, Completable.create routes
     * the exception to onError.
     */
    private Completable launchApp(final String packageName, String supportUrl, String intentAction) {
        return Completable.create(emitter -> {
            if (isAppInstalled(packageName)) {
                Intent intent = new Intent(intentAction, Uri.parse(supportUrl));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Pinning the package keeps the URI from being resolved by a browser or other
                // handler, so the chat opens in the app that was just checked.
                intent.setPackage(packageName);
                context.startActivity(intent);
                emitter.onComplete();
            } else {
                emitter.onError(new AppNotInstalledException());
            }
        });
    }

    /**
     * Marker error emitted both for an absent app package and for an unrecognised app code. It
     * carries no message.
     */
    public static final class AppNotInstalledException extends Exception {

    }
}
