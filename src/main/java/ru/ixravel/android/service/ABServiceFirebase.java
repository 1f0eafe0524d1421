package ru.ixravel.android.service;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import ru.ixravel.android.MainActivity;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.redux.action.SetMainScreenWidgetsOrder;
import ru.ixravel.android.redux.action.SetProductCardRecommendationProvider;
import ru.ixravel.android.redux.action.SetReferral;
import ru.ixravel.android.redux.action.SetReferralPeriodicity;
import ru.ixravel.android.redux.action.SetShockSale;
import ru.ixravel.android.redux.action.SetStayhome;
import ru.ixravel.android.redux.action.SetSwipeProductsDisplayModeAvailable;
import ru.ixravel.android.redux.action.SetTagsOnProductsScreen;
import ru.ixravel.android.redux.action.SetTitleEmptySearchDY;
import ru.ixravel.android.redux.action.SetUpdateApp;
import ru.ixravel.android.redux.action.SetWineryCatalog;
import ru.ixravel.android.redux.temp.ProductCardRecommendationProvider;

/**
 * A/B flags and remote parameters from Firebase Remote Config. A key that nothing has been fetched
 * for, or whose value does not parse, takes its default from DEFAULTS; when Remote Config cannot be
 * reached at all, every key does.
 */
public class ABServiceFirebase implements ABService {

    private static final long FETCH_TIMEOUT_SECONDS = 10;
    private static final String MAIL_ICON_BELL = "bell";

    private static final Map<String, Object> DEFAULTS = new HashMap<>();

    static {
        DEFAULTS.put("full_screen_enabled", false);
        DEFAULTS.put("animations_enabled", true);
        DEFAULTS.put("smart_lock_enabled", false);
        DEFAULTS.put("google_play_enabled", false);
        DEFAULTS.put("confetti_on_purchase", false);
        DEFAULTS.put("product_card_upsell", false);
        DEFAULTS.put("certificate", false);
        DEFAULTS.put("orders_count", false);
        DEFAULTS.put("views_count", false);
        DEFAULTS.put("mail_icon", "envelope");
        DEFAULTS.put("tag_rus", false);
        DEFAULTS.put("few_left_product", false);
        DEFAULTS.put("last_product", false);
        DEFAULTS.put("similar_colors", false);
        DEFAULTS.put("third_price", false);
        // Remote parameters, with the values of the store's default state
        DEFAULTS.put("main_screen_widgets_order", "sales|brands|lottery|banner|look|promo|blog|reg|recommendations|recent");
        DEFAULTS.put("swipe_products_display_mode_available", false);
        DEFAULTS.put("shock_sale", false);
        DEFAULTS.put("stayhome", false);
        DEFAULTS.put("update_app", false);
        DEFAULTS.put("tags_on_products_screen", false);
        DEFAULTS.put("winery_catalog", false);
        DEFAULTS.put("product_card_recommendation_provider", ProductCardRecommendationProvider.IXRAVEL.name());
        DEFAULTS.put("referral", false);
        DEFAULTS.put("referral_periodicity", 7L);
        DEFAULTS.put("title_empty_search_dy", "Search reco Title");
    }

    @Nullable private final FirebaseRemoteConfig remoteConfig;
    private final Handler mainHandler;

    public ABServiceFirebase(Context context) {
        mainHandler = new Handler(context.getMainLooper());
        FirebaseRemoteConfig config = null;
        try {
            config = FirebaseRemoteConfig.getInstance();
            config.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder()
                    .setFetchTimeoutInSeconds(FETCH_TIMEOUT_SECONDS)
                    .build());
        } catch (RuntimeException e) {
            // No Firebase app or no Remote Config component: the defaults hold.
            e.printStackTrace();
        }
        remoteConfig = config;
    }

    /**
     * Fetches and activates, then sets the remote parameters and posts ABParametersAcquiredEvent
     * on the main thread, once, on success or failure. A fetch still running after the timeout is
     * not waited for.
     */
    @Override
    public void acquireABParameters() {
        AtomicBoolean acquired = new AtomicBoolean(false);
        Runnable complete = () -> {
            if (acquired.compareAndSet(false, true)) {
                dispatchRemoteParameters();
                postAcquiredEvent();
            }
        };
        mainHandler.postDelayed(complete, FETCH_TIMEOUT_SECONDS * 1000);
        if (remoteConfig == null) {
            mainHandler.post(complete);
            return;
        }
        try {
            remoteConfig.fetchAndActivate().addOnCompleteListener(task -> mainHandler.post(complete));
        } catch (RuntimeException e) {
            e.printStackTrace();
            mainHandler.post(complete);
        }
    }

    /**
     * The router drops a navigation that comes within MainActivity.CLICK_TIME_INTERVAL of a
     * screen's layout, so an answer that comes at once (cached or failed) waits until the splash
     * has been shown that long.
     */
    private void postAcquiredEvent() {
        if (MainActivity.isClickProcess()) {
            mainHandler.postDelayed(this::postAcquiredEvent, MainActivity.CLICK_TIME_INTERVAL);
        } else {
            EventBus.getDefault().post(new ABParametersAcquiredEvent());
        }
    }

    private void dispatchRemoteParameters() {
        Store store = Store.INSTANCE;
        store.dispatch(new SetMainScreenWidgetsOrder(string("main_screen_widgets_order")));
        store.dispatch(new SetSwipeProductsDisplayModeAvailable(flag("swipe_products_display_mode_available")));
        store.dispatch(new SetShockSale(flag("shock_sale")));
        store.dispatch(new SetStayhome(flag("stayhome")));
        store.dispatch(new SetUpdateApp(flag("update_app")));
        store.dispatch(new SetTagsOnProductsScreen(flag("tags_on_products_screen")));
        store.dispatch(new SetWineryCatalog(flag("winery_catalog")));
        store.dispatch(new SetProductCardRecommendationProvider(productCardRecommendationProvider()));
        store.dispatch(new SetReferral(flag("referral")));
        store.dispatch(new SetReferralPeriodicity((int) number("referral_periodicity")));
        store.dispatch(new SetTitleEmptySearchDY(string("title_empty_search_dy")));
    }

    private ProductCardRecommendationProvider productCardRecommendationProvider() {
        try {
            return ProductCardRecommendationProvider.valueOf(string("product_card_recommendation_provider"));
        } catch (IllegalArgumentException e) {
            return ProductCardRecommendationProvider.valueOf((String) DEFAULTS.get("product_card_recommendation_provider"));
        }
    }

    /**
     * The fetched value of the key, or null when none was fetched.
     */
    @Nullable
    private FirebaseRemoteConfigValue remoteValue(String key) {
        if (remoteConfig == null) {
            return null;
        }
        FirebaseRemoteConfigValue value = remoteConfig.getValue(key);
        return value.getSource() == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE ? value : null;
    }

    private boolean flag(String key) {
        FirebaseRemoteConfigValue value = remoteValue(key);
        try {
            if (value != null) return value.asBoolean();
        } catch (IllegalArgumentException ignored) {
        }
        return (Boolean) DEFAULTS.get(key);
    }

    private long number(String key) {
        FirebaseRemoteConfigValue value = remoteValue(key);
        try {
            if (value != null) return value.asLong();
        } catch (IllegalArgumentException ignored) {
        }
        return (Long) DEFAULTS.get(key);
    }

    private String string(String key) {
        FirebaseRemoteConfigValue value = remoteValue(key);
        return value != null ? value.asString() : (String) DEFAULTS.get(key);
    }

    @Override
    public int getMailImageRes() {
        return MAIL_ICON_BELL.equals(getMailImageType())
                ? android.R.drawable.ic_popup_reminder : android.R.drawable.ic_dialog_email;
    }

    @Override
    public String getMailImageType() {
        return string("mail_icon");
    }

    @Override
    public boolean hasAnimationsEnabled() {
        return flag("animations_enabled");
    }

    @Override
    public boolean hasCertificate() {
        return flag("certificate");
    }

    @Override
    public boolean hasFullScreenEnabled() {
        return flag("full_screen_enabled");
    }

    @Override
    public boolean hasGooglePlayEnabled() {
        return flag("google_play_enabled");
    }

    @Override
    public boolean hasOrdersCount() {
        return flag("orders_count");
    }

    @Override
    public boolean hasProductCardUpsell() {
        return flag("product_card_upsell");
    }

    @Override
    public boolean hasSmartLockEnabled() {
        return flag("smart_lock_enabled");
    }

    @Override
    public boolean hasViewsCount() {
        return flag("views_count");
    }

    @Override
    public boolean isTagRus() {
        return flag("tag_rus");
    }

    @Override
    public boolean showConfettiOnPurchase() {
        return flag("confetti_on_purchase");
    }

    public boolean hasFewLeftProduct() {
        return flag("few_left_product");
    }

    public boolean hasLastProduct() {
        return flag("last_product");
    }

    public boolean hasSimilarColors() {
        return flag("similar_colors");
    }

    public boolean hasThirdPrice() {
        return flag("third_price");
    }

    /**
     * Posted on the main thread when acquireABParameters is done.
     */
    public static class ABParametersAcquiredEvent {
    }
}
