/*
 * Holds discount settings and surfaces the nested mobile percentage.
 */
package ru.ixravel.android.models;

public class DiscountSettings {

    private MobileSettings mobile;

    public static class MobileSettings {

        private int percent;

        public int getPercent() {
            return percent;
        }

    }

    public int getMobilePercent() {
        // Throws NullPointerException if mobile is missing.
        return mobile.getPercent();
    }

}
