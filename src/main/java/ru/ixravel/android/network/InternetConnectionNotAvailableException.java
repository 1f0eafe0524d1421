package ru.ixravel.android.network;

import java.io.IOException;

/**
 * Exception is thrown when the internet connection is lost, so <b>NO</b> HTTP requests should be
 * performed in this period, because the connection cannot be established.
 */
public final class InternetConnectionNotAvailableException extends IOException {
}
