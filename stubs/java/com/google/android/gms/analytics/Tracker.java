// Plain stand-in for Google Analytics (Tracker lives in play-services-analytics-impl, which is
// not served): settings are accepted and dropped, and nothing is sent anywhere.
package com.google.android.gms.analytics;

public final class Tracker {

    Tracker() {
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void setAppVersion(String version) {
    }
}
