/*
 * Pickup location data: three address parts, a phone number and a latitude/longitude pair, all
 * fixed by the constructor, plus an isPickpoint flag that is not final but has no setter.
 * isCurrentlyOpened estimates whether the place is open from the device's current hour.
 */
package ru.ixravel.android.models;

import java.util.Calendar;

public class Shop {

    private final String addressMain;
    private final String addressHint;
    private final String addressBody;
    private final String phoneNumber;
    private final Location location;
    private boolean isPickpoint;

    public Shop(String addressMain, String addressHint, String addressBody, String phoneNumber, Location location, boolean isPickpoint) {
        this.addressMain = addressMain;
        this.addressHint = addressHint;
        this.addressBody = addressBody;
        this.phoneNumber = phoneNumber;
        this.location = location;
        this.isPickpoint = isPickpoint;
    }

    public String getAddressMain() {
        return addressMain;
    }

    public String getAddressHint() {
        return addressHint;
    }

    public String getAddressBody() {
        return addressBody;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Location getLocation() {
        return location;
    }

    public boolean isPickpoint() {
        return isPickpoint;
    }

    /**
     * Uses the hour of day from Calendar.getInstance() in the device's default time zone and
     * ignores minutes. One hard-coded main address, compared exactly, counts as open from 10 to
     * before 21, and every other address from 10 to before 22. Example: at 21:30 the hour is 21,
     * so that address reads closed and others open. A null main address throws
     * NullPointerException.
     */
    public boolean isCurrentlyOpened() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        boolean isKalita = getAddressMain().equals("ТЦ \"КАЛИТА\"");

        return isKalita ? hour >= 10 && hour < 21 : hour >= 10 && hour < 22;
    }

    public static class Location {
        private final double latitude;
        private final double longitude;

        public Location(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }
}
