/*
 * Sends each analytics event to AppsFlyer, Firebase Analytics, Exponea, or several of them at
 * once, building an AppsFlyer property map, a Firebase Bundle, or both from the same inputs. The
 * private helpers appsFlyerTrackEvent and firebaseTrackEvent stamp each payload with the app_type
 * integer resource before sending, and mapFirebaseEventDataToExponeaEventData turns a finished
 * Firebase bundle into Exponea properties. Work is wrapped in Completable.create or fromAction, so
 * it runs on the subscribing thread only once subscribed. Some methods read global state from
 * Store.INSTANCE, and the context and user controller come from the application component at
 * construction.
 */
package ru.ixravel.android.service;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.exponea.sdk.Exponea;
import com.exponea.sdk.models.CustomerIds;
import com.exponea.sdk.models.PropertiesList;
import com.exponea.sdk.util.ExtensionsKt;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import io.reactivex.Completable;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

import ru.ixravel.android.AndroidApplication;
import ru.ixravel.android.R;
import ru.ixravel.android.controllers.user.interfaces.UserController;
import ru.ixravel.android.models.Account;
import ru.ixravel.android.models.Product;
import ru.ixravel.android.models.SortVariant;
import ru.ixravel.android.network.ClientSpec;
import ru.ixravel.android.network.responses.BaseResponse;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.screens.filter.FilterParameters;
import ru.ixravel.android.screens.main.model.MainCategory;
import ru.ixravel.android.screens.product.model.ProductSize;

public final class AnalyticServiceCombined implements AnalyticService {

    /**
     * Used to read R.integer.app_type and to obtain the Firebase instance; it is also passed to
     * every AppsFlyer trackEvent call.
     */
    private final Context context;
    private final UserController userController;

    /**
     * Takes no arguments and pulls both dependencies from
     * AndroidApplication.applicationComponent(), so that component must exist before this runs.
     */
    @Inject
    public AnalyticServiceCombined() {
        context = AndroidApplication.applicationComponent().context();
        userController = AndroidApplication.applicationComponent().userController();
    }

    @Override
    public void setup(Activity activity, ClientSpec spec, AppsFlyerConversionListener appsFlyerConversionListener) {
        AppsFlyerLib appsflyer = AppsFlyerLib.getInstance();
        // The key is read from resources and passed both here and to startTracking below. The
        // listener receives the AppsFlyer conversion callbacks.
        appsflyer.init(activity.getString(R.string.apps_flyer_key), appsFlyerConversionListener, activity.getApplicationContext());
        appsflyer.setCollectIMEI(false);
        appsflyer.setCollectAndroidID(false);

        appsflyer.sendDeepLinkData(activity);
        appsflyer.setCurrencyCode("USD");
        appsflyer.updateServerUninstallToken(activity, "YOUR_FIREBASE_SENDER_ID");
        appsflyer.startTracking(activity.getApplication(), activity.getString(R.string.apps_flyer_key));
        // Fetches the Firebase instance id asynchronously. A failed task or a null result leaves
        // the spec's device token unchanged, and no error is reported.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                return;
            }
            if (task.getResult() != null) {
                spec.setDeviceToken(task.getResult().getToken());
            }
        });
    }

    @Override
    public Completable recordSimpleEvent(String event) {
        // AppsFlyer gets an empty map and Firebase a null bundle, which the helpers fill with
        // app_type only.
        return Completable.create(e -> {
            appsFlyerTrackEvent(event, new HashMap<>());
            firebaseTrackEvent(event, null);
            e.onComplete();
        });
    }

    @Override
    public Completable recordAddToCartEvent(Product product, ProductSize size) {
        return Completable.create(e -> {
            // Firebase and AppsFlyer receive the same six base fields. product.getPrice() is
            // dereferenced twice here, and size is dereferenced even though its code may be null.
            Bundle firebasePrams = new Bundle();
            firebasePrams.putString("item_id", product.getSkuNumber());
            firebasePrams.putString("name", product.getName());
            firebasePrams.putString("brand", product.getBrand());
            firebasePrams.putString("price", product.getPrice().getFormat());
            firebasePrams.putString("item_category", product.getCat1());
            firebasePrams.putString("currency", product.getPrice().getCurrency());

            if (size.getCode() != null) {
                firebasePrams.putString("size", size.getCode());
            }
            HashMap<String, Object> params = new HashMap<>();
            params.put("item_id", product.getSkuNumber());
            params.put("name", product.getName());
            params.put("brand", product.getBrand());
            params.put("price", product.getPrice().getFormat());
            params.put("item_category", product.getCat1());
            params.put("currency", product.getPrice().getCurrency());

            // These keys are sent to AppsFlyer only. af_currency is fixed to USD, independent of
            // the product's currency field.
            params.put("af_content_id", product.getSkuNumber());
            params.put("content_id", product.getSkuNumber());
            params.put("af_currency", "USD");

            if (size.getCode() != null) {
                params.put("size", size.getCode());
            }

            // Firebase is logged before domain, os_name and browser are added, so those three
            // fields reach AppsFlyer only.
            firebaseTrackEvent("add_to_cart", firebasePrams);
            params.put("domain", "ru");
            params.put("os_name", "Android");
            params.put("browser", "Ixravel App");
            // The same map is passed three times and the helper re-puts app_type each time, so all
            // three AppsFlyer events carry identical properties.
            appsFlyerTrackEvent(ADD_TO_BASKET, params);
            appsFlyerTrackEvent(AFInAppEventType.ADD_TO_CART, params);
            appsFlyerTrackEvent("fb_mobile_add_to_cart", params);
            e.onComplete();
        });
    }

    @Override
    public Completable recordProductCardOpenedEvent(Product product) {
        return Completable.create(e -> {
            // One map is reused: it first goes to AppsFlyer, then is extended and sent to Exponea.
            // As a result, the Exponea event also carries content_id, af_content_id and the
            // app_type the helper added.
            HashMap<String, Object> params = new HashMap<>();
            params.put("ID", product.getSkuNumber());
            params.put("content_id", product.getSkuNumber());
            params.put("af_content_id", product.getSkuNumber());
            Bundle firebaseParams = new Bundle();
            firebaseParams.putString("ID", product.getSkuNumber());
            appsFlyerTrackEvent(AFInAppEventType.CONTENT_VIEW, params);
            appsFlyerTrackEvent(AFInAppEventType.CONTENT_VIEW, params);
            appsFlyerTrackEvent("fb_mobile_content_view", params);
            // Firebase gets the AppsFlyer content-view constant as its event name, with only the
            // SKU under ID.
            firebaseTrackEvent(AFInAppEventType.CONTENT_VIEW, firebaseParams);

            params.put("product_id", product.getSkuNumber());
            params.put("domain", "ru".toUpperCase());
            params.put("os", "Android");
            params.put("title", product.getName());
            params.put("browser", "Ixravel App");
            params.put("categories_path", product.getMp());
            params.put("brand", product.getBrand());
            // Drops ID so that it is absent from the Exponea payload built from this map.
            params.remove("ID");
            if (product.getPrice() != null) {
                // The cast to long drops any fraction, so a value of 1999.9 is sent as 1999. When
                // a price object is null, its key is simply omitted.
                params.put("price_local_currency", (long) product.getPrice().getValue());
            }
            if (product.getPriceRetail() != null) {
                params.put("original_price_local_currency", (long) product.getPriceRetail().getValue());
            }


            // Category levels come from the current filter state, not from the product. A facet of
            // "a|b" yields category_1=a and category_2=b.
            FilterParameters filterParameters = Store.INSTANCE.getState().getFilterParameters();
            if (filterParameters != null && filterParameters.getCategoryFacet() != null) {
                String[] array = filterParameters.getCategoryFacet().split("\\|");
                for (int i = 0; i < array.length; i++) {
                    params.put("category_" + (i + 1), array[i]);
                }
            }

            // Labels are joined with a pipe, so labels x and y become "x|y". A null or empty label
            // list adds no tags key.
            if (product.getLabels() != null && product.getLabels().size() > 0) {
                params.put("tags", StringUtils.join(product.getLabels(), "|"));
            }

            // Recorded in Exponea as visit_item, stamped with the current time in seconds.
            Exponea.INSTANCE.trackEvent(
                    new PropertiesList(params),
                    ExtensionsKt.currentTimeSeconds(),
                    "visit_item");
            e.onComplete();
        });
    }

    @Override
    public Completable recordTogglesEvent() {
        return Completable.fromAction(() -> {
            // Each registered toggle becomes a Firebase user property named t_ plus the toggle
            // name, valued "true" or "false".
            for (String toggle : userController.getTogglz().getRegisteredTogglz()) {
                FirebaseAnalytics.getInstance(context)
                        .setUserProperty("t_" + toggle, String.valueOf(userController.getTogglz().isSet(toggle)));
            }
        });
    }

    @Override
    public Completable recordMainCategorySelectedEvent(MainCategory mainCategory) {
        return Completable.fromAction(() -> {
            // Starts at 3 so that HOME, whose case only breaks, keeps it. MALE maps to 1, KIDS to
            // 2 and any other value to 0, so KIDS sends section_index 2 to both backends. A null
            // category throws at the switch before anything is sent.
            int sectionIndex = 3;
            switch (mainCategory) {
                case MALE:
                    sectionIndex = 1;
                    break;
                case KIDS:
                    sectionIndex = 2;
                    break;
                case HOME:
                    break;
                default:
                    sectionIndex = 0;
                    break;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("section_index", sectionIndex);
            Bundle firebaseParams = new Bundle();
            firebaseParams.putInt("section_index", sectionIndex);
            appsFlyerTrackEvent(MAIN_CATEGORY_SELECTED_EVENT_TYPE, params);
            firebaseTrackEvent(MAIN_CATEGORY_SELECTED_EVENT_TYPE, firebaseParams);
        });
    }

    @Override
    public Completable recordRateEvent(String choice) {
        return Completable.fromAction(() -> {
            Bundle firebaseParams = new Bundle();
            // Firebase only; the choice string is stored under this key exactly as written.
            firebaseParams.putString("Выбрал", choice);
            firebaseTrackEvent(RATE_EVENT_TYPE, firebaseParams);
        });
    }

    @Override
    public Completable recordUserLeftReviewEvent() {
        return Completable.fromAction(() -> {
            appsFlyerTrackEvent(USER_LEFT_REVIEW_EVENT_TYPE, new HashMap<>());
            firebaseTrackEvent(USER_LEFT_REVIEW_EVENT_TYPE, null);
        });
    }

    @Override
    public Completable recordSearchInCatalogEvent(String query, boolean suggested) {
        return Completable.fromAction(() -> {
            Bundle firebaseParams = new Bundle();
            // The query and the suggested flag go to both backends under the same keys, with
            // suggested recorded as autocomplete.
            firebaseParams.putString("search_term", query);
            firebaseParams.putBoolean("autocomplete", suggested);
            Map<String, Object> params = new HashMap<>();
            params.put("search_term", query);
            params.put("autocomplete", suggested);
            appsFlyerTrackEvent(SEARCH_IN_CATALOG_EVENT_TYPE, params);
            firebaseTrackEvent(SEARCH_IN_CATALOG_EVENT_TYPE, firebaseParams);
        });
    }

    @Override
    public Completable recordSortSelectedEvent(SortVariant sort) {
        return Completable.fromAction(() -> {
            HashMap<String, Object> params = new HashMap<>();
            // sort must be non-null, because getId() is called for the Firebase step.
            params.put("sort", sort);
            appsFlyerTrackEvent(SORT_SELECTED_EVENT_TYPE, params);
            Bundle firebaseParams = new Bundle();
            firebaseParams.putString("sort", sort.getId());
            firebaseTrackEvent(SORT_SELECTED_EVENT_TYPE, firebaseParams);
        });
    }

    @Override
    public Completable recordProductsDisplayedForUserEvent(List<String> brandsCombined, String path, int productsCount) {
        return Completable.fromAction(() -> {
            // Lists of fewer than three products are not recorded, and the Completable still
            // completes normally.
            if (productsCount < 3) return;
            Map<String, Object> params = new HashMap<>();
            Bundle firebaseParams = new Bundle();
            // Brands take priority over path, and only the first brand is sent. A path such as
            // "women|shoes|boots" instead yields category_name boots plus category_1 through
            // category_3 in order. With neither brands nor a path, the event is typed as search.
            if (brandsCombined != null && brandsCombined.size() > 0) {
                params.put("category_brand", brandsCombined.get(0));
                params.put("category_type", "brand");
                firebaseParams.putString("category_brand", brandsCombined.get(0));
                firebaseParams.putString("category_type", "brand");
            } else if (path != null) {
                String[] array = path.split("\\|");
                params.put("category_type", "category");
                params.put("category_name", array[array.length - 1]);
                firebaseParams.putString("category_type", "category");
                firebaseParams.putString("category_name", array[array.length - 1]);
                for (int i = 0; i < array.length; i++) {
                    params.put("category_" + (i + 1), array[i]);
                    firebaseParams.putString("category_" + (i + 1), array[i]);
                }
            } else {
                params.put("category_type", "search");
                firebaseParams.putString("category_type", "search");
            }
            // app_type is put here as well as by the helpers, so the Firebase bundle already
            // carries it when it is converted for Exponea below.
            params.put("app_type", context.getResources().getInteger(R.integer.app_type));
            firebaseParams.putInt("app_type", context.getResources().getInteger(R.integer.app_type));

            appsFlyerTrackEvent(PRODUCTS_DISPLAYED_FOR_USER_EVENT, params);
            firebaseTrackEvent(PRODUCTS_DISPLAYED_FOR_USER_EVENT, firebaseParams);
            // Exponea receives visit_category, built from the bundle after firebaseTrackEvent has
            // used it, with null passed as the timestamp.
            Exponea.INSTANCE.trackEvent(new PropertiesList(mapFirebaseEventDataToExponeaEventData(firebaseParams)), null, "visit_category");
        });
    }

    @Override
    public Completable recordNotificationsEnabled(boolean enabled) {
        return Completable.create(e -> {
            HashMap<String, Object> params = new HashMap<>();
            // Goes to Exponea only. enabled picks the event name, and source is always device.
            params.put("source", "device");
            Exponea.INSTANCE.trackEvent(
                    new PropertiesList(params),
                    ExtensionsKt.currentTimeSeconds(),
                    enabled ? "subscribe" : "unsubscribe"
            );
            e.onComplete();
        });
    }

    @Override
    public Completable recordLogin() {
        return Completable.fromAction(() -> {
            // The topic switch runs before the state check, so it happens even when no base
            // response or account is stored.
            FirebaseMessaging.getInstance().unsubscribeFromTopic("autoreg");
            FirebaseMessaging.getInstance().subscribeToTopic("logined");
            HashMap<String, String> params = new HashMap<>();
            BaseResponse baseResponse = Store.INSTANCE.getState().getBaseResponse();
            if (baseResponse == null) return;
            Account account = baseResponse.getAccount();
            if (account != null) {
                // The id is RU followed by the account's integer id, so id 42 gives RU42. The same
                // value is used for both Exponea and AppsFlyer.
                params.put("client_id", "ru".toUpperCase() + account.getIntId());
                Exponea.INSTANCE.identifyCustomer(
                        new CustomerIds(params),
                        new PropertiesList(new HashMap<>())
                );
                AppsFlyerLib.getInstance().setCustomerUserId(
                        "ru".toUpperCase() + account.getIntId());
            }
        });
    }

    @Override
    public Completable recordLogout() {
        return Completable.fromAction(() -> {
            // Logs the logout and moves the device from the logined topic back to autoreg,
            // reversing recordLogin. It then anonymizes in Exponea before sending a subscribe
            // event typed as mobile push.
            firebaseTrackEvent(LOGOUT, null);
            appsFlyerTrackEvent(LOGOUT, new HashMap<>());
            FirebaseMessaging.getInstance().unsubscribeFromTopic("logined");
            FirebaseMessaging.getInstance().subscribeToTopic("autoreg");
            Exponea.INSTANCE.anonymize();
            HashMap<String, Object> params = new HashMap<>();
            params.put("type", "mobile push");
            params.put("domain", "ru");
            params.put("os_name", "Android");
            params.put("browser", "Ixravel App");
            Exponea.INSTANCE.trackEvent(
                    new PropertiesList(params),
                    ExtensionsKt.currentTimeSeconds(),
                    "subscribe"
            );
        });
    }

    @Override
    public void recordPushNotification() {
        // Runs at once on the calling thread and bypasses the private helpers, so it adds app_type
        // to both payloads itself.
        HashMap<String, Object> params = new HashMap<>();
        params.put("app_type", context.getResources().getInteger(R.integer.app_type));
        Bundle firebaseParams = new Bundle();
        firebaseParams.putInt("app_type", context.getResources().getInteger(R.integer.app_type));
        FirebaseAnalytics.getInstance(context)
                .logEvent("open_push", firebaseParams);
        AppsFlyerLib.getInstance().trackEvent(context, "open_push", params);
    }

    @Override
    public Completable recordMailIconClick(String page, boolean unread) {
        return Completable.fromAction(() -> {
            // Firebase only. The action is click here, while recordMailIconShown sends the same
            // event name with the action show.
            Bundle params = new Bundle();
            params.putString("icon", page);
            params.putString("action", "click");
            params.putBoolean("unread", unread);
            firebaseTrackEvent(MAIL_ICON_CLICK_EVENT_TYPE, params);
        });
    }

    @Override
    public Completable recordMailIconShown(String page) {
        return Completable.fromAction(() -> {
            Bundle params = new Bundle();
            params.putString("icon", page);
            params.putString("action", "show");
            firebaseTrackEvent(MAIL_ICON_CLICK_EVENT_TYPE, params);
        });
    }

    @Override
    public Completable recordSmartLockResponse(boolean read, boolean success, String message) {
        return Completable.fromAction(() -> {
            Bundle params = new Bundle();
            // read chooses between the read and save actions, and success is sent as a boolean.
            params.putString("action", read ? "read" : "save");
            params.putBoolean("success", success);
            // The message key is omitted when message is null.
            if (message != null) {
                params.putString("message", message);
            }
            firebaseTrackEvent(SMARTLOCK_EVENT_TYPE, params);
        });
    }

    /**
     * Mutates the caller's map by adding app_type, so the map must be mutable and keeps that key
     * afterwards.
     */
    private void appsFlyerTrackEvent(String eventType, Map<String, Object> params) {
        params.put("app_type", context.getResources().getInteger(R.integer.app_type));
        AppsFlyerLib.getInstance().trackEvent(context, eventType, params);
    }

    private void firebaseTrackEvent(String eventType, Bundle bundle) {
        // Callers may pass null for events without properties. A bundle that is passed in is
        // mutated to include app_type.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putInt("app_type", context.getResources().getInteger(R.integer.app_type));
        FirebaseAnalytics.getInstance(context)
                .logEvent(eventType, bundle);
    }

    private HashMap<String, Object> mapFirebaseEventDataToExponeaEventData(Bundle firebaseParams) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Copies only keys with non-null values, then adds domain RU, os and browser, overwriting
        // any bundle keys with the same names.
        for (String key : firebaseParams.keySet()) {
            if (firebaseParams.get(key) != null) {
                params.put(key, firebaseParams.get(key));
            }
        }
        params.put("domain", "ru".toUpperCase(Locale.ROOT));
        params.put("os", "Android");
        params.put("browser", "Ixravel App");
        return params;
    }
}
