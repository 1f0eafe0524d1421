/*
 * Static info and error calls take a message, but both bodies are empty, so calling them has no
 * effect.
 */
package ru.ixravel.android.utils;

public class Logger {
    public static void info(String message) {
    }

    public static void error(String message) {
    }

    private static String getTag() {
        return Logger.class.getCanonicalName();
    }
}
