/*
 * Turns dispatched actions into analytics side effects and passes each action through untouched.
 * Each matched action type triggers a call on one AnalyticService instance, a call on the
 * DynamicYieldService object, or both. Most analytics calls only start when subscribe() is called
 * on their result, so the trailing subscribe() is what actually sends the event. Some branches
 * also read the State passed in with the action, such as filter parameters or the current display
 * mode. Action types not listed fall through the when with no effect.
 */
package ru.ixravel.android.redux.middleware

import org.json.JSONException
import ru.ixravel.android.redux.Action
import ru.ixravel.android.redux.Middleware
import ru.ixravel.android.redux.State
import ru.ixravel.android.redux.action.AddProductToCart
import ru.ixravel.android.redux.action.AddProductToCartFromProductsScreen
import ru.ixravel.android.redux.action.AddProductToFavoritesFromSwipeMode
import ru.ixravel.android.redux.action.AddSubscribedBrand
import ru.ixravel.android.redux.action.Authenticate
import ru.ixravel.android.redux.action.CompleteLogout
import ru.ixravel.android.redux.action.ConfirmOrder
import ru.ixravel.android.redux.action.DisplayNextProductFromSwipeMode
import ru.ixravel.android.redux.action.DisplayPreviousProductFromSwipeMode
import ru.ixravel.android.redux.action.EngageLogout
import ru.ixravel.android.redux.action.FetchMain
import ru.ixravel.android.redux.action.FilteredPriceWithGroup
import ru.ixravel.android.redux.action.FilteredPriceWithKeyboard
import ru.ixravel.android.redux.action.FilteredPriceWithSlider
import ru.ixravel.android.redux.action.NavigateToFiltersScreen
import ru.ixravel.android.redux.action.NavigateToMain
import ru.ixravel.android.redux.action.NavigateToTildaArticleScreen
import ru.ixravel.android.redux.action.NavigateToTildaBlogScreen
import ru.ixravel.android.redux.action.OpenBrandDescription
import ru.ixravel.android.redux.action.OpenProduct
import ru.ixravel.android.redux.action.OpenProductsForCategory
import ru.ixravel.android.redux.action.OpenReferral
import ru.ixravel.android.redux.action.OpenSizeSelectorFromProducts
import ru.ixravel.android.redux.action.OpenSortSelectorFromProducts
import ru.ixravel.android.redux.action.ProductsDisplayedForUser
import ru.ixravel.android.redux.action.ProductsFullscreenPhotoModeActivated
import ru.ixravel.android.redux.action.RestoreRemovedProduct
import ru.ixravel.android.redux.action.SearchByKeyword
import ru.ixravel.android.redux.action.SelectSort
import ru.ixravel.android.redux.action.SendNotificationsEnabled
import ru.ixravel.android.redux.action.SetMainCategory
import ru.ixravel.android.redux.action.SetMainScreenDataResponse
import ru.ixravel.android.redux.action.SharedReferral
import ru.ixravel.android.redux.action.SwipeProductLeft
import ru.ixravel.android.redux.action.SwipeProductRight
import ru.ixravel.android.redux.action.SwitchProductsDisplayMode
import ru.ixravel.android.redux.action.UpsellProductToCart
import ru.ixravel.android.screens.products.model.ProductsScreen
import ru.ixravel.android.service.AnalyticService
import ru.ixravel.android.service.AnalyticServiceCombined
import ru.ixravel.android.service.DynamicYieldService

class AnalyticsMiddleware : Middleware {
    /**
     * One AnalyticService is created per middleware instance and shared by every branch; its
     * concrete type is AnalyticServiceCombined, but the branches only use the interface.
     */
    private val analyticService: AnalyticService = AnalyticServiceCombined()

    /**
     * Declares JSONException for Java callers; no branch catches it, so one thrown while building
     * an event propagates out of apply and the action is not returned.
     */
    @Throws(JSONException::class)
    override fun apply(state: State, action: Action): Action {
        // The when is a statement with no else, so an action matching no branch is simply returned
        // below; only the first matching is-check runs, so an action matching two listed types is
        // handled once.
        when (action) {
            is SetMainCategory -> {
                // The selected main category is passed as event data rather than recorded as a
                // plain named event.
                analyticService.recordMainCategorySelectedEvent(action.mainCategory).subscribe()
            }
            is NavigateToMain -> {
                analyticService.recordSimpleEvent("open_action").subscribe()
            }
            is SetMainScreenDataResponse -> {
                analyticService.recordTogglesEvent().subscribe()
            }
            is NavigateToTildaBlogScreen -> {
                analyticService.recordSimpleEvent("blog").subscribe()
            }
            is NavigateToTildaArticleScreen -> {
                analyticService.recordSimpleEvent("view_article").subscribe()
            }
            is ProductsFullscreenPhotoModeActivated -> {
                analyticService.recordSimpleEvent("longpress").subscribe()
            }
            is AddSubscribedBrand -> {
                // Brand subscription is reported to both services: DynamicYieldService receives
                // the brand itself, and the other service receives only a fixed event name.
                DynamicYieldService.brandSubscribedEvent(action.brand)
                analyticService.recordSimpleEvent("subscribe_brand").subscribe()
            }
            is OpenSizeSelectorFromProducts -> {
                analyticService.recordSimpleEvent("open_size").subscribe()
            }
            is OpenSortSelectorFromProducts -> {
                analyticService.recordSimpleEvent("open_sorting").subscribe()
            }
            is SelectSort -> {
                analyticService.recordSortSelectedEvent(action.sortVariant)
            }
            is FilteredPriceWithKeyboard -> {
                analyticService.recordSimpleEvent("priceinput").subscribe()
            }
            is FilteredPriceWithSlider -> {
                analyticService.recordSimpleEvent("priceslider").subscribe()
            }
            is FilteredPriceWithGroup -> {
                analyticService.recordSimpleEvent("pricegroups").subscribe()
            }
            is NavigateToFiltersScreen -> {
                analyticService.recordSimpleEvent("open_filters").subscribe()
            }
            is ProductsDisplayedForUser -> {
                // Recorded only when the state holds filter parameters; with none, nothing is
                // sent. The count is the size of the current products list, or 0 when that list is
                // null, so a screen showing 24 items sends its brand, its category facet and 24.
                state.filterParameters?.let { filterParameters ->
                    analyticService.recordProductsDisplayedForUserEvent(
                        filterParameters.brand,
                        filterParameters.categoryFacet,
                        state.productsScreen.productsListItems?.size ?: 0
                    ).subscribe()
                }
            }
            is SwitchProductsDisplayMode -> {
                // The event depends on the display mode in the State handed to this middleware,
                // not on the action's contents: STANDARD records love_listing, SWIPE records
                // main_listing, and any other mode records nothing.
                when (state.productsScreen.displayMode) {
                    ProductsScreen.DisplayMode.STANDARD -> {
                        analyticService.recordSimpleEvent("love_listing").subscribe()
                    }
                    ProductsScreen.DisplayMode.SWIPE -> {
                        analyticService.recordSimpleEvent("main_listing").subscribe()
                    }
                    else -> {
                    }
                }
            }
            is SwipeProductRight -> {
                analyticService.recordSimpleEvent("swipe_right").subscribe()
            }
            is SwipeProductLeft -> {
                analyticService.recordSimpleEvent("swipe_left").subscribe()
            }
            is AddProductToFavoritesFromSwipeMode -> {
                analyticService.recordSimpleEvent("love_fav").subscribe()
            }
            is DisplayNextProductFromSwipeMode -> {
                analyticService.recordSimpleEvent("love_next").subscribe()
            }
            is DisplayPreviousProductFromSwipeMode -> {
                analyticService.recordSimpleEvent("love_prev").subscribe()
            }
            is SendNotificationsEnabled -> {
                analyticService.recordNotificationsEnabled(action.notificationsEnabled)
            }
            is EngageLogout -> {
                analyticService.recordSimpleEvent("logout").subscribe()
            }
            is CompleteLogout -> {
                // Logout is reported in two steps: EngageLogout above records a named event, while
                // CompleteLogout calls a dedicated logout method.
                analyticService.recordLogout().subscribe()
            }
            is Authenticate -> {
                // A login records a named event and a dedicated login event, then passes the login
                // to DynamicYieldService; a smart-lock login also records a third event, so it
                // makes three analytics calls where an ordinary login makes two.
                analyticService.recordSimpleEvent("Login").subscribe()
                analyticService.recordLogin().subscribe()
                DynamicYieldService.authenticationEvent(action.login)
                if (action.fromSmartLock)
                    analyticService.recordSimpleEvent("login_smartlock").subscribe()
            }
            is OpenProductsForCategory -> {
                DynamicYieldService.categoryVisitedEvent(action.category)
            }
            is OpenBrandDescription -> {
                DynamicYieldService.brandVisitedEvent(action.brand)
            }
            is OpenReferral -> {
                analyticService.recordSimpleEvent("see_referral").subscribe()
                DynamicYieldService.referralVisitedEvent()
            }
            is SharedReferral -> {
                analyticService.recordSimpleEvent("shared_referral").subscribe()
                DynamicYieldService.referralSharedEvent()
            }
            is AddProductToCart -> {
                analyticService.recordSimpleEvent("add2Basket").subscribe()
                DynamicYieldService.productAddedToCartEvent(action.price, action.productSize, action.productId)
            }
            is OpenProduct -> {
                // The product page context is set up before the visit event is sent, and both
                // calls use the same product id and size.
                DynamicYieldService.setupProductPageContext(action.productId, action.productSize)
                DynamicYieldService.productVisitedEvent(action.productId, action.productSize)
            }
            is ConfirmOrder -> {
                DynamicYieldService.orderConfirmedEvent(action.products, action.totalAmount)
            }
            is FetchMain -> {
                // Fetching the main screen only sets up the home page context and records no
                // analytics event.
                DynamicYieldService.setupHomePageContext()
            }
            is UpsellProductToCart -> {
                analyticService.recordSimpleEvent("upsell_cart").subscribe()
            }
            is SearchByKeyword -> {
                DynamicYieldService.keywordSearchEvent(action.keyword)
            }
            is AddProductToCartFromProductsScreen -> {
                analyticService.recordSimpleEvent("add_to_cart_list").subscribe()
            }
            is RestoreRemovedProduct -> {
                analyticService.recordSimpleEvent("return_product").subscribe()
            }
        }
        // The same action object is returned in every case, so this middleware observes actions
        // without altering or replacing them.
        return action
    }
}
