/*
 * Serves brand lists as RxJava streams, each brand tagged with whether the user follows it.
 * Results from ixravelApi are matched against the subscribed names in the global Store state,
 * which is read when each stream runs, not once. Search responses arrive as raw Gson objects. Two
 * private parsers walk the same brands/eng layout: one builds subscription entries and the other
 * builds image labels. getBrands zips the category catalog with requestSubscribedBrands and writes
 * subscription flags into the response objects before handing them on.
 */
package ru.ixravel.android.service;

import android.util.Pair;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import retrofit2.Response;

import ru.ixravel.android.AndroidApplication;
import ru.ixravel.android.controllers.user.interfaces.UserController;
import ru.ixravel.android.models.Brand;
import ru.ixravel.android.models.RecommendedBrand;
import ru.ixravel.android.network.ixravel.IxravelApi;
import ru.ixravel.android.network.responses.BrandsResponse;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.screens.main.model.BrandLabel;
import ru.ixravel.android.screens.profile.brands.model.SubscribedBrand;

public final class BrandsServiceImpl implements BrandsService {

    private final IxravelApi ixravelApi;
    private final UserController userController;

    /**
     * The API comes from Dagger, but the user controller is taken from the application component,
     * so that component must exist before this service is built.
     */
    @Inject
    public BrandsServiceImpl(IxravelApi ixravelApi) {
        this.ixravelApi = ixravelApi;
        this.userController = AndroidApplication.applicationComponent().userController();
    }

    @Override
    public Observable<SubscribedBrand> requestPopularBrands() {
        // Emits the names from one popular-brands response in response order. Each name is checked
        // against the subscribed names in the Store state as it passes through map.
        return ixravelApi.requestPopularBrands()
                .flatMapObservable(popularBrandsResponse ->
                        Observable.fromIterable(popularBrandsResponse.getPopularBrandNames()))
                .map(brandName -> {
                    // 0 - subscribed, 2 - not subscribed
                    return new SubscribedBrand(
                            brandName,
                            Store.INSTANCE.getState().getSubscribedBrands().contains(brandName) ?
                                    SubscribedBrand.SUBSCRIBED : SubscribedBrand.UNSUBSCRIBED);
                });
    }

    @Override
    public Observable<SubscribedBrand> searchForSubscribedBrand(String query) {
        // filter turns the response into a Maybe, so a response with no body ends the stream with
        // no items and no error. The cast fails the stream with a ClassCastException if the body
        // is not a JsonObject.
        return ixravelApi.requestBrandsByCriteria(query)
                .filter(response -> response.body() != null)
                .map(Response::body)
                .cast(JsonObject.class)
                .flatMapObservable(searchResponse -> {
                    return Observable.fromIterable(getSubscribedBrandsFromSearchResponse(searchResponse));
                });
    }

    @Override
    public Observable<SubscribedBrand> requestSubscribedBrands() {
        // Built with create, so the Store is read at each subscription, not when this method is
        // called. A null subscribed list completes at once with no items. Otherwise every stored
        // name is emitted as SUBSCRIBED, in list order, and then the stream completes.
        return Observable.create(emitter -> {
            if (Store.INSTANCE.getState().getSubscribedBrands() == null) {
                emitter.onComplete();
                return;
            }

            for (String brand : Store.INSTANCE.getState().getSubscribedBrands()) {
                emitter.onNext(new SubscribedBrand(brand, SubscribedBrand.SUBSCRIBED));
            }
            emitter.onComplete();
        });
    }

    @Override
    public String getQueryForBrand(SubscribedBrand model) {
        return model.getName();
    }

    @Override
    public Observable<BrandLabel> searchForBrand(String query) {
        // Uses the same request and empty-body handling as searchForSubscribedBrand, but yields
        // image labels instead of subscription entries.
        return ixravelApi.requestBrandsByCriteria(query)
                .filter(response -> response.body() != null)
                .map(Response::body)
                .cast(JsonObject.class)
                .flatMapObservable(searchResponse -> {
                    return Observable.fromIterable(getBrandsFromSearchResponse(searchResponse));
                });
    }

    @Override
    public Single<BrandsResponse> getBrands(String categoryTitle) {
        // Maps the displayed category title to the code sent to the API. Any title outside the
        // three explicit cases, the women's title included, falls back to FEMALE.
        String code;
        switch (categoryTitle) {
            case "Мужчинам":
                code = "MALE";
                break;
            case "Детям":
                code = "KIDS";
                break;
            case "Для дома":
                code = "HOME";
                break;
            case "Женщинам":
            default:
                code = "FEMALE";
                break;
        }
        // Both requests must succeed, or the zip fails. A recommended or listed brand is marked
        // only when its name equals a subscribed name. All of those have status 0, so a match
        // always sets true. Brands with no match keep the value from the response, which can
        // predate a subscription whose own request is still on its way.
        return ixravelApi.requestBrands(code)
                .zipWith(requestSubscribedBrands().toList(), Pair::new)
                .map(pair -> {
                    BrandsResponse brandsResponse = pair.first;
                    List<SubscribedBrand> userSubscribedBrands = pair.second;

                    // Each subscribed name is compared with every recommended and every listed
                    // brand, so the work is subscribed count times catalog size. The flags are
                    // written into the response objects in place.
                    for (SubscribedBrand userSubscribedBrand : userSubscribedBrands) {
                        for (RecommendedBrand recommendedBrand : brandsResponse.getRecommendedBrands()) {
                            if (userSubscribedBrand.getName().equals(recommendedBrand.getName())) {
                                recommendedBrand.setSubscribed(userSubscribedBrand.getSubscriptionStatus() == SubscribedBrand.SUBSCRIBED);
                            }
                        }
                        for (Brand brand : brandsResponse.getBrands()) {
                            if (userSubscribedBrand.getName().equals(brand.getName())) {
                                brand.setSubscribed(userSubscribedBrand.getSubscriptionStatus() == SubscribedBrand.SUBSCRIBED);
                            }
                        }
                    }

                    return brandsResponse;
                });
    }

    private List<SubscribedBrand> getSubscribedBrandsFromSearchResponse(JsonObject searchResponse) {
        List<SubscribedBrand> brands = new ArrayList<>();
        // Expects brands.eng to be an object whose values are arrays of objects with a name. For
        // example, {"brands":{"eng":{"A":[{"name":"Alpha"}]}}} yields the single entry Alpha. If a
        // level is missing, getAsJsonObject returns null and the next call throws, which fails the
        // stream.
        JsonObject searchResults = searchResponse.getAsJsonObject("brands").getAsJsonObject("eng");

        for (Map.Entry<String, JsonElement> english : searchResults.entrySet()) {
            // The array is looked up again by the entry's key, so it is the same value the entry
            // already holds.
            JsonArray names = searchResults.getAsJsonArray(english.getKey());
            for (JsonElement name : names) {
                JsonObject nameObject = name.getAsJsonObject();
                String brandName = nameObject.get("name").getAsString();
                // Status is SUBSCRIBED on an exact name match with the Store's subscribed names
                // and UNSUBSCRIBED otherwise.
                SubscribedBrand recommendedBrand = new SubscribedBrand(
                        brandName,
                        Store.INSTANCE.getState().getSubscribedBrands().contains(brandName) ?
                                SubscribedBrand.SUBSCRIBED : SubscribedBrand.UNSUBSCRIBED);
                brands.add(recommendedBrand);
            }
        }
        return brands;
    }

    private List<BrandLabel> getBrandsFromSearchResponse(JsonObject searchResponse) {
        List<BrandLabel> brands = new ArrayList<>();
        JsonObject searchResults = searchResponse.getAsJsonObject("brands").getAsJsonObject("eng");

        for (Map.Entry<String, JsonElement> english : searchResults.entrySet()) {
            JsonArray names = searchResults.getAsJsonArray(english.getKey());
            for (JsonElement name : names) {
                JsonObject nameObject = name.getAsJsonObject();
                String brandName = nameObject.get("name").getAsString();
                // A brand with no image member is left out, so this list can be shorter than the
                // subscription list built from the same response.
                JsonElement imageJson = nameObject.get("image");
                if (imageJson != null) {
                    String brandImage = imageJson.getAsString();
                    brands.add(new BrandLabel(brandImage, brandName));
                }
            }
        }
        return brands;
    }
}
