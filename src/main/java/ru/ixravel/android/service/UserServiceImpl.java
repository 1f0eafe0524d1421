/*
 * Provides user-related data as RxJava streams. Saved addresses and address changes go through
 * IxravelApi, city and address suggestions come from DadataApi, and authentication and gender are
 * read from the UserController. One-time UI flags live in SharedPreferences. Each flag has a
 * reader that defaults to false and a writer that stores true, and no method here sets a flag back
 * to false. The discovery, price and filter flags share the "ixravel_shared_preferences" file,
 * while the review flag lives in the default preferences file, so the two groups never see each
 * other's keys.
 */
package ru.ixravel.android.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import ru.ixravel.android.AndroidApplication;
import ru.ixravel.android.controllers.user.interfaces.UserController;
import ru.ixravel.android.models.Address;
import ru.ixravel.android.models.User;
import ru.ixravel.android.network.dadata.DadataApi;
import ru.ixravel.android.network.ixravel.IxravelApi;
import ru.ixravel.android.screens.product.model.City;

public final class UserServiceImpl implements UserService {
    @NonNull private final IxravelApi ixravelApi;
    @NonNull private final DadataApi dadataApi;
    @NonNull private final UserController userController;
    @NonNull private final Context context;

    private static final String USER_LEFT_REVIEW_SHARED_PREFERENCES_KEY = "user_left_review";

    /**
     * Only the two APIs are injected; the controller and context are taken from
     * AndroidApplication's component, so that component must already exist when this constructor
     * runs.
     */
    @Inject
    UserServiceImpl(
            @NonNull final IxravelApi ixravelApi,
            @NonNull final DadataApi dadataApi
    ) {
        this.ixravelApi = ixravelApi;
        this.dadataApi = dadataApi;
        userController = AndroidApplication.applicationComponent().userController();
        context = AndroidApplication.applicationComponent().context();
    }

    @Override
    @NonNull
    public Observable<Address> getAddresses() {
        // A response with a null address list yields an empty stream that completes at once;
        // otherwise each raw entry becomes one Address, in list order.
        return ixravelApi.requestAddresses()
                .flatMapObservable(addressesResponse ->
                    Observable.fromIterable(
                            addressesResponse.getAddresses() != null
                        ? addressesResponse.getAddresses()
                        : new ArrayList<>()
                    )
                )
                .map(Address::new);
    }

    @Override
    @NonNull
    public Observable<City> searchForCity(final String cityName) {
        // Each suggestion becomes a City built from its display value plus the region and kladr id
        // from its data object.
        return dadataApi.requestCities(cityName)
                .flatMapObservable(cityResponse -> Observable.fromIterable(cityResponse.getSuggestions()))
                .map(cityApiResponse -> new City(
                        cityApiResponse.getValue(),
                        cityApiResponse.getData().getRegion(),
                        cityApiResponse.getData().getKladrId()));
    }

    @NonNull
    @Override
    public Completable requestChangeDeliveryCity(@NonNull final String skuNumber, @NonNull final City city) {
        // Only success or failure is kept; whatever the request returns is dropped.
        return ixravelApi.requestChangeDeliveryCity(skuNumber, city)
                .toCompletable();
    }

    @NonNull
    @Override
    public Single<Boolean> isUserAuthenticated() {
        // isAuth() is read when this method is called, not when the Single is subscribed, so a
        // Single created before a login still reports the earlier state.
        return Single.just(userController.isAuth());
    }

    @Override
    @NonNull
    public Single<Boolean> isDifferentColorsFeatureDiscovered() {
        // The preference is read eagerly, at call time, and an unset key reads as false.
        return Single.just(AndroidApplication.applicationComponent()
                .context()
                .getSharedPreferences("ixravel_shared_preferences", Context.MODE_PRIVATE)
                .getBoolean("different_colors_feature_discovered_key", false));
    }

    @Override
    @NonNull
    public Completable differentColorsFeatureDiscovered() {
        // fromAction defers the write until subscription. apply() updates the in-memory
        // preferences at once and writes to disk in the background.
        return Completable.fromAction(() -> {
            final SharedPreferences.Editor editor = AndroidApplication.applicationComponent()
                    .context()
                    .getSharedPreferences("ixravel_shared_preferences", Context.MODE_PRIVATE)
                    .edit();

            editor.putBoolean("different_colors_feature_discovered_key", true);
            editor.apply();
        });
    }

    @Override
    @NonNull
    public Single<Boolean> isDifferentFinalPrice() {
        return Single.just(AndroidApplication.applicationComponent()
                .context()
                .getSharedPreferences("ixravel_shared_preferences", Context.MODE_PRIVATE)
                .getBoolean("different_final_price", false));
    }

    @Override
    @NonNull
    public Completable differentFinalPrice() {
        return Completable.fromAction(() -> {
            final SharedPreferences.Editor editor = AndroidApplication.applicationComponent()
                    .context()
                    .getSharedPreferences("ixravel_shared_preferences", Context.MODE_PRIVATE)
                    .edit();

            editor.putBoolean("different_final_price", true);
            editor.apply();
        });
    }

    @Override
    @NonNull
    public Single<Boolean> isDifferentFinalPriceCheckout() {
        // This flag is kept under its own key, so it is independent of the "different_final_price"
        // flag above.
        return Single.just(AndroidApplication.applicationComponent()
                .context()
                .getSharedPreferences("ixravel_shared_preferences", Context.MODE_PRIVATE)
                .getBoolean("different_final_price_checkout", false));
    }

    @Override
    @NonNull
    public Completable differentFinalPriceCheckout() {
        return Completable.fromAction(() -> {
            final SharedPreferences.Editor editor = AndroidApplication.applicationComponent()
                    .context()
                    .getSharedPreferences("ixravel_shared_preferences", Context.MODE_PRIVATE)
                    .edit();

            editor.putBoolean("different_final_price_checkout", true);
            editor.apply();
        });
    }

    @NonNull
    @Override
    public Completable deleteAddress(@NonNull final Address address) {
        // ignoreElement keeps only completion or error; the response value is discarded.
        return ixravelApi.requestDeleteAddress(address)
                .ignoreElement();
    }

    @NonNull
    @Override
    public Observable<Address> searchForAddress(
            final String query,
            final DadataApi.Bound fromBound,
            final DadataApi.Bound toBound,
            final List<DadataApi.BoundLocation> locations
    ) {
        final int count = 0;

        // Each suggest's data object is changed in place before conversion: the short value is
        // stored as "formattedStreet" and the full text as "unrestricted_value", so Address can
        // read both from one JsonObject.
        return dadataApi.requestAddressSuggests(query, count, fromBound, toBound, locations)
                .flatMapObservable(addressLookupResponse ->
                    Observable.fromIterable(addressLookupResponse.getSuggests())
                )
                .map(addressLookupSuggest -> {
                    final JsonObject addressLookupData = addressLookupSuggest.getData();

                    if (addressLookupData != null) {
                        addressLookupData.addProperty(
                                "formattedStreet",
                                addressLookupSuggest.getValue()
                        );
                        addressLookupData.addProperty(
                                "unrestricted_value",
                                addressLookupSuggest.getUnrestrictedValue()
                        );
                    }

                    // A suggest with no data still produces an Address, built from null.
                    return new Address(addressLookupData);
                });
    }

    @NonNull
    @Override
    public Completable addAddress(@NonNull final Address address) {
        // As with deleteAddress, only completion or error reaches the caller.
        return ixravelApi.requestAddAddress(address)
                .ignoreElement();
    }

    @Override
    @NonNull
    public Single<Boolean> doesUserLeftReview() {
        // This uses the default preferences file, not "ixravel_shared_preferences". The value is
        // read at subscription time, inside map.
        return Single.just(PreferenceManager.getDefaultSharedPreferences(context))
                .map(sharedPreferences -> sharedPreferences.getBoolean(
                        USER_LEFT_REVIEW_SHARED_PREFERENCES_KEY, false
                ));
    }

    @Override
    @NonNull
    public Completable userLeftReview() {
        // The preferences object is fetched at call time, but the editor and the write happen on
        // subscription. commit() writes synchronously on the subscribing thread, and its boolean
        // result is ignored.
        return Single.just(PreferenceManager.getDefaultSharedPreferences(context))
                .map(SharedPreferences::edit)
                .flatMapCompletable(sharedPreferencesEditor -> Completable.fromAction(() -> {
                    sharedPreferencesEditor.putBoolean(USER_LEFT_REVIEW_SHARED_PREFERENCES_KEY, true);
                    sharedPreferencesEditor.commit();
                }));
    }

    @Override
    @NonNull
    public Single<Boolean> isTardisFeatureDiscovered() {
        // This getter uses the stored context field and reads eagerly, like the other flag
        // getters.
        return Single.just(context
                .getSharedPreferences("ixravel_shared_preferences", Context.MODE_PRIVATE)
                .getBoolean("tardis_feature_discovered_key", false));
    }

    @Override
    @NonNull
    public Completable tardisFeatureDiscovered() {
        return Completable.fromAction(() -> {
            final SharedPreferences.Editor editor = context.getSharedPreferences("ixravel_shared_preferences", Context.MODE_PRIVATE).edit();

            editor.putBoolean("tardis_feature_discovered_key", true);
            editor.apply();
        });
    }

    @NonNull
    @Override
    public Single<User.Gender> getGender() {
        // Unlike the flag getters, getSex() is read lazily, on each subscription. Any value other
        // than "MALE", including unknown strings, maps to FEMALE. A null value makes the String
        // switch throw NullPointerException, which Single.create delivers as onError.
        return Single.create(emitter -> {
            switch (userController.getSex()) {
                case "MALE":
                    emitter.onSuccess(User.Gender.MALE);
                    break;
                case "FEMALE":
                default:
                    emitter.onSuccess(User.Gender.FEMALE);
                    break;
            }
        });
    }

    @Override
    @NonNull
    public Single<Boolean> isBrandsFilterExplained() {
        // The flag stays false until explainFilterBrands has run.
        return Single.just(context
                .getSharedPreferences("ixravel_shared_preferences", Context.MODE_PRIVATE)
                .getBoolean("brands_filter_explained_key", false));
    }

    @Override
    @NonNull
    public Completable explainFilterBrands() {
        // Sets the flag that isBrandsFilterExplained reads. apply() makes the new value visible to
        // later reads right away.
        return Completable.fromAction(() -> {
            final SharedPreferences.Editor editor = context.getSharedPreferences(
                    "ixravel_shared_preferences", Context.MODE_PRIVATE
            ).edit();

            editor.putBoolean("brands_filter_explained_key", true);
            editor.apply();
        });
    }
}
