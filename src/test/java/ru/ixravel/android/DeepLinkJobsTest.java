/*
 * Robolectric tests that drive MainActivity from outside its screens: app links sent to the
 * running activity, a custom-scheme and a notification cold start, Firebase topic operations
 * around log-in and log-out, the token-refresh broadcast, the daily location worker, and the admin
 * tools. Either toMain or coldStart must run first in a test, because they set the controller and
 * activity that settle, click, shown, texts and open all read. Every controller they build goes
 * into started, and close tears each one down after the test. Several helpers read private state
 * through reflection: the Store's middlewares, FirebaseMessaging's topic queue, and
 * backend.State's devices.
 */
package ru.ixravel.android;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import backend.Backend;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.screens.admin.AdminFragment;
import ru.ixravel.android.screens.main.main.MainFragment;
import ru.ixravel.android.screens.main.model.MainCategory;
import ru.ixravel.android.service.PeriodicLocationReportWorker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J: links, pushes, background location, admin tools, and what the code reaches beyond the screens. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkJobsTest {

    /**
     * Every controller a test builds, so that close can stop each one even when the test fails
     * midway.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * The activity's controller, which open uses to deliver new intents to the same instance; it
     * stays null until toMain or coldStart has run.
     */
    private ActivityController<?> controller;
    private FragmentActivity activity;

    @Before
    public void setUp() {
        // Location is granted before each test, so launches do not go through the permission flow.
        // The location test denies it again before launching, and only then finds the rationale
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Pauses Robolectric's choreographer, so frame callbacks run only when the looper clock is
        // advanced, as settle does.
        ShadowChoreographer.setPaused(true);
    }

    /** Stops the screens so their store subscriptions end with the test (the store outlives it). */
    @After
    public void close() {
        for (ActivityController<?> c : started) {
            // The calls follow the lifecycle order pause, stop, destroy; destroy is the step that
            // ends the screens' store subscriptions.
            c.pause().stop().destroy();
        }
        started.clear();
    }

    /** From the launcher through onboarding ("Женщинам") to the main screen. */
    private void toMain() throws Exception {
        controller = AppLauncher.launch();
        started.add(controller);
        activity = (FragmentActivity) controller.get();
        // Settling first lets onboarding's views exist before R.id.women is looked up and tapped.
        settle();
        click(activity.findViewById(R.id.women));
    }

    /** Starts MainActivity the way Android does for an intent that the manifest's filters accept. */
    @SuppressWarnings("unchecked")
    private void coldStart(Intent intent) throws Exception {
        Backend.start();
        Context context = RuntimeEnvironment.getApplication();
        // A fresh device, as AppLauncher makes one for its launches.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, Long.toHexString(System.nanoTime()));
        // The Store keeps its middlewares in a static list. Each entry is replaced in place by a
        // new instance of its own class, made with its no-arg constructor, so nothing a middleware
        // held from an earlier test carries into this cold start. The list keeps its size and
        // order. A middleware class with no declared no-arg constructor makes this throw.
        Field field = Store.class.getDeclaredField("middlewares");
        field.setAccessible(true);
        List<Object> middlewares = (List<Object>) field.get(null);
        for (int i = 0; i < middlewares.size(); i++) {
            middlewares.set(i, middlewares.get(i).getClass().getDeclaredConstructor().newInstance());
        }
        // The manifest's filters must resolve the intent to exactly one activity, and it must be
        // MainActivity. The first assertion's message lists the matches, so if two activities
        // accepted the link, the failure shows both.
        List<ResolveInfo> targets = context.getPackageManager().queryIntentActivities(intent, 0);
        assertEquals(String.valueOf(targets), 1, targets.size());
        assertEquals(MainActivity.class.getName(), targets.get(0).activityInfo.name);
        // The intent is given at build time, so the activity reads it as its launch intent; setup
        // then takes it through create, start and resume.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        started.add(controller);
        activity = (FragmentActivity) controller.get();
        settle();
    }

    private void settle() throws InterruptedException {
        // Every helper that changes the screen ends here, so a test reads views only after settle
        // returns.
        AppLauncher.settle(activity, 8000);
    }

    private void click(View view) throws InterruptedException {
        // performClick runs the view's listener at once on the test thread; the settle after it
        // lets the screens react.
        view.performClick();
        settle();
    }

    private Fragment shown() {
        // The fragment in R.id.fragmentContainer counts as the current screen. shownName turns an
        // empty container into "none", so comparisons never see a null.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private String shownName() {
        return shown() == null ? "none" : shown().getClass().getSimpleName();
    }

    private List<String> texts() {
        return AppLauncher.texts(activity.getWindow().getDecorView());
    }

    /** An app link tapped elsewhere while the app runs: a VIEW intent to the running (singleTask) activity. */
    private void open(String link) throws InterruptedException {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // newIntent hands the intent to the existing activity rather than building a new one, so
        // each route opens on top of the last one.
        controller.newIntent(intent);
        settle();
    }

    @Test
    public void everyAppLinkRouteOpensItsScreen() throws Exception {
        toMain();
        // Each row pairs a path, with its query, against the simple class name of the fragment it
        // should show. The routes are opened in order on one activity. An unknown path is expected
        // to leave MainFragment shown.
        String[][] routes = {
                {"/spl/W1001?srcid=mail42", "ProductCardFragment"},
                {"/product", "CatalogFragment"},
                {"/brands", "BrandsFragment"},
                {"/search?nc1=%D0%96%D0%B5%D0%BD%D1%89%D0%B8%D0%BD%D0%B0%D0%BC", "ProductsFragment"},
                {"/account", "Profile2"},
                {"/catalog/women/clothes", "ProductsFragment"},
                {"/basket", "Basket2"},
                {"/account/personal-data", "IdentificationFragment"},
                {"/account/brands", "FavoritesFragment"},
                {"/account/shop", "ShopsFragment"},
                {"/account/coupons", "IdentificationFragment"},
                {"/account/help", "AboutListFragment"},
                {"/account/orders", "OrdersFragment"},
                {"/account/orderdetails/1", "OrderFragment"},
                {"/account/favorites", "FavoritesFragment"},
                {"/account/personal-discount", "Profile2"},
                {"/blog", "TildaBlogFragment"},
                {"/i/policy", "InformationWebView"},
                {"/info/t", "ShopsFragment"},
                {"/info/delivery", "AboutWebViewFragment"},
                {"/nothing-like-this", "MainFragment"},
                {"/videoStream?streamId=6004369e6836b66e39d8470c", "VideoStreamFragment"},
        };
        List<String> wrong = new ArrayList<>();
        // Mismatches are collected rather than asserted one by one, so a single run reports every
        // wrong route; the empty-list assertion below then prints them all.
        for (String[] route : routes) {
            open("https://www.shop.example" + route[0]);
            if (!route[1].equals(shownName())) {
                wrong.add(route[0] + " -> " + shownName() + " (expected " + route[1] + ")");
            }
            // This is an identity check on the array row, so the srcid is checked only right after
            // the first link.
            if (route == routes[0]) {
                // The web link's srcid is kept for the analytics of what it opened.
                assertEquals("mail42", ((MainActivity) activity).getSrcid());
            }
        }
        assertEquals(Collections.emptyList(), wrong);
        // A link with no path but showIn switches the main category in place.
        open("https://www.store.example/?showIn=MALE");
        // The main category is read from the shared Store state, not from the screen.
        assertEquals(MainCategory.MALE, Store.INSTANCE.getState().getMainCategory());
    }

    @Test
    public void customSchemeLinkAtColdStartOpensTheProductWithoutSplash() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("ixravel://app/spl/W1001"));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // coldStart also asserts that the ixravel scheme filter resolves to MainActivity alone.
        // The product card must be the screen shown once the first settle is done.
        coldStart(intent);
        assertEquals("ProductCardFragment", shownName());
        assertTrue(texts().toString(), texts().contains("Платье миди"));
    }

    /** The topic operations FirebaseMessaging has queued, e.g. "S!android" (subscribe) or "U!autoreg". */
    private static List<String> topicOperations() throws Exception {
        // Reads FirebaseMessaging's private topicsSubscriberTask. It polls up to 100 times,
        // sleeping 20 ms each time (about 2 s), for the task to complete. It then walks the
        // subscriber's store, through getStore and getOperations, and serializes each queued
        // operation into a string, keeping queue order.
        FirebaseMessaging messaging = FirebaseMessaging.getInstance();
        Field task = FirebaseMessaging.class.getDeclaredField("topicsSubscriberTask");
        task.setAccessible(true);
        com.google.android.gms.tasks.Task<?> created = (com.google.android.gms.tasks.Task<?>) task.get(messaging);
        for (int i = 0; i < 100 && !created.isComplete(); i++) {
            Thread.sleep(20);
        }
        Object subscriber = created.getResult();
        Method getStore = subscriber.getClass().getDeclaredMethod("getStore");
        getStore.setAccessible(true);
        Object store = getStore.invoke(subscriber);
        Method getOperations = store.getClass().getDeclaredMethod("getOperations");
        getOperations.setAccessible(true);
        List<String> out = new ArrayList<>();
        for (Object operation : (List<?>) getOperations.invoke(store)) {
            Method serialize = operation.getClass().getDeclaredMethod("serialize");
            serialize.setAccessible(true);
            out.add((String) serialize.invoke(operation));
        }
        return out;
    }

    @Test
    public void topicsAtStartAndOnLogInAndOut() throws Exception {
        toMain();
        List<String> atStart = topicOperations();
        // containsAll checks neither order nor extra operations; only the four subscriptions made
        // at start must be queued.
        assertTrue(atStart.toString(), atStart.containsAll(List.of("S!android", "S!native", "S!native_android", "S!autoreg")));
        click(activity.findViewById(R.id.tab_profile));
        click(activity.findViewById(R.id.login));
        // R.id.go_to_auth is tapped twice: here it reaches the e-mail form, and after the fields
        // are filled it submits them.
        click(activity.findViewById(R.id.go_to_auth));
        ((EditText) activity.findViewById(R.id.edit_text_email)).setText("user@example.com");
        ((EditText) activity.findViewById(R.id.edit_text_pass)).setText("123456");
        // The queue length just before submitting marks where log-in's operations begin. For
        // example, with 4 queued before and 6 after, subList(4, 6) must be exactly unsubscribe
        // autoreg, then subscribe logined, in that order.
        int before = topicOperations().size();
        click(activity.findViewById(R.id.go_to_auth));
        List<String> afterLogin = topicOperations();
        assertEquals(afterLogin.toString(), List.of("U!autoreg", "S!logined"), afterLogin.subList(before, afterLogin.size()));
        click(activity.findViewById(R.id.tab_profile));
        // A menu item chosen through the shadow does not go through click, so settle is called by
        // hand.
        shadowOf(activity).clickMenuItem(R.id.menu_logout);
        settle();
        List<String> afterLogout = topicOperations();
        // Log-out must reverse log-in in order: it unsubscribes logined, then subscribes autoreg
        // again, counting from where log-in's operations ended.
        assertEquals(afterLogout.toString(), List.of("U!logined", "S!autoreg"), afterLogout.subList(afterLogin.size(), afterLogout.size()));
    }

    @Test
    public void tappedPushOpensItsLinkAndTokenRefreshIsBroadcast() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A tapped notification starts the launcher activity with the message's data as extras.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The notification's link travels as the "link" extra. coldStart checks that the launcher
        // intent with this extra still resolves to MainActivity alone.
        intent.putExtra("link", "https://www.shop.example/account/help");
        coldStart(intent);
        assertEquals("AboutListFragment", shownName());

        List<Intent> received = new ArrayList<>();
        // The receiver is registered before onNewToken runs; a broadcast sent earlier would not
        // reach it.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                received.add(i);
            }
        }, new IntentFilter(ru.ixravel.android.fcm.InstanceIDListenerService.TOKEN_CHANGED));
        // The service is created and onNewToken is called on it directly. Idling the main looper
        // then delivers the local broadcast, and exactly one must arrive.
        Robolectric.setupService(ru.ixravel.android.fcm.InstanceIDListenerService.class).onNewToken("new-token");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
    }

    @Test
    public void permissionResultSchedulesDailyLocationReportThatUploadsTheCity() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Denying location before launch makes the first start show the rationale dialog, which is
        // found by its tag.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        toMain();
        // The first launch explains why it wants the location; the user agrees and allows it in the system prompt.
        DialogFragment rationale = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("LocationPermissionRationaleDialog");
        click(rationale.getDialog().findViewById(R.id.positive_button));
        // Tapping the positive button must lead to a request whose first permission is fine
        // location.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric does not answer the prompt itself. The test grants the permission in the
        // shadow, then reports the result to the activity with request code 0 and result 0, which
        // is PERMISSION_GRANTED.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{0});
        settle();
        // Work is looked up by a tag equal to the worker's class name. get() blocks until
        // WorkManager answers.
        List<WorkInfo> work = WorkManager.getInstance(context).getWorkInfosByTag(PeriodicLocationReportWorker.class.getName()).get();
        assertFalse(work.isEmpty());
        // The device knows it is in Kazan.
        LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location kazan = new Location(LocationManager.GPS_PROVIDER);
        kazan.setLatitude(55.79);
        kazan.setLongitude(49.12);
        kazan.setTime(System.currentTimeMillis());
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // GPS is enabled with a fresh last-known fix, so the worker has a location to read when it
        // runs below.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, kazan);
        assertEquals(ListenableWorker.Result.success(), runWorker(context, work.get(0).getId()));
        // Each device's server state is keyed by the udid that the activity's userController
        // holds.
        String udid = ((MainActivity) activity).userController.getUdid();
        assertEquals("Казань", backendCity(udid));
    }

    /** Runs the worker once on a background thread, as WorkManager does, while the main looper turns. */
    private static ListenableWorker.Result runWorker(Context context, UUID id) throws Exception {
        // One single-thread executor serves as both the worker's background executor and its task
        // executor. doWork runs on that thread, so the worker does not block the main looper that
        // this method keeps turning.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            WorkerParameters parameters = new WorkerParameters(id, Data.EMPTY, Collections.singletonList(PeriodicLocationReportWorker.class.getName()),
                    new WorkerParameters.RuntimeExtras(), 0, executor, new WorkManagerTaskExecutor(executor),
                    WorkerFactory.getDefaultWorkerFactory(), null, null);
            // The default factory builds the worker from its class name. The cast to Worker below
            // requires PeriodicLocationReportWorker to be a synchronous Worker.
            ListenableWorker worker = WorkerFactory.getDefaultWorkerFactory()
                    .createWorkerWithDefaultFallback(context, PeriodicLocationReportWorker.class.getName(), parameters);
            Future<ListenableWorker.Result> result = executor.submit(() -> ((androidx.work.Worker) worker).doWork());
            // Waits for up to 300 rounds. Each round advances the main looper by 100 ms of looper
            // time and sleeps 20 ms of real time, so work the worker posts to the main thread can
            // run. That is about 6 s of real time and 30 s of looper time at most; result.get()
            // then waits for whatever is still left.
            for (int i = 0; i < 300 && !result.isDone(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            return result.get();
        } finally {
            executor.shutdown();
        }
    }

    private static String backendCity(String udid) throws Exception {
        // Reads backend.State's static devices map by udid, calls the session's user() method, and
        // reads the user's city field as a JsonObject. It returns null when no city is set, and
        // "Казань" when the JSON contains that name. Otherwise it returns the raw JSON, so a
        // failing assertion shows what was stored. If the map holds no session for the udid, the
        // call on session throws.
        Field devices = Class.forName("backend.State").getDeclaredField("devices");
        devices.setAccessible(true);
        Object session = ((Map<?, ?>) devices.get(null)).get(udid);
        Method user = session.getClass().getDeclaredMethod("user");
        user.setAccessible(true);
        Object u = user.invoke(session);
        Field city = u.getClass().getDeclaredField("city");
        city.setAccessible(true);
        com.google.gson.JsonObject json = (com.google.gson.JsonObject) city.get(u);
        return json == null ? null : json.toString().contains("Казань") ? "Казань" : json.toString();
    }

    @Test
    public void adminSwitchesApiHostAndLogsInAsCustomer() throws Exception {
        toMain();
        click(activity.findViewById(R.id.tab_profile));
        click(activity.findViewById(R.id.login));
        click(activity.findViewById(R.id.go_to_auth));
        ((EditText) activity.findViewById(R.id.edit_text_email)).setText("admin@example.com");
        ((EditText) activity.findViewById(R.id.edit_text_pass)).setText("admin123");
        // The second tap on go_to_auth submits the admin's e-mail and password.
        click(activity.findViewById(R.id.go_to_auth));
        click(activity.findViewById(R.id.tab_profile));
        shadowOf(activity).clickMenuItem(R.id.menu_admin);
        settle();
        assertEquals("AdminFragment", shownName());
        String udid = ((MainActivity) activity).userController.getUdid();
        // The admin screen must show this device's udid somewhere in its texts.
        assertTrue(texts().toString(), texts().contains(udid));
        // Switch the API to the www host: the app starts over on the main screen and reads from there.
        click(activity.findViewById(R.id.llKngHost));
        click(activity.findViewById(R.id.btApplyUrl));
        assertEquals("MainFragment", shownName());
        assertEquals("https://www.shop.example/api/mobile/", ((MainActivity) activity).userController.getApiUrl());
        assertTrue(texts().toString(), texts().contains("Популярные бренды"));
        // Operator log-in as a customer: an unknown one is refused.
        click(activity.findViewById(R.id.tab_profile));
        shadowOf(activity).clickMenuItem(R.id.menu_admin);
        settle();
        ((EditText) activity.findViewById(R.id.admin_login_username)).setText("nobody@example.com");
        click(activity.findViewById(R.id.apply_admin_login));
        assertEquals("Покупатель не найден", ShadowToast.getTextOfLatestToast());
        assertEquals("AdminFragment", shownName());
        ((EditText) activity.findViewById(R.id.admin_login_username)).setText("user@example.com");
        // A known customer returns the app to the main screen, and the profile then shows that
        // customer's e-mail.
        click(activity.findViewById(R.id.apply_admin_login));
        assertEquals("MainFragment", shownName());
        click(activity.findViewById(R.id.tab_profile));
        assertTrue(texts().toString(), texts().contains("user@example.com"));
    }

    @Test
    public void operatorToolsStayHiddenFromCustomers() throws Exception {
        toMain();
        click(activity.findViewById(R.id.tab_profile));
        click(activity.findViewById(R.id.login));
        click(activity.findViewById(R.id.go_to_auth));
        ((EditText) activity.findViewById(R.id.edit_text_email)).setText("user@example.com");
        ((EditText) activity.findViewById(R.id.edit_text_pass)).setText("123456");
        click(activity.findViewById(R.id.go_to_auth));
        click(activity.findViewById(R.id.tab_profile));
        // The menu item must exist for findItem to return it. After a customer's log-in, it must
        // be present but hidden.
        assertFalse(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_admin).isVisible());
    }
}
