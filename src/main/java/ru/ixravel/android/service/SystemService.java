/*
 * Declares reactive checks for network connectivity and a request to open this app's store
 * listing.
 */
package ru.ixravel.android.service;

import io.reactivex.Completable;
import io.reactivex.Single;

public interface SystemService {

    Single<Boolean> isInternetAvailable();

    Single<Boolean> isInternetProvidedWithWifi();

    Completable navigateToGooglePlayPage();
}
