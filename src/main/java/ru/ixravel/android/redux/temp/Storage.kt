/*
 * Stores small app settings (boolean flags, long timestamps, the chosen main category and the
 * products display mode) in one private SharedPreferences file and exposes them as RxJava Single
 * and Completable values. No state is held in the object: each method looks up the same file by
 * name through the application component's context on every call. Loads built with Single.just
 * read the preference when the method is called, before anyone subscribes. loadProductsDisplayMode
 * and every save do their work only on subscription, so an unsubscribed save writes nothing.
 * Writes go through Editor.apply(), which updates memory at once and writes to disk
 * asynchronously.
 */
package ru.ixravel.android.redux.temp

import android.content.Context.MODE_PRIVATE
import io.reactivex.Completable
import io.reactivex.Single
import ru.ixravel.android.AndroidApplication
import ru.ixravel.android.screens.main.model.MainCategory
import ru.ixravel.android.screens.products.model.ProductsScreen

class Storage {
    /**
     * Keys into the shared preferences file. The dedicated methods below use some of them
     * directly, and any of them can be passed to the key-taking generic methods. Two keys with the
     * same string would share one stored value.
     */
    companion object {
        const val SWITCH_PRODUCTS_DISPLAY_MODE_EXPLAINED_KEY = "switch_products_display_mode_explained_key"
        const val FILTERS_FEATURE_EXPLAINED_KEY = "filters_feature_explained_key"
        const val DELIVERY_TOMORROW_EXPLAINED_KEY = "delivery_tomorrow_explained_key"
        const val PRODUCTS_FULLSCREEN_PHOTO_MODE_EXPLAINED_KEY = "products_fullscreen_photo_mode_explained_key"
        const val NOTIFICATIONS_ENABLED = "notifications_enabled"
        const val LAST_DISPLAY_TIME_UPDATE_BADGE = "last_display_time_update_badge"
        const val LAST_DISPLAY_TIME_UPDATE_DIALOG = "last_display_time_update_dialog"
        const val PRODUCTS_DISPLAY_MODE_KEY = "products_display_mode_key"
        const val MAIN_CATEGORY_KEY = "main_category_key"
        const val EXPONEA_MERGED_KEY = "exponea_merged_key"
        const val LAST_DISPLAY_TIME_REFERRAL_KEY = "last_display_time_referral_key"
        const val FULLSCREEN_TILDA_BLOG_PHOTO_EXPLAINED_KEY = "fullscreen_tilda_blog_photo_explained_key"
        const val FIRST_LAUNCH_KEY = "first_launch_key"
    }

    /**
     * A key that was never written reads as false.
     */
    fun loadBoolean(key: String): Single<Boolean> {
        return Single.just(AndroidApplication.applicationComponent().context().getSharedPreferences("ixravel_shared_preferences", MODE_PRIVATE).getBoolean(key, false))
    }

    fun loadMainCategory(key: String): Single<MainCategory> {
        return Single.just(
                when (AndroidApplication.applicationComponent().context().getSharedPreferences("ixravel_shared_preferences", MODE_PRIVATE).getInt(key, 0)) {
                    1 -> MainCategory.MALE
                    2 -> MainCategory.KIDS
                    3 -> MainCategory.HOME
                    else -> MainCategory.FEMALE
                })
    }

    fun loadString(key: String): Single<String> {
        return Single.just(AndroidApplication.applicationComponent().context().getSharedPreferences("ixravel_shared_preferences", MODE_PRIVATE).getString(key, ""))
    }

    fun saveBoolean(key: String, value: Boolean): Completable {
        // The first apply is Kotlin's scope function and returns the Editor after putBoolean. The
        // trailing apply() is Editor.apply, which actually stores the change. The same pattern is
        // used by every save in this class.
        return Completable.fromAction { AndroidApplication.applicationComponent().context().getSharedPreferences("ixravel_shared_preferences", MODE_PRIVATE).edit().apply { putBoolean(key, value) }.apply() }
    }

    fun saveMainCategory(key: String, value: MainCategory): Completable {
        return Completable.fromAction {
            AndroidApplication.applicationComponent().context().getSharedPreferences("ixravel_shared_preferences", MODE_PRIVATE).edit().apply {
                putInt(key, when (value) {
                    MainCategory.MALE -> 1
                    MainCategory.KIDS -> 2
                    MainCategory.HOME -> 3
                    // FEMALE is written as 0, the same as the load default, so a stored FEMALE and
                    // a key that was never set read back identically.
                    MainCategory.FEMALE -> 0
                })
            }.apply()
        }
    }

    fun saveString(key: String, value: String): Completable {
        return Completable.fromAction { AndroidApplication.applicationComponent().context().getSharedPreferences("ixravel_shared_preferences", MODE_PRIVATE).edit().apply { putString(key, value) }.apply() }
    }

    fun loadProductsDisplayMode(): Single<ProductsScreen.DisplayMode> {
        // Single.create defers the read until subscription, unlike the Single.just loads. A
        // missing key yields "standard", and any unrecognised string also maps to STANDARD.
        return Single.create { subscriber ->
            val result = when (AndroidApplication.applicationComponent().context().getSharedPreferences("ixravel_shared_preferences", MODE_PRIVATE).getString(PRODUCTS_DISPLAY_MODE_KEY, "standard")) {
                "standard" -> ProductsScreen.DisplayMode.STANDARD
                "swipe" -> ProductsScreen.DisplayMode.SWIPE
                else -> ProductsScreen.DisplayMode.STANDARD
            }
            subscriber.onSuccess(result)
        }
    }

    fun saveDisplayMode(mode: ProductsScreen.DisplayMode): Completable {
        return Completable.fromAction {
            AndroidApplication.applicationComponent().context().getSharedPreferences("ixravel_shared_preferences", MODE_PRIVATE).edit().apply {
                // These strings must match the ones recognised in loadProductsDisplayMode, or the
                // saved mode reads back as STANDARD.
                putString(PRODUCTS_DISPLAY_MODE_KEY, when (mode) {
                    ProductsScreen.DisplayMode.STANDARD -> "standard"
                    ProductsScreen.DisplayMode.SWIPE -> "swipe"
                })
            }.apply()
        }
    }

    // Returns null when no value has been stored yet.
    fun loadNotificationsEnabled(): Single<Boolean>? {
        val sharedPreferences = AndroidApplication.applicationComponent().context().getSharedPreferences("ixravel_shared_preferences", MODE_PRIVATE)
        // contains() separates "never stored" from a stored false, which getBoolean alone cannot
        // do because its default would also be false.
        return if (sharedPreferences.contains(NOTIFICATIONS_ENABLED)) Single.just(sharedPreferences.getBoolean(NOTIFICATIONS_ENABLED, false)) else null
    }

    fun saveNotificationsEnabled(value: Boolean): Completable {
        return Completable.fromAction { AndroidApplication.applicationComponent().context().getSharedPreferences("ixravel_shared_preferences", MODE_PRIVATE).edit().apply { putBoolean(NOTIFICATIONS_ENABLED, value) }.apply() }
    }

    fun loadLastDisplayTimeUpdateBadge(): Single<Long> {
        // A missing key reads as 0, so callers see 0 until the first
        // saveLastDisplayTimeUpdateBadge.
        return Single.just(AndroidApplication.applicationComponent().context().getSharedPreferences("ixravel_shared_preferences", MODE_PRIVATE).getLong(LAST_DISPLAY_TIME_UPDATE_BADGE, 0))
    }

    fun saveLastDisplayTimeUpdateBadge(value: Long): Completable {
        return Completable.fromAction { AndroidApplication.applicationComponent().context().getSharedPreferences("ixravel_shared_preferences", MODE_PRIVATE).edit().apply { putLong(LAST_DISPLAY_TIME_UPDATE_BADGE, value) }.apply() }
    }

    fun loadLastDisplayTimeUpdateDialog(): Single<Long> {
        // A missing key reads as 0, as with the badge time.
        return Single.just(AndroidApplication.applicationComponent().context().getSharedPreferences("ixravel_shared_preferences", MODE_PRIVATE).getLong(LAST_DISPLAY_TIME_UPDATE_DIALOG, 0))
    }

    fun saveLastDisplayTimeUpdateDialog(value: Long): Completable {
        return Completable.fromAction { AndroidApplication.applicationComponent().context().getSharedPreferences("ixravel_shared_preferences", MODE_PRIVATE).edit().apply { putLong(LAST_DISPLAY_TIME_UPDATE_DIALOG, value) }.apply() }
    }

    fun loadFirstLaunch(): Single<Boolean> {
        // Unlike loadBoolean, the default here is true, so this reads true until false is stored
        // under FIRST_LAUNCH_KEY, for example through saveBoolean.
        return Single.just(AndroidApplication.applicationComponent().context().getSharedPreferences("ixravel_shared_preferences", MODE_PRIVATE).getBoolean(FIRST_LAUNCH_KEY, true))
    }

    fun loadLastDisplayTimeReferral(): Single<Long> {
        // A missing key reads as 0, and only saveLastDisplayTimeReferral writes this key here.
        return Single.just(AndroidApplication.applicationComponent().context().getSharedPreferences("ixravel_shared_preferences", MODE_PRIVATE).getLong(LAST_DISPLAY_TIME_REFERRAL_KEY, 0))
    }

    fun saveLastDisplayTimeReferral(value: Long): Completable {
        return Completable.fromAction { AndroidApplication.applicationComponent().context().getSharedPreferences("ixravel_shared_preferences", MODE_PRIVATE).edit().apply { putLong(LAST_DISPLAY_TIME_REFERRAL_KEY, value) }.apply() }
    }
}
