package ru.ixravel.android.network;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

import ru.ixravel.android.utils.NetworkUtils;

/**
 * Interceptor is used to handle the situation, when {@link IOException} can be thrown due
 * lack of internet connectivity. In any case the check for the connectivity status
 * (see {@link NetworkUtils#isInternetConnectionAvailable(Context)}) is performed. If
 * the internet connection is available, the call is performed, otherwise, the
 * {@link InternetConnectionNotAvailableException} is thrown in order to immediately (without
 * sending a HTTP request) finish the request and call
 * {@link okhttp3.Callback#onFailure(okhttp3.Call, IOException)} with the appropriate exception.
 */
public final class InternetConnectivityInterceptor implements Interceptor {

    private final Context context;

    public InternetConnectivityInterceptor(Context context) {
        this.context = context;
    }

    /**
     * Connectivity is checked before proceed, so no bytes go out when offline. Because the
     * exception extends IOException, OkHttp reports it through onFailure instead of crashing the
     * call.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        if (!NetworkUtils.isInternetConnectionAvailable(context)) {
            throw new InternetConnectionNotAvailableException();
        }

        // The rebuilt request keeps the same URL, headers and body as the original.
        return chain.proceed(chain.request().newBuilder().build());
    }
}
