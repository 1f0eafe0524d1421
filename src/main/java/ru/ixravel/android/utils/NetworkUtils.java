/*
 * Network helpers: one reads the raw error body behind an IxravelApiException, and one checks for
 * an active connection.
 */
package ru.ixravel.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedInput;

import ru.ixravel.android.network.ixravel.IxravelApiException;

public class NetworkUtils {

    public static String getResponseBody(IxravelApiException e) {
        // The body stays empty when the cause is not a RetrofitError, when there is no response or
        // body, or when reading fails.
        String body = "";

        if (e.getCause() instanceof RetrofitError) {
            TypedInput in;
            try {
                Response response = ((RetrofitError) e.getCause()).getResponse();
                in = response != null ? response.getBody() : null;
                if (in != null) {
                    // The lines are joined without separators, so a multi-line body comes back as
                    // a single line.
                    body = StringUtils.streamToString(in.in());
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        return body;
    }

    public static boolean isInternetConnectionAvailable(final Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // With no ConnectivityManager available, the device is treated as offline.
        if (connectivityManager == null) {
            return false;
        }

        final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Connected means an active network exists and reports isConnected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
