/*
 * Hosts the app's main screen: on creation it builds the routing, deep link, notification,
 * location and credential controllers in a fixed order, then shows a splash unless the launch
 * intent was handled as a deep link. The companion object exposes the live instance and its
 * controllers statically, so they are valid only between initAll and onDestroy. Fragment lifecycle
 * callbacks hide or restore the bottom bar and record when the top fragment last laid out, which
 * feeds the shared double-click guard. In full-screen mode, captured window insets are reapplied
 * as padding and light-bar flags whenever the back stack changes or the activity starts.
 */
package ru.ixravel.android

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowInsets
import android.view.WindowManager

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.bumptech.glide.manager.SupportRequestManagerFragment
import com.facebook.applinks.AppLinkData
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace

import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.UUID

import org.greenrobot.eventbus.EventBus

import ru.ixravel.android.controllers.BaseActivity
import ru.ixravel.android.controllers.dialogs.DialogController
import ru.ixravel.android.controllers.fragments.interfaces.FragmentController
import ru.ixravel.android.controllers.interfaces.OnBackPressedObservable
import ru.ixravel.android.redux.Store
import ru.ixravel.android.redux.action.ApplicationStart
import ru.ixravel.android.screens.BottomNavigationViewController
import ru.ixravel.android.screens.Router
import ru.ixravel.android.screens.main.model.MainCategory
import ru.ixravel.android.screens.onboarding.OnboardingFragment
import ru.ixravel.android.screens.ordering.googlepay.GooglePay
import ru.ixravel.android.screens.other.SplashFragment
import ru.ixravel.android.screens.reviews.leavereview.LeaveReviewFragment
import ru.ixravel.android.utils.StringUtils

/**
 * Implements OnGlobalLayoutListener only to catch the first layout pass of each resumed fragment's
 * view; see onGlobalLayout.
 */
class MainActivity : BaseActivity(), OnBackPressedObservable, ViewTreeObserver.OnGlobalLayoutListener, ActivityCompat.OnRequestPermissionsResultCallback {

    private var bottomNavigationViewController: BottomNavigationViewController? = null

    private var deepLinkController: DeepLinkController? = null
    private var locationController: LocationController? = null
    private var smartLockController: SmartLockController? = null

    private var notificationsController: NotificationsController? = null

    /**
     * Holds the base dialog controller so the companion's staticDialogController can reach it;
     * cleared in onDestroy.
     */
    private var statDialogController: DialogController? = null // статические данные
    private var router: Router? = null

    private var navigationView: BottomNavigationView? = null

    /**
     * Latest insets whose top is nonzero and whose bottom is at most the navigation bar height;
     * while null, applyWindowInsets does nothing.
     */
    private var insets: WindowInsets? = null

    /**
     * Carried across activity recreation through the saved-state bundle.
     */
    private var permissionsRequested: Boolean = false

    /**
     * Holds the background analytics setup subscription started in initAnalytics.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * View of the most recently resumed fragment; onGlobalLayout uses it to detach itself after
     * one layout pass.
     */
    private var topFragmentView: View? = null

    // в зависимости от выбраной фрагментом вкладки в bottomNavigationView меняет ее видимость
    private var fragmentLifecycleCallbacks: FragmentManager.FragmentLifecycleCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        // Hides the bar as each fragment is created, except Glide's invisible request-manager
        // fragment, matched by simple class name so that it never hides the bar.
        override fun onFragmentPreCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
            super.onFragmentPreCreated(fm, f, savedInstanceState)
            if (f.javaClass.simpleName != "SupportRequestManagerFragment") {
                bottomNavigationViewController?.hideBottomNavigationView()
            }
        }

        // Records the resumed fragment's view and waits for its next layout, then lets the
        // controller decide whether the bar becomes visible for this fragment.
        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
            super.onFragmentResumed(fm, f)
            f.view?.let {
                topFragmentView = it
                it.viewTreeObserver.addOnGlobalLayoutListener(this@MainActivity)
            }
           bottomNavigationViewController?.setVisibilityBottomNavigationView()
        }
    }

    /**
     * Persisted in default shared preferences, so it survives restarts; reads 0 when never
     * written, and apply() writes asynchronously.
     */
    var sectionPosition: Int
        get() = PreferenceManager.getDefaultSharedPreferences(this).getInt(PREF_SECTION_POSITION, 0)
        set(position) {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(PREF_SECTION_POSITION, position).apply()
        }

    /**
     * Sets the static instance first so companion getters work while the controllers are built.
     * Navigation precedes deep links because DeepLinkController receives the router, and deep
     * links precede analytics, which takes their conversion listener.
     */
    private fun initAll(savedInstanceState: Bundle?) {
        val trace: Trace = FirebasePerformance.startTrace("main trace all")
        mainActivity = this
        statDialogController = dialogController // регистрируем для статического доступа
        fragmentController = fragmentController

        initWindowInsets()
        initNavigation()
        initDeeplinks()
        // Before requestPermissionsIfNeed, which registers the device through this controller.
        initNotifications()
        requestPermissionsIfNeed()

        buildGoogleApiClient()

        initAnalytics()

        initSmartLock()

        // Only on a fresh start; a restored activity keeps its fragments. The splash is shown only
        // when handleDeeplink returns false; any other outcome is counted as a push-notification
        // launch.
        if (savedInstanceState == null) {
            if (deepLinkController?.handleDeeplink(intent) == false) {
                fragmentController?.showWithoutBackStack(SplashFragment())
            } else {
                analyticService.recordPushNotification()
            }
        }
        // Registered last and non-recursively, so only fragments of the activity's own manager,
        // not child fragments, drive the bottom bar.
        supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, false)
        trace.stop()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val trace: Trace = FirebasePerformance.startTrace("onCreateMainActivity")
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)
        initAll(savedInstanceState)
        trace.stop()
    }

    private fun initWindowInsets() {
        // Everything here, including the back stack listener, applies only when the full-screen
        // flag from abService is on.
        if (abService.hasFullScreenEnabled()) {
            (findViewById<ConstraintLayout>(R.id.rootView)).fitsSystemWindows = true

            (findViewById<ConstraintLayout>(R.id.rootView)).setOnApplyWindowInsetsListener(object : View.OnApplyWindowInsetsListener {
                // Keeps insets only when the top is nonzero and the bottom fits the nav bar; e.g.
                // with a 48 px nav bar, a bottom of 300 such as one raised by the soft keyboard is
                // ignored and the earlier insets stay. Consuming them skips the default padding,
                // since applyWindowInsets pads by hand.
                override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
                    // populate custom padding values
                    if (insets.systemWindowInsetTop != 0 && insets.systemWindowInsetBottom <= navBarHeight()) {
                        // top is status bar height, bottom is navigation bar height
                        this@MainActivity.insets = insets
                    }
                    // skip default insets handling
                    @Suppress("Deprecation")
                    return insets.consumeSystemWindowInsets()
                }
            });

            // extend to background
            (findViewById<ConstraintLayout>(R.id.rootView)).run {
                // Lets content draw under both the status and navigation bars; the captured insets
                // later supply the padding.
                systemUiVisibility = (
                        @Suppress("Deprecation")
                        (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN))
            }

            // Transparent bars let the drawn-behind content show through; the translucent status
            // flag is cleared so it does not tint the status bar.
            window!!.run {
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

                statusBarColor = Color.TRANSPARENT
                navigationBarColor = Color.TRANSPARENT
            }

        // need for apply insets
        supportFragmentManager.addOnBackStackChangedListener(
                object : FragmentManager.OnBackStackChangedListener {
                    // Reapplies insets for whichever fragment is now on top, since each fragment
                    // can choose to overlay the bars.
                    override fun onBackStackChanged() {
                        applyWindowInsets(fragmentController.getCurrentFragment())
                    }
                })
        }
    }

    /**
     * Looks the platform dimen up by name; a missing resource gives identifier 0, and 100 px is
     * used instead.
     */
    private fun navBarHeight(): Int {
        val resourceId: Int = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else 100
    }

    /**
     * Fragments opt in through the overlay interfaces, which return whether they draw under a bar;
     * that flag zeroes the root padding on that side and clears the light icon flag. E.g. top 24,
     * bottom 48 and a fragment overlaying only the status bar give padding top 0, bottom 48, light
     * navigation icons set, light status icons cleared.
     */
    private fun applyWindowInsets(currentFragment: Fragment?) {
        // no need to apply
        if (insets == null) {
            return
        }

        // dialogs not need to insets them root,
        // old insets are kept while Glide's SupportRequestManagerFragment is on top
        if (currentFragment is DialogFragment || currentFragment is SupportRequestManagerFragment) {
            // Returning early leaves the padding and flags set for the fragment underneath.
            return
        }

        // status bar insets
        val statusBarOverlay: Boolean = if (currentFragment is StatusBarOverlayFragment) {
            currentFragment.applyStatusBarInset(insets!!.systemWindowInsetTop)
        } else {
            false
        }

        // navigation bar insets
        val navigationBarOverlay: Boolean = if (currentFragment is NavigationBarOverlayFragment) {
            currentFragment.applyNavigationBarInset(insets!!.systemWindowInsetBottom)
        } else {
            false
        }

        //for Android 6+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Starts from the current flags so bits set elsewhere survive; light status icons need
            // API 23, light navigation icons API 26.
            var visibility: Int = window.decorView.systemUiVisibility

            //for Android 8+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                visibility = if (!navigationBarOverlay) (
                        @Suppress("Deprecation")
                        visibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
                else  // clear
                    (
                            @Suppress("Deprecation")
                            visibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv())
            }
            window?.decorView?.systemUiVisibility = if (!statusBarOverlay) (
                    @Suppress("Deprecation")
                    visibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            else  // clear
                (
                        @Suppress("Deprecation")
                        visibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv())
        }

        //show padding for root main view
        val rootViewPadding = if (navigationBarOverlay) 0 else insets!!.systemWindowInsetBottom
        val headerPadding = if (statusBarOverlay) 0 else insets!!.systemWindowInsetTop
        // Only top and bottom padding change; left and right are kept.
        with(findViewById<ConstraintLayout>(R.id.rootView)) {
            setPadding(
                    this.paddingLeft,
                    headerPadding,
                    this.paddingRight,
                    rootViewPadding
            )
        }
    }

    private fun initNotifications() {
        val trace: Trace = FirebasePerformance.startTrace("main trace notifications")
        // Topic subscriptions depend on whether the user is logged in at startup.
        notificationsController = NotificationsController(this)
        notificationsController?.subscribeToFCMTopics(userController.isAuth(), FirebaseMessaging.getInstance())
        trace.stop()
    }

    private fun initNavigation() {
        val trace: Trace = FirebasePerformance.startTrace("main trace navigation")
        // The router is built here and passed on to the deep link controller, so it must exist
        // before initDeeplinks.
        router = NavigationController(fragmentController, supportFragmentManager, ixravelApi, abService.hasAnimationsEnabled())
        val view = findViewById<BottomNavigationView>(R.id.bottom_navigation_view)
        navigationView = view
        bottomNavigationViewController = BottomNavigationViewController(view, R.id.tab_actions)
        trace.stop()
    }

    private fun initDeeplinks() {
        val trace: Trace = FirebasePerformance.startTrace("main trace deeplinks")
        deepLinkController = DeepLinkController(ixravelApi, FirebaseAnalytics.getInstance(this), router, userController)
        trace.stop()
    }

    private fun initAnalytics() {
        val trace: Trace = FirebasePerformance.startTrace("main trace analytics")
        // Analytics setup runs on an io thread so it does not block onCreate.
        val disposable: Disposable = Completable.create {
            analyticService.setup(this, clientSpec, deepLinkController?.appsFlyerConversionListener)
            it.onComplete()
        }.subscribeOn(Schedulers.io())
                .subscribe()

        compositeDisposable.add(disposable)
        trace.stop()
    }


    private fun initSmartLock() {
        val trace: Trace = FirebasePerformance.startTrace("main trace smartlock")
        val smartLockController = SmartLockController(this, analyticService, abService.hasSmartLockEnabled())
        // Automatic sign-in is tried only for a logged-out user; the controller is stored either
        // way so startLoginSmartLock and saveToSmartLock can use it.
        if (!userController.isAuth()) smartLockController.tryLogin()

        this.smartLockController = smartLockController
        trace.stop()
    }


    /**
     * Reapplies insets on every start because the stored insets outlive stops. ApplicationStart is
     * dispatched only when the notification state is known, and deferred app links are routed with
     * isAppIndexing false.
     */
    override fun onStart() {
        super.onStart()
        if (abService.hasFullScreenEnabled()) {
            applyWindowInsets(fragmentController?.getCurrentFragment())
        }
        locationController?.connect()
        areNotificationsEnabled()?.let { Store.dispatch(ApplicationStart(it)) }
        AppLinkData.fetchDeferredAppLinkData(this,
                object : AppLinkData.CompletionHandler {
                    override fun onDeferredAppLinkDataFetched(appLinkData: AppLinkData?) {
                        appLinkData?.let { this@MainActivity.deepLinking(it.targetUri, false) }
                    }
                }
        )
        notificationsController?.sendPushSubscriptionStatisticIfNeed(userController)
    }

    /**
     * Clears the static references, after which the throwing companion getters throw and the
     * nullable ones return null.
     */
    override fun onDestroy() {
        super.onDestroy()
        mainActivity = null
        statDialogController = null
        fragmentController = null

        deepLinkController?.let {
            it.dispose()
            deepLinkController = null
        }

        locationController = null
        notificationsController = null
        bottomNavigationViewController?.dispose()
        supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallbacks)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        // getBoolean yields false when the key is absent.
        permissionsRequested = savedInstanceState.getBoolean("permissionsRequested")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("permissionsRequested", permissionsRequested)

        super.onSaveInstanceState(outState)
    }

    override fun onStop() {
        super.onStop()
        // Disconnects only when the controller reports a live connection.
        locationController?.let {
            if (it.isConnected()) {
                locationController?.disconnect()
            }
        }
    }

    /**
     * Acts only when fine location is not granted and this is the first launch: shows a rationale
     * dialog whose callback issues the system request, then stores the device id and registers the
     * device. On later launches without the permission nothing here runs, registration included.
     */
    private fun requestPermissionsIfNeed() {
        val trace: Trace = FirebasePerformance.startTrace("main trace permissions")
        if (!(application as AndroidApplication).checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (userController.isFirstLaunch) {
                LocationPermissionRationaleDialog {
                    ActivityCompat.requestPermissions(this@MainActivity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), BaseActivity.APP_PERMISSION_FINE_LOCATION)
                }.show(supportFragmentManager, LocationPermissionRationaleDialog::class.java.simpleName)

                // Runs before registerDevice so the id is already stored in userController and
                // clientSpec.
                setUdid()

                notificationsController?.registerDevice(ixravelApi)
            }
        }
        trace.stop()
    }

    /**
     * Falls back to a random UUID when ANDROID_ID is null, empty or all zeros; the same value goes
     * to both the user controller and the client spec.
     */
    private fun setUdid() {
        var udid = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        if (StringUtils.isNullOrEmpty(udid) || StringUtils.isOnlyZero(udid)) {
            udid = UUID.randomUUID().toString()
        }
        userController.setUdid(udid)
        clientSpec.setUdid(udid)
    }

    /**
     * Replaces locationController with a new instance on each call: at startup and again once
     * location permission is granted.
     */
    @Synchronized
    private fun buildGoogleApiClient() {
        val trace: Trace = FirebasePerformance.startTrace("main trace location")
        locationController = LocationController(this, clientGeoloc)
        trace.stop()
    }


    val srcid: String?
        get() = deepLinkController?.srcid

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Runs for every request code, on the controller that exists before any rebuild below.
        locationController?.setupPeriodicLocationReport()

        // Only the first grant result is checked, so an empty result array, as from a cancelled
        // request, counts as denied.
        if (requestCode == BaseActivity.APP_PERMISSION_FINE_LOCATION && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            buildGoogleApiClient()
        }
        if (requestCode == LeaveReviewFragment.WRITE_EXTERNAL_STORAGE_PERMISSION_FOR_CAMERA_REQUEST_CODE && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            EventBus.getDefault().post(LeaveReviewFragment.CameraPermissionGrantedEvent())
        }
        if (requestCode == LeaveReviewFragment.WRITE_EXTERNAL_STORAGE_PERMISSION_FOR_GALLERY_REQUEST_CODE && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            EventBus.getDefault().post(LeaveReviewFragment.GalleryPermissionGrantedEvent())
        }
    }

    /**
     * Google Pay parses every result; notifyDataChanged runs unless the smart-lock controller
     * claims the result as credentials.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        GooglePay.getInstance(ixravelApi).parseResult(requestCode, resultCode, data)
        val smartLockController = smartLockController
        if (smartLockController == null || !smartLockController.credentialsReceived(requestCode, resultCode, data)) {
            userController.notifyDataChanged()
        }
    }

    /**
     * Resets the click timestamp to 0 so isClickProcess is false at once, drops onboarding if it
     * is on top, then delegates; any exception is printed and swallowed.
     */
    fun deepLinking(uri: Uri?, isAppIndexing: Boolean) {
        try {
            mLastClickTime = 0
            removeOnboarding()
            deepLinkController?.deepLinking(uri, isAppIndexing)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun removeOnboarding() {
        if (fragmentController.getCurrentFragment() is OnboardingFragment) {
            fragmentController.remove(fragmentController.getCurrentFragment())
        }
    }

    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Unlike a fresh launch, an unhandled intent here shows no splash.
        deepLinkController?.handleDeeplink(intent)
    }

    /**
     * Stores the new API URL and rebuilds navigation from the main screen after removing all
     * fragments.
     */
    override fun onChangeApiUrl(apiUrl: String) {
        userController.setApiUrl(apiUrl)
        updateMainView()
    }

    override fun startLoginSmartLock(): Boolean {
       // False when the controller is missing or resolution does not start.
       return smartLockController?.resolveCredentials() == true
    }

    override fun saveToSmartLock(login: String, pass: String, name: String?): Boolean? {
        // Null when there is no smart-lock controller.
        return smartLockController?.saveCredentials(login, pass, name)
    }

    override fun clearSplash() {
        // убираем картинку
        (findViewById<ConstraintLayout>(R.id.rootView)).background = ContextCompat.getDrawable(this, R.drawable.white_rounded_rectangle)
    }

    private fun updateMainView() {
        fragmentController.removeAll()
        router?.navigateToMainScreen(true)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Reports the search key as handled so no search is launched; other keys get default
        // handling.
        return keyCode == KeyEvent.KEYCODE_SEARCH || super.onKeyDown(keyCode, event)
    }

    // фикс двойного клика: запоминаем время последней перерисовки верхнего фрагмента
    override fun onGlobalLayout() {
        // Counts only the first layout after each resume: the listener removes itself, and the
        // timestamp makes isClickProcess true for the next 250 ms.
        topFragmentView?.let {
            mLastClickTime = System.currentTimeMillis()
            it.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        }
    }

    companion object {

        private const val PREF_SECTION_POSITION = "pref_section_position"

        // используется как статический доступ к текущей MainActivity
        // для доступа по всему приложению
        // только не забываем добавлять в onCreate() и убирать в onDestroy()
        @JvmStatic
        var mainActivity: MainActivity? = null
            private set
        /**
         * Shared by all screens; set on layout of a resumed fragment and reset to 0 by
         * deepLinking.
         */
        @JvmField
        var mLastClickTime: Long = 0
        const val CLICK_TIME_INTERVAL = 250L //милли секунд между двумя кликами

        /**
         * True within 250 ms of mLastClickTime; e.g. a stamp at 1000 ms checked at 1200 gives 200
         * < 250, true, while at 1300 it gives false.
         */
        @JvmStatic
        val isClickProcess: Boolean
        get() =(System.currentTimeMillis() - mLastClickTime) < CLICK_TIME_INTERVAL

        /**
         * Throws IllegalArgumentException when no activity is live, unlike the nullable getters
         * below.
         */
        val bottomNavigationViewController: BottomNavigationViewController
            @JvmStatic get() = mainActivity?.bottomNavigationViewController ?: throw IllegalArgumentException("bottomNavigationViewController")

        val bottomNavigationView: BottomNavigationView
            @JvmStatic get() = mainActivity?.navigationView ?: throw IllegalArgumentException("navigationView")

        @JvmStatic
        fun areNotificationsEnabled(): Boolean? = mainActivity?.notificationsController?.areNotificationsEnabled()

        val staticDialogController: DialogController?
        @JvmStatic get() = mainActivity?.statDialogController

        val fragmentController: FragmentController?
            @JvmStatic get() = mainActivity?.fragmentController

        /**
         * Throws IllegalArgumentException before initAll or after onDestroy.
         */
        val router: Router
            @JvmStatic get() = mainActivity?.router ?: throw IllegalArgumentException("router")

        /**
         * MALE for one specific build flavor and FEMALE for all others; a mutable field shared
         * across the app.
         */
        @JvmField
        var mainCategory =
                if (BuildConfig.FLAVOR == "ruKupivipmale") {
                    MainCategory.MALE
                } else {
                    MainCategory.FEMALE
                }
    }
}
