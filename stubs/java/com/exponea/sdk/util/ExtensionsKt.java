// Plain stand-in for the unserved Exponea SDK: its Kotlin top-level helper as Java sees it.
package com.exponea.sdk.util;

public final class ExtensionsKt {

    private ExtensionsKt() {
    }

    /** The current time in seconds, with the milliseconds as the fraction. */
    public static double currentTimeSeconds() {
        return System.currentTimeMillis() / 1000.0;
    }
}
