/*
 * Robolectric tests that launch the whole app through AppLauncher and check its start-up, Remote
 * Config parameters, Smart Lock login and the referral offer, on screen and in the redux Store. A
 * test may first seed state that outlives it, such as activated Remote Config values or Store
 * actions, and then calls start(), which launches the app, records the controller and settles.
 * Each interaction goes through click(), which clicks and then settles, so every assertion reads a
 * screen that has stopped changing. close() stops every recorded activity and empties the
 * activated Remote Config cache, so one test's seeded values do not reach the next.
 */
package ru.ixravel.android;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import androidx.work.WorkManager;

import com.facebook.FacebookSdk;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import ru.ixravel.android.redux.Store;
import ru.ixravel.android.redux.action.LoginSmartLock;
import ru.ixravel.android.redux.action.SetBasketResponse;
import ru.ixravel.android.redux.action.SetBlockingReferral;
import ru.ixravel.android.screens.identification.IdentificationFragment;
import ru.ixravel.android.screens.main.main.MainFragment;
import ru.ixravel.android.screens.main.model.MainCategory;
import ru.ixravel.android.screens.profile.Profile2;
import ru.ixravel.android.screens.profile.referral.ReferralFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The store and start-up, A/B flags and remote parameters, Smart Lock, and the referral. */
@RunWith(RobolectricTestRunner.class)
public class AppLevelJobsTest {

    /**
     * Every controller start() launched, kept so close() can tear each one down after the test.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * The activity of the latest start(); every lookup helper below searches it.
     */
    private FragmentActivity activity;

    @Before
    public void setUp() {
        // Granted before any launch, so the app starts with fine location already allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowChoreographer.setPaused(true);
    }

    /** Stops the screens, and forgets the remote values (Remote Config outlives the test, as the store does). */
    @After
    public void close() throws Exception {
        // Each screen is paused, stopped and destroyed so it no longer renders Store states, which
        // outlive the test.
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
        started.clear();
        // Without this, values put by remoteValues would still be activated when the next test's
        // app reads Remote Config.
        activatedConfigs().clear();
    }

    /** A device on which the app ran before: it kept the "home" section and is past its first launch. */
    public static class DeviceWithEarlierRun extends AndroidApplication {
        @Override
        public void onCreate() {
            // commit() writes synchronously, so both values are stored before super.onCreate()
            // lets the application read them; the kept category is what
            // startLoadsKeptAttributesAndFetchesTheBasket expects back as MainCategory.HOME.
            getSharedPreferences("ixravel_shared_preferences", MODE_PRIVATE).edit().putInt("main_category_key", 3).commit();
            getSharedPreferences("config", MODE_PRIVATE).edit().putBoolean("is_first_launch", false).commit();
            super.onCreate();
        }
    }

    /**
     * Reads FirebaseRemoteConfig's private activated-values cache by reflection, from the instance
     * getInstance() returns, which lasts for the whole JVM.
     */
    private static ConfigCacheClient activatedConfigs() throws Exception {
        Field field = FirebaseRemoteConfig.class.getDeclaredField("activatedConfigsCache");
        field.setAccessible(true);
        return (ConfigCacheClient) field.get(FirebaseRemoteConfig.getInstance());
    }

    /**
     * Remote Config values as activated from an earlier fetch (Firebase's servers are out of reach
     * here, so the app's own fetch fails and it reads these).
     */
    private static void remoteValues(Map<String, String> values) throws Exception {
        // The new container replaces the activated configs wholesale and is stamped with the
        // current time as its fetch time.
        Task<?> put = activatedConfigs().put(ConfigContainer.newBuilder().replaceConfigsWith(values).withFetchTime(new Date()).build());
        // The put finishes asynchronously: this polls up to 200 times at 10 ms, about two seconds,
        // and the assertion fails the test if it has not succeeded by then.
        for (int i = 0; i < 200 && !put.isComplete(); i++) {
            Thread.sleep(10);
        }
        assertTrue(put.isSuccessful());
    }

    private void start() throws Exception {
        ActivityController<?> controller = AppLauncher.launch();
        started.add(controller);
        activity = (FragmentActivity) controller.get();
        settle();
    }

    /**
     * 8000 ms is only the cap; AppLauncher.settle returns sooner once the window's view signature
     * has stayed the same for 120 rounds.
     */
    private void settle() throws InterruptedException {
        AppLauncher.settle(activity, 8000);
    }

    private void click(View view) throws InterruptedException {
        view.performClick();
        settle();
    }

    private void click(int id) throws InterruptedException {
        click(activity.findViewById(id));
    }

    /**
     * Null while no fragment sits in the main container.
     */
    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private List<String> texts(View root) {
        List<String> texts = AppLauncher.texts(root);
        // Prints the shown fragment with the texts, so a failing assertion can be traced in the
        // test output.
        System.out.println(shown() + " TEXTS " + texts);
        return texts;
    }

    private List<String> texts() {
        return texts(activity.getWindow().getDecorView());
    }

    private void logIn(String login, String password) throws InterruptedException {
        click(R.id.tab_profile);
        click(R.id.login);
        // go_to_auth is tapped once before the credentials are typed and again after, the second
        // tap submitting them.
        click(R.id.go_to_auth);
        ((EditText) activity.findViewById(R.id.edit_text_email)).setText(login);
        ((EditText) activity.findViewById(R.id.edit_text_pass)).setText(password);
        click(R.id.go_to_auth);
    }

    /** A profile menu row's tap area, laid over the row's texts. */
    private View row(String text) {
        // Climbs from the view showing the text through its parents; findViewById also searches
        // each ancestor's whole subtree, so the nearest enclosing row's tap area is the one
        // returned.
        View found = ProfileJobsTest.findText(activity.getWindow().getDecorView(), text);
        assertNotNull(text + " in " + texts(), found);
        for (View v = found; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.findViewById(R.id.clickable_view) != null) return v.findViewById(R.id.clickable_view);
        }
        throw new AssertionError("no tap area around " + text);
    }

    @Test
    @Config(application = DeviceWithEarlierRun.class)
    public void startLoadsKeptAttributesAndFetchesTheBasket() throws Exception {
        // The Store outlives tests, so the basket response is cleared first; a non-null one
        // afterwards shows that this start fetched it.
        Store.INSTANCE.dispatch(new SetBasketResponse(null));
        start();
        assertTrue(String.valueOf(shown()), shown() instanceof MainFragment);
        assertEquals(MainCategory.HOME, Store.INSTANCE.getState().getMainCategory());
        assertTrue(texts().toString(), texts().contains("Посуда"));
        assertNotNull(Store.INSTANCE.getState().getBasketResponse());
        // The outside packages the application starts.
        Context context = RuntimeEnvironment.getApplication();
        // Each outside package the application initialises is checked through its own static
        // state.
        assertFalse(FirebaseApp.getApps(context).isEmpty());
        assertTrue(FacebookSdk.isInitialized());
        assertNotNull(WorkManager.getInstance(context));
    }

    @Test
    public void remoteParametersOrderTheFeedAndOfferTheReferral() throws Exception {
        // mail_icon "bell" is checked below against the platform's ic_popup_reminder drawable; the
        // widgets order puts the look block before the brands block.
        remoteValues(Map.of("main_screen_widgets_order", "look|brands|reg", "referral", "true", "referral_periodicity", "0", "mail_icon", "bell"));
        // A fresh process has shown no referral prompt yet.
        Store.INSTANCE.dispatch(new SetBlockingReferral(false));
        start();
        click(R.id.women);
        List<String> feed = texts();
        // indexOf gives -1 for a missing text, so both texts must be present and "Образы" must
        // come first.
        assertTrue(feed.toString(), feed.indexOf("Образы") >= 0 && feed.indexOf("Образы") < feed.indexOf("Популярные бренды"));
        ImageView mail = activity.findViewById(R.id.mail_image_view);
        // Robolectric records which resource id the drawable was created from.
        assertEquals(android.R.drawable.ic_popup_reminder, shadowOf(mail.getDrawable()).getCreatedFromResId());
        // A guest has no promo code: no prompt. A customer gets it on the main screen after logging in.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("ReferralDialog"));
        logIn("user@example.com", "123456");
        // The prompt appears only after logIn; the assertion at 600 shows it was absent for the
        // guest.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ReferralDialog");
        assertNotNull(dialog);
        List<String> offer = texts(dialog.getDialog().getWindow().getDecorView());
        // The promo code is the first offer text starting with "REF"; the share text and the
        // profile screen are both checked for this same code.
        String code = offer.stream().filter(t -> t.startsWith("REF")).findFirst().orElse(null);
        assertNotNull(offer.toString(), code);
        assertTrue(offer.toString(), offer.contains("Подарите скидку 15% другу и\nполучите скидку себе."));
        assertTrue(offer.toString(), offer.contains("Пригласите друга и он получит скидку 15% на первый заказ. Когда друг получит свой заказ, "
                + "вы получите скидку в 5% от его покупки, но не более 1000 рублей."));
        click(dialog.getDialog().findViewById(R.id.referral_frame_layout));
        // The tap starts a chooser, whose EXTRA_INTENT extra carries the share intent with the
        // text.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains("Промокод: " + code));
        click(dialog.getDialog().findViewById(R.id.close_dialog));
        // The same offer from the profile.
        click(R.id.tab_profile);
        // row() returns the menu row's tap area, because the text view itself is not the clickable
        // one.
        click(row("Получить скидку"));
        assertTrue(String.valueOf(shown()), shown() instanceof ReferralFragment);
        assertTrue(texts().contains(code));
    }

    @Test
    public void smartLockOnWithoutPlayServicesFallsBackToLoginAndItsCredentialLogsIn() throws Exception {
        // Smart Lock is switched on only through the activated Remote Config values.
        remoteValues(Map.of("smart_lock_enabled", "true"));
        start();
        click(R.id.women);
        // Play services are absent here, so no saved credential comes at start: the profile's login
        // tap leads to identification.
        click(R.id.tab_profile);
        click(R.id.login);
        assertTrue(String.valueOf(shown()), shown() instanceof IdentificationFragment);
        // onBackPressed bypasses click(), so the looper is settled by hand.
        activity.onBackPressed();
        settle();
        // A saved credential with an outdated password is refused and the user stays a guest.
        Store.INSTANCE.dispatch(new LoginSmartLock("user@example.com", "outdated"));
        settle();
        assertEquals("Неверный логин или пароль", ShadowToast.getTextOfLatestToast());
        // A refused credential must leave the user a guest.
        assertFalse(((MainActivity) activity).userController.isAuth());
        // The credential the Credentials API hands over (its callback dispatches this) logs in.
        Store.INSTANCE.dispatch(new LoginSmartLock("user@example.com", "123456"));
        settle();
        click(R.id.tab_profile);
        assertTrue(String.valueOf(shown()), shown() instanceof Profile2);
        assertTrue(texts().toString(), texts().contains("user@example.com"));
    }
}
