/*
 * Sends address and city suggestion queries to the Dadata service and turns each Retrofit call
 * into an RxJava Single. The constructor builds a dedicated OkHttp client that checks connectivity
 * and then adds the token and JSON headers to every request. Both public methods build a
 * SuggestRequest body and pass the call to request, which maps the answer to success or error.
 */
package ru.ixravel.android.network.dadata;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import io.reactivex.Single;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

import ru.ixravel.android.AndroidApplication;
import ru.ixravel.android.controllers.user.interfaces.UserController;
import ru.ixravel.android.network.InternetConnectivityInterceptor;
import ru.ixravel.android.network.responses.AddressesResponse;
import ru.ixravel.android.network.responses.SearchCitiesResponse;

/**
 * Dadata client over Retrofit. Both requests go to "suggest/address"; cities are the suggestions
 * bounded from "city" to "settlement". Only a 2xx answer with a body counts as success.
 */
public final class DadataApiRetrofit implements DadataApi {

    private static final String DADATA_ENDPOINT_URL = "https://suggestions.dadata.ru/suggestions/api/4_1/rs/";
    private static final String DADATA_TOKEN = "<DADATA_API_KEY>";
    /**
     * City lookups always ask for up to this many suggestions.
     */
    private static final int CITIES_COUNT = 10;

    private final DadataRetrofitApi dadataRetrofitApi;

    /**
     * The graph hands in the user controller; suggestions depend on no user state, and the
     * endpoint is fixed, unlike the shop API's.
     */
    @Inject
    public DadataApiRetrofit(UserController userController) {
        Context context = AndroidApplication.applicationComponent().context();
        // Interceptors run in the order added, so the connectivity check comes before the headers.
        // header() replaces any value the request already had.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new InternetConnectivityInterceptor(context))
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("Authorization", "Token " + DADATA_TOKEN)
                        .header("Accept", "application/json")
                        .build()))
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        dadataRetrofitApi = new Retrofit.Builder()
                .baseUrl(DADATA_ENDPOINT_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(DadataRetrofitApi.class);
    }

    @Override
    public Single<SearchCitiesResponse> requestCities(String query) {
        // The null locations leave the body without a locations key, so no place restriction
        // applies.
        return request(dadataRetrofitApi.suggestCities(new SuggestRequest(query, CITIES_COUNT,
                new Bound("city"), new Bound("settlement"), null)));
    }

    @Override
    public Single<AddressesResponse> requestAddressSuggests(String query, int count, Bound fromBound,
                                                            Bound toBound, List<BoundLocation> locations) {
        // Example: count 5 sends "count":5, while 0 or -3 becomes null and drops the key from the
        // body.
        return request(dadataRetrofitApi.suggestAddresses(new SuggestRequest(query,
                count > 0 ? count : null, fromBound, toBound, locations)));
    }

    /**
     * Disposing the Single cancels the call.
     */
    private <T> Single<T> request(Call<T> call) {
        return Single.create(emitter -> {
            // This is registered before enqueue, so disposing at any point cancels the network
            // call.
            emitter.setCancellable(call::cancel);
            call.enqueue(new Callback<T>() {
                @Override
                public void onResponse(Call<T> call, Response<T> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        emitter.onSuccess(response.body());
                    } else {
                        // tryOnError drops the error if the subscriber has already disposed,
                        // instead of sending it to the global RxJava error handler. A 2xx with an
                        // empty body also fails here, with the status code and URL in the message.
                        emitter.tryOnError(new IllegalStateException(
                                "Dadata answered " + response.code() + " to " + call.request().url()));
                    }
                }

                @Override
                public void onFailure(Call<T> call, Throwable t) {
                    emitter.tryOnError(t);
                }
            });
        });
    }

    /**
     * Both methods post the same body to the same path. Only the type Gson parses the answer into
     * differs.
     */
    interface DadataRetrofitApi {
        @POST("suggest/address")
        Call<SearchCitiesResponse> suggestCities(@Body SuggestRequest request);

        @POST("suggest/address")
        Call<AddressesResponse> suggestAddresses(@Body SuggestRequest request);
    }

    /**
     * Null fields are left out of the JSON.
     */
    static final class SuggestRequest {
        @SerializedName("query") final String query;
        /**
         * This is an Integer, not an int, so a missing count can be null and omitted.
         */
        @SerializedName("count") final Integer count;
        @SerializedName("from_bound") final Bound fromBound;
        @SerializedName("to_bound") final Bound toBound;
        @SerializedName("locations") final List<BoundLocation> locations;

        SuggestRequest(String query, Integer count, Bound fromBound, Bound toBound,
                       List<BoundLocation> locations) {
            this.query = query;
            this.count = count;
            this.fromBound = fromBound;
            this.toBound = toBound;
            this.locations = locations;
        }
    }
}
