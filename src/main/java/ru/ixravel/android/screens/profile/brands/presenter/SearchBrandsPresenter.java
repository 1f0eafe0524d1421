/*
 * Drives the brand search screen. Popular brands from BrandsService are shown on creation and for
 * an empty query. Any other query goes to IxravelApi, whose JSON reply becomes SubscribedBrand
 * items marked by whether the global Store lists their name as subscribed. Subscribe taps only
 * dispatch Add or Remove actions to the Store and update the view, with no network call. A reply
 * flagged for adult confirmation makes the view ask for it, and adultConfirmed reruns the search
 * once the server accepts.
 */
package ru.ixravel.android.screens.profile.brands.presenter;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import retrofit2.Response;

import ru.ixravel.android.network.ixravel.IxravelApi;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.redux.action.AddSubscribedBrand;
import ru.ixravel.android.redux.action.RemoveSubscribedBrand;
import ru.ixravel.android.screens.profile.brands.model.SubscribedBrand;
import ru.ixravel.android.screens.profile.brands.view.SearchBrandsContract;
import ru.ixravel.android.service.AnalyticService;
import ru.ixravel.android.service.BrandsService;

public final class SearchBrandsPresenter implements SearchBrandsContract.Presenter {

    private final BrandsService brandsService;
    private final AnalyticService analyticService;
    private final IxravelApi ixravelApi;

    /**
     * Null while unbound; requests keep running after unbindView, and their callbacks then skip
     * all UI calls.
     */
    private SearchBrandsContract.View view;

    @Inject
    public SearchBrandsPresenter(BrandsService brandsService,
                                 AnalyticService analyticService,
                                 IxravelApi ixravelApi) {
        this.brandsService = brandsService;
        this.analyticService = analyticService;
        this.ixravelApi = ixravelApi;
    }

    @Override
    public void bindView(SearchBrandsContract.View view) {
        this.view = view;
    }

    @Override
    public void onViewCreated() {
        // Loading is shown before the request starts, and the popular-brands callbacks hide it
        // again.
        if (view != null) {
            view.displayLoading();
            view.updateCartCounter();
        }

        // fetch popular brands
        brandsService
                .requestPopularBrands()
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(brands -> {
                    // Checked again here because the view may have been unbound while the request
                    // ran on the io scheduler; toList above delivers all popular brands in one
                    // call.
                    if (view != null) {
                        view.displayPopularBrands(brands);
                        view.hideLoading();
                    }
                }, this::onRequestFailed);
    }

    @Override
    public void onClickSubscribeBrand(SubscribedBrand brand) {
        if (view != null) {
            view.displaySubscriptionLoading(brand);
        }

        // The current status picks the action: SUBSCRIBED dispatches a removal and UNSUBSCRIBED an
        // addition. SUBSCRIPTION_OPERATION_REQUESTED leaves the Store alone, so only the
        // subscription loading shown above appears.
        switch (brand.getSubscriptionStatus()) {
            case SubscribedBrand.SUBSCRIBED:
                Store.INSTANCE.dispatch(new RemoveSubscribedBrand(brand.getName()));
                view.displayBrandUnsubscribed(brand);
                break;

            case SubscribedBrand.SUBSCRIPTION_OPERATION_REQUESTED:
                // nothing to do while the operation is in progress
                break;

            case SubscribedBrand.UNSUBSCRIBED:
                Store.INSTANCE.dispatch(new AddSubscribedBrand(brand.getName()));
                view.displayBrandSubscribed(brand);
                break;
        }
    }

    @Override
    public void onSearchCriteriaChanged(String criteria) {
        if (view != null) {
            view.displayLoading();
        }

        // An empty query reuses the popular-brands request from onViewCreated; criteria must not
        // be null, since equals is called on it.
        if (criteria.equals("")) {
            brandsService
                    .requestPopularBrands()
                    .toList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(brands -> {
                        if (view != null) {
                            view.hideLoading();
                            view.displayPopularBrands(brands);
                        }
                    }, this::onRequestFailed);
        } else {
            // Replies with a null body are dropped by the filter and cause no view update at all;
            // a body that is not a JsonObject fails the cast and ends in onRequestFailed.
            ixravelApi
                    .requestBrandsByCriteria(criteria)
                    .filter(response -> response.body() != null)
                    .map(Response::body)
                    .cast(JsonObject.class)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(jsonObject -> {
                        if (view == null) {
                            return;
                        }

                        // check if adult confirmation must be done
                        if ((jsonObject.get("confirmAdult") != null) && (jsonObject.get("confirmAdult").getAsBoolean())) {

                            // request adult confirmation to see search results
                            view.displayConfirmAdult();

                        } else {

                            // The confirmAdult key is optional: when it is missing or false the
                            // prompt is hidden, and the results below are displayed whichever
                            // branch runs.
                            view.hideConfirmAdult();

                        }

                        // derive subscribed brand model from server response
                        List<SubscribedBrand> brands = getSubscribedBrandsFromSearchResponse(jsonObject);

                        view.displayBrands(brands);

                        // record "search_brand" analytic event
                        analyticService.recordSimpleEvent("search_brand")
                                .subscribe();

                        // Loading is hidden only after the brands are displayed and the analytics
                        // event is started; that event's subscription is neither tracked nor
                        // awaited.
                        view.hideLoading();

                    }, this::onRequestFailed);
        }
    }

    @Override
    public void adultConfirmed(String criteria) {
        // When the confirmation request completes, the search runs again with the same criteria; a
        // failure is only printed and leaves the screen unchanged.
        ixravelApi.requestAdultConfirmation()
                .subscribe(() -> onSearchCriteriaChanged(criteria), Throwable::printStackTrace);
    }

    @Override
    public void unbindView() {
        this.view = null;
    }

    /** The API layer shows a failed request to the user; the loading indicator is hidden here. */
    private void onRequestFailed(Throwable throwable) {
        throwable.printStackTrace();
        if (view != null) {
            view.hideLoading();
        }
    }

    /**
     * Expects brands.eng to be an object keyed by first letter, each key holding an array of
     * objects with a name string; a missing or mistyped part throws inside the subscriber, which
     * RxJava routes to onRequestFailed. Example:
     * {"brands":{"eng":{"A":[{"name":"Alpha"}],"B":[{"name":"Beta"}]}}} with only Beta subscribed
     * gives Alpha UNSUBSCRIBED, then Beta SUBSCRIBED.
     */
    private List<SubscribedBrand> getSubscribedBrandsFromSearchResponse(JsonObject jsonObject) {
        List<SubscribedBrand> brands = new ArrayList<>();

        JsonObject brandsJsonObject = jsonObject.getAsJsonObject("brands").getAsJsonObject("eng");
        for (Map.Entry<String, JsonElement> e : brandsJsonObject.entrySet()) {

            String brandFirstLetter = e.getKey();
            JsonArray brandsJsonArray = brandsJsonObject.getAsJsonArray(brandFirstLetter);
            for (JsonElement brandJsonElement : brandsJsonArray) {

                JsonObject brandJsonObject = brandJsonElement.getAsJsonObject();
                String brandName = brandJsonObject.get("name").getAsString();

                // default brand status - it is subscribed
                int subscriptionStatus = SubscribedBrand.SUBSCRIBED;

                // brand is not among the subscribed ones - mark it unsubscribed
                if (!Store.INSTANCE.getState().getSubscribedBrands().contains(brandName)) {
                    // Any name absent from the Store's subscribed list becomes UNSUBSCRIBED;
                    // search results are never given SUBSCRIPTION_OPERATION_REQUESTED.
                    subscriptionStatus = SubscribedBrand.UNSUBSCRIBED;
                }

                brands.add(new SubscribedBrand(brandName, subscriptionStatus));

            }
        }

        return brands;
    }

}
