package ru.ixravel.android.network;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import ru.ixravel.android.controllers.user.interfaces.UserController;

/**
 * Sends each request of an admin to the host of the API URL chosen on the admin screen, read
 * afresh for every call, so the choice also reaches clients built before it. Requests of other
 * users pass unchanged, to the fixed endpoint they were built with.
 */
public final class HostSelectionInterceptor implements Interceptor {

    private final UserController userController;

    public HostSelectionInterceptor(UserController userController) {
        this.userController = userController;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (userController.isAdmin()) {
            HttpUrl apiUrl = HttpUrl.parse(userController.getApiUrl());
            if (apiUrl != null) {
                HttpUrl url = request.url().newBuilder()
                        .scheme(apiUrl.scheme())
                        .host(apiUrl.host())
                        .port(apiUrl.port())
                        .build();
                request = request.newBuilder().url(url).build();
            }
        }
        return chain.proceed(request);
    }
}
