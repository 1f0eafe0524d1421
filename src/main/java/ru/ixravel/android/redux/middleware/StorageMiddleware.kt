/*
 * Persists selected Redux actions to local storage and restores stored values into the store. On
 * SetUserAttributes it reads saved flags, timestamps, the main category and A/B values one after
 * another, dispatching each as its own action. On most other handled actions it writes the
 * action's value under a fixed key. Reads and writes run through Single values subscribed inside
 * apply, so apply returns the incoming action at once, unchanged, before that work finishes.
 */
package ru.ixravel.android.redux.middleware

import io.reactivex.Single
import ru.ixravel.android.AndroidApplication
import ru.ixravel.android.redux.Action
import ru.ixravel.android.redux.Middleware
import ru.ixravel.android.redux.State
import ru.ixravel.android.redux.Store
import ru.ixravel.android.redux.action.ApplicationStart
import ru.ixravel.android.redux.action.FetchFiltersFeatureExplained
import ru.ixravel.android.redux.action.SendNotificationsEnabled
import ru.ixravel.android.redux.action.SetDeliveryTomorrow
import ru.ixravel.android.redux.action.SetExponeaMerged
import ru.ixravel.android.redux.action.SetFiltersFeatureExplained
import ru.ixravel.android.redux.action.SetFirstLaunch
import ru.ixravel.android.redux.action.SetFullscreenTildaBlogPhotoExplained
import ru.ixravel.android.redux.action.SetHasFewLeftProduct
import ru.ixravel.android.redux.action.SetHasLastProduct
import ru.ixravel.android.redux.action.SetHasThirdPrice
import ru.ixravel.android.redux.action.SetIsTagRus
import ru.ixravel.android.redux.action.SetLastDisplayTimeReferral
import ru.ixravel.android.redux.action.SetLastDisplayTimeUpdateBadge
import ru.ixravel.android.redux.action.SetLastDisplayTimeUpdateDialog
import ru.ixravel.android.redux.action.SetMainCategory
import ru.ixravel.android.redux.action.SetProductsFullscreenPhotoModeExplained
import ru.ixravel.android.redux.action.SetSimilarColors
import ru.ixravel.android.redux.action.SetSwipeProductsDisplayModeExplained
import ru.ixravel.android.redux.action.SetUserAttributes
import ru.ixravel.android.redux.action.SwitchProductsDisplayMode
import ru.ixravel.android.redux.temp.Storage
import ru.ixravel.android.screens.products.model.ProductsScreen
import ru.ixravel.android.service.ABServiceFirebase

class StorageMiddleware : Middleware {

    /**
     * One store serves every load and save below. The string keys passed to it must match between
     * the save branches and the SetUserAttributes chain, or a saved flag will not be read back.
     */
    private val storage = Storage()
    /**
     * Built once, when the middleware is created, from the application component's context. Its
     * results feed the A/B flags in the SetUserAttributes chain.
     */
    private val abService = ABServiceFirebase(AndroidApplication.applicationComponent().context())

    override fun apply(state: State, action: Action): Action {
        // Actions with no branch here fall through untouched. The branches differ only in the side
        // effects they start.
        when (action) {
            is SetUserAttributes ->
                storage.loadBoolean("fullscreen_tilda_blog_photo_explained_key")
                        .flatMap {
                            // Each flatMap dispatches the value emitted by the previous step and
                            // then returns the next Single, so loads run strictly in sequence,
                            // from the blog photo flag down to the swipe mode flag in the final
                            // subscribe. Reordering steps would hand each action the wrong value,
                            // since each lambda's it is the previous step's result.
                            Store.dispatch(SetFullscreenTildaBlogPhotoExplained(it))
                            storage.loadMainCategory("main_category_key")
                        }
                        .flatMap {
                            Store.dispatch(SetMainCategory(it))
                            storage.loadBoolean("filters_feature_explained_key")
                        }
                        .flatMap {
                            Store.dispatch(SetFiltersFeatureExplained(it))
                            storage.loadLastDisplayTimeUpdateBadge()
                        }
                        .flatMap {
                            Store.dispatch(SetLastDisplayTimeUpdateBadge(it))
                            storage.loadLastDisplayTimeReferral()
                        }
                        .flatMap {
                            Store.dispatch(SetLastDisplayTimeReferral(it))
                            storage.loadLastDisplayTimeUpdateDialog()
                        }
                        .flatMap {
                            Store.dispatch(SetLastDisplayTimeUpdateDialog(it))
                            storage.loadBoolean("exponea_merged_key")
                        }
                        .flatMap {
                            Store.dispatch(SetExponeaMerged(it))
                            // The A/B answers are read synchronously when this step runs and
                            // wrapped in Single.just so they fit the same chain. None is read
                            // until every earlier load has emitted.
                            Single.just(abService.isTagRus())
                        }
                        .flatMap {
                            Store.dispatch(SetIsTagRus(it))
                            Single.just(abService.hasFewLeftProduct())
                        }
                        .flatMap {
                            Store.dispatch(SetHasFewLeftProduct(it))
                            Single.just(abService.hasLastProduct())
                        }
                        .flatMap {
                            Store.dispatch(SetHasLastProduct(it))
                            Single.just(abService.hasSimilarColors())
                        }
                        .flatMap {
                            Store.dispatch(SetSimilarColors(it))
                            Single.just(abService.hasThirdPrice())
                        }
                        .flatMap {
                            Store.dispatch(SetHasThirdPrice(it))
                            storage.loadBoolean("delivery_tomorrow_explained_key")
                        }
                        .flatMap {
                            Store.dispatch(SetDeliveryTomorrow(it))
                            // First launch is read with its own loader, but the SetFirstLaunch
                            // branch writes it as a boolean under first_launch_key.
                            storage.loadFirstLaunch()
                        }
                        .flatMap {
                            Store.dispatch(SetFirstLaunch(it))
                            storage.loadBoolean("products_fullscreen_photo_mode_explained_key")
                        }
                        .flatMap {
                            Store.dispatch(SetProductsFullscreenPhotoModeExplained(it))
                            storage.loadBoolean("switch_products_display_mode_explained_key")
                        }
                        .subscribe { explained ->
                            Store.dispatch(SetSwipeProductsDisplayModeExplained(explained))
                        }

            is FetchFiltersFeatureExplained -> {
                // Re-reads only the filters flag, apart from the SetUserAttributes chain, and
                // dispatches it again.
                storage.loadBoolean("filters_feature_explained_key")
                        .subscribe { explained ->
                            Store.dispatch(SetFiltersFeatureExplained(explained))
                        }
            }

            is SetMainCategory -> {
                // The save is started here and not awaited; the branch ends as soon as subscribe
                // returns.
                storage.saveMainCategory("main_category_key", action.mainCategory)
                        .subscribe()
            }

            is SetFullscreenTildaBlogPhotoExplained -> {
                storage.saveBoolean("fullscreen_tilda_blog_photo_explained_key", action.explained)
                        .subscribe()
            }

            is SetDeliveryTomorrow -> {
                storage.saveBoolean("delivery_tomorrow_explained_key", action.deliveryTomorrowExplained)
                        .subscribe()
            }

            is SetFirstLaunch -> {
                storage.saveBoolean("first_launch_key", action.firstLaunch)
                        .subscribe()
            }

            is SetFiltersFeatureExplained -> {
                storage.saveBoolean("filters_feature_explained_key", action.explained)
                        .subscribe()
            }

            is SetProductsFullscreenPhotoModeExplained -> {
                storage.saveBoolean("products_fullscreen_photo_mode_explained_key", action.explained)
                        .subscribe()
            }

            is SwitchProductsDisplayMode -> {
                // The saved mode is the opposite of the one in state: with STANDARD in state,
                // SWIPE is stored, and with SWIPE, STANDARD.
                when (state.productsScreen.displayMode) {
                    ProductsScreen.DisplayMode.STANDARD -> {
                        storage.saveDisplayMode(ProductsScreen.DisplayMode.SWIPE).subscribe()
                    }
                    ProductsScreen.DisplayMode.SWIPE -> {
                        storage.saveDisplayMode(ProductsScreen.DisplayMode.STANDARD).subscribe()
                    }
                }
            }

            is SetSwipeProductsDisplayModeExplained -> {
                // Written under the same key the SetUserAttributes chain reads last, whose value
                // feeds SetSwipeProductsDisplayModeExplained.
                storage.saveBoolean("switch_products_display_mode_explained_key", action.explained)
                        .subscribe()
            }

            is SetLastDisplayTimeUpdateBadge -> {
                // The three last-display times use dedicated save methods rather than keyed
                // booleans, pairing with the dedicated loaders in the startup chain.
                storage.saveLastDisplayTimeUpdateBadge(action.lastDisplayTimeUpdateBadge)
                        .subscribe()
            }

            is SetLastDisplayTimeUpdateDialog -> {
                storage.saveLastDisplayTimeUpdateDialog(action.lastDisplayTimeUpdateDialog)
                        .subscribe()
            }

            is SetLastDisplayTimeReferral -> {
                storage.saveLastDisplayTimeReferral(action.lastDisplayTimeReferral)
                        .subscribe()
            }

            is SetExponeaMerged -> {
                storage.saveBoolean("exponea_merged_key", action.exponeaMerged)
                        .subscribe()
            }

            is ApplicationStart -> {
                // A null result stands for no value stored yet. In that case the current setting
                // is saved and sent straight away.
                val lastNotificationsEnabledSingle = storage.loadNotificationsEnabled()
                // This local helper lets both the no-stored-value path and the changed-value path
                // store the new setting and dispatch SendNotificationsEnabled with the same value.
                fun sendNotificationsEnabled() {
                    storage.saveNotificationsEnabled(action.notificationsEnabled).subscribe()
                    Store.dispatch(SendNotificationsEnabled(action.notificationsEnabled))
                }
                if (lastNotificationsEnabledSingle == null) {
                    sendNotificationsEnabled()
                } else {
                    // Only a stored value that differs from the current one triggers a save and
                    // dispatch. Stored true with current false saves and sends false, while stored
                    // true with current true does nothing.
                    lastNotificationsEnabledSingle
                            .subscribe { lastNotificationsEnabled ->
                                if (lastNotificationsEnabled != action.notificationsEnabled) {
                                    sendNotificationsEnabled()
                                }
                            }
                }
            }
        }

        // The action goes on unchanged; all storage work above is side effect.
        return action
    }
}
