/*
 * Implements SystemService on top of Android's ConnectivityManager and activity intents. Both
 * connectivity checks read the active network at subscription. They emit false rather than an
 * error when the connectivity service or the active network is missing. navigateToGooglePlayPage
 * opens the app's listing through the store app and falls back to the web listing.
 */
package ru.ixravel.android.service;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;

import io.reactivex.Completable;
import io.reactivex.Single;

public final class SystemServiceAndroid implements SystemService {

    private final Context context;

    public SystemServiceAndroid(Context context) {
        this.context = context;
    }

    @Override
    public Single<Boolean> isInternetProvidedWithWifi() {
        return Single.create(emitter -> {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                // getActiveNetworkInfo returns null when there is no default network, and the null
                // test turns that into false.
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                // A network that is still connecting counts as available here, so true does not
                // guarantee that traffic can flow yet.
                emitter.onSuccess(
                        activeNetworkInfo != null &&
                        activeNetworkInfo.isConnectedOrConnecting() &&
                        activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI);
            } else {
                emitter.onSuccess(false);
            }
        });
    }

    @Override
    public Single<Boolean> isInternetAvailable() {
        return Single.create(emitter -> {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                emitter.onSuccess(activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting());
            } else {
                emitter.onSuccess(false);
            }
        });
    }

    @Override
    public Completable navigateToGooglePlayPage() {
        return Completable.fromAction(() -> {
            try {
                // The running app's package name forms the listing id. If no activity handles the
                // market scheme, ActivityNotFoundException moves on to the web URI.
                final Intent naivateToAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
                naivateToAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(naivateToAppIntent);
                return;
            } catch (ActivityNotFoundException e) {
                // No market app installed; fall back to the web page.
            }

            final Intent noMarketNavigateToAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()));

            // NEW_TASK is added to the web intent only on API level 23 and below. A failure to
            // start this intent escapes the action and reaches subscribers as an error.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                noMarketNavigateToAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(noMarketNavigateToAppIntent);
        });
    }
}
