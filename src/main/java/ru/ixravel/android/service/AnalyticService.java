/*
 * Declares the analytics contract that the app reports user actions through. It has a setup call
 * that wires AppsFlyer to an activity and a client spec, a set of event-name strings, and one
 * record method per tracked action. Every record method except recordPushNotification returns an
 * RxJava Completable, so with the shown implementation nothing is sent until a caller subscribes.
 * Some names are referenced directly by the shown implementation, and recordSimpleEvent forwards
 * any name unchanged.
 */
package ru.ixravel.android.service;

import android.app.Activity;

import com.appsflyer.AppsFlyerConversionListener;

import io.reactivex.Completable;

import java.util.List;

import ru.ixravel.android.models.Product;
import ru.ixravel.android.models.SortVariant;
import ru.ixravel.android.network.ClientSpec;
import ru.ixravel.android.screens.main.model.MainCategory;
import ru.ixravel.android.screens.product.model.ProductSize;

public interface AnalyticService {

    /**
     * Initialises and starts AppsFlyer with the given listener. It also copies the Firebase device
     * token into the given ClientSpec asynchronously, so the token may arrive after this returns.
     */
    void setup(Activity activity, ClientSpec clientSpec, AppsFlyerConversionListener appsFlyerConversionListener);

    /**
     * Interface fields are implicitly public, static and final. These strings are event names
     * written verbatim to the backends, so changing a value changes the event name that gets
     * recorded.
     */
    static final String LOGIN = "Login";
    static final String LOGIN_SMARTLOCK = "login_smartlock";
    static final String SMARTLOCK_EVENT_TYPE = "smartlock";
    static final String MAIL_ICON_CLICK_EVENT_TYPE = "mail_icon";
    /**
     * Used by recordAddToCartEvent as one of the three AppsFlyer events sent for each cart
     * addition.
     */
    static final String ADD_TO_BASKET = "add2Basket";
    static final String PRODUCTS_DISPLAY_MODE_SWITCHED_TO_SWIPE = "love_listing";
    static final String PRODUCTS_DISPLAY_MODE_SWITCHED_TO_STANDARD = "main_listing";
    static final String PRODUCT_OPENED_FROM_LOOK_EVENT_TYPE = "view_card_from_look";
    static final String LOOK_PURCHASED_EVENT_TYPE = "add_look_to_cart";
    /**
     * Sent by recordProductsDisplayedForUserEvent to AppsFlyer and Firebase, while the Exponea
     * copy of that event uses a different name.
     */
    static final String PRODUCTS_DISPLAYED_FOR_USER_EVENT = "af_content_list";
    /**
     * The chosen category travels as a numeric section_index property, not in the event name.
     */
    static final String MAIN_CATEGORY_SELECTED_EVENT_TYPE = "switch_action";
    static final String OPEN_SHOPS_EVENT_TYPE = "shops";
    static final String TILDA_BLOG_OPENED_EVENT_TYPE = "blog";
    static final String TILDA_ARTICLE_OPENED_EVENT_TYPE = "view_article";
    static final String OPEN_ACTION_EVENT_TYPE = "open_action";
    static final String SEARCH_IN_CATALOG_EVENT_TYPE = "view_search_results";
    static final String SUBSCRIBE_BRAND_EVENT_TYPE = "subscribe_brand";
    static final String SEARCH_BRAND_EVENT_TYPE = "search_brand";

    /**
     * Firebase receives the sort id under this name, while AppsFlyer receives the SortVariant
     * object itself.
     */
    static final String SORT_SELECTED_EVENT_TYPE = "choose_sorting";
    static final String FILTERS_OPENED_EVENT_TYPE = "open_filters";
    static final String PRICE_SLIDER_EVENT_TYPE = "priceslider";
    static final String PRICE_INPUT_EVENT_TYPE = "priceinput";
    static final String PRICE_GROUPS_EVENT_TYPE = "pricegroups";

    static final String PRODUCT_NEXT_FROM_SWIPE_MODE = "love_next";
    static final String PRODUCT_BACK_FROM_SWIPE_MODE = "love_prev";
    static final String PRODUCT_FAVORED_FROM_SWIPE_MODE = "love_fav";
    static final String PRODUCT_SWIPED_LEFT = "swipe_left";
    static final String PRODUCT_SWIPED_RIGHT = "swipe_right";

    static final String ADD_TO_CART_FROM_PRODUCTS_SCREEN = "add_to_cart_list";
    static final String OPEN_SORT_SELECTOR_FROM_PRODUCTS_EVENT_TYPE = "open_sorting";
    static final String OPEN_SIZE_SELECTOR_FROM_PRODUCTS_EVENT_TYPE = "open_size";

    static final String RATE_EVENT_TYPE = "shown_popup_rating";
    static final String USER_LEFT_REVIEW_EVENT_TYPE = "review_store";

    static final String LONGPRESS_EVENT_TYPE = "longpress";

    static final String LOGOUT = "logout";
    static final String PROCEEDED_TO_SHOPPING_EVENT_TYPE = "continue_shopping";
    static final String REMOVED_PRODUCT_RETURNED_ON_CHECKOUT = "return_product";
    static final String UPSELL_PRODUCT_ADDED_TO_CART = "upsell_cart";

    static final String SEE_REFERRAL = "see_referral";
    static final String SHARED_REFERRAL = "shared_referral";

    /**
     * Sends eventType to both AppsFlyer and Firebase with no properties except app_type.
     */
    Completable recordSimpleEvent(String eventType);

    /**
     * Both product and its price must be non-null, and size must be non-null too; only the size
     * code is optional.
     */
    Completable recordAddToCartEvent(Product product, ProductSize size);

    Completable recordMainCategorySelectedEvent(MainCategory mainCategory);

    Completable recordRateEvent(String choice);

    Completable recordUserLeftReviewEvent();

    Completable recordSearchInCatalogEvent(String query, boolean selected);

    Completable recordSortSelectedEvent(SortVariant sort);

    /**
     * Reports to AppsFlyer, Firebase and Exponea, and also reads category facets from the global
     * store state.
     */
    Completable recordProductCardOpenedEvent(Product product);

    /**
     * Publishes each registered feature toggle as a Firebase user property rather than as an
     * event.
     */
    Completable recordTogglesEvent();

    /**
     * productsCount is a threshold. The shown implementation records nothing when it is below 3.
     */
    Completable recordProductsDisplayedForUserEvent(List<String> brandsCombined, String path, int productsCount);

    /**
     * Goes to Exponea only, as a subscribe or unsubscribe event.
     */
    Completable recordNotificationsEnabled(boolean enabled);

    Completable recordLogin();

    Completable recordLogout();

    /**
     * Not deferred: the push-open is recorded at the moment of the call, with nothing to subscribe
     * to.
     */
    void recordPushNotification();

    /**
     * Firebase only; page is stored under the icon key.
     */
    Completable recordMailIconClick(String page, boolean unread);

    Completable recordMailIconShown(String page);

    /**
     * message is optional. It is sent only when non-null.
     */
    Completable recordSmartLockResponse(boolean read, boolean success, String message);
}
