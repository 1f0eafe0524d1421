package ru.ixravel.android.redux.reducer

import ru.ixravel.android.models.FreeTag
import ru.ixravel.android.redux.Action
import ru.ixravel.android.redux.State
import ru.ixravel.android.redux.action.ApplyFilters
import ru.ixravel.android.redux.action.ApplySavedFilters
import ru.ixravel.android.redux.action.ApplySizeFilter
import ru.ixravel.android.redux.action.DiscardFilters
import ru.ixravel.android.redux.action.DisplayPromoCodeActivation
import ru.ixravel.android.redux.action.FetchProducts
import ru.ixravel.android.redux.action.ResetRecommendationsForProducts
import ru.ixravel.android.redux.action.SelectSort
import ru.ixravel.android.redux.action.SetError
import ru.ixravel.android.redux.action.SetFreeTag
import ru.ixravel.android.redux.action.SetProductsResponse
import ru.ixravel.android.redux.action.SetRecommendationsForProducts
import ru.ixravel.android.redux.action.SetShouldScrollToTop
import ru.ixravel.android.redux.action.SetShowFreeTag
import ru.ixravel.android.redux.action.SetSwipeProductsDisplayModeExplained
import ru.ixravel.android.redux.action.SwitchProductsDisplayMode
import ru.ixravel.android.screens.products.model.ProductsScreen
import ru.ixravel.android.service.DYCatalogRecommendation

class ProductsReducer {
    /**
     * True from every action that requests a products page until its response or an error
     * arrives, the same requests that set the blocking loading flag.
     */
    fun reduceProductsListFetching(state: State, action: Action): Boolean =
        when (action) {
            is FetchProducts, is ApplyFilters, is ApplySavedFilters, is ApplySizeFilter, is DiscardFilters -> true
            is SetProductsResponse, is SetError -> false
            else -> state.productsScreen.productsListFetching
        }

    /**
     * Each switch flips between the two modes.
     */
    fun reduceDisplayMode(state: State, action: Action): ProductsScreen.DisplayMode =
        if (action is SwitchProductsDisplayMode) {
            when (state.productsScreen.displayMode) {
                ProductsScreen.DisplayMode.STANDARD -> ProductsScreen.DisplayMode.SWIPE
                ProductsScreen.DisplayMode.SWIPE -> ProductsScreen.DisplayMode.STANDARD
            }
        } else {
            state.productsScreen.displayMode
        }

    /**
     * Keeps the id of the chosen sort variant, which the sort menu matches against its variants.
     */
    fun reduceSelectedSort(state: State, action: Action): String? =
        if (action is SelectSort) action.sortVariant.id
        else state.productsScreen.selectedSort

    /**
     * Once the activated promo code has been shown it is hidden, until the next products request.
     */
    fun reducePromoCodeActivationDisplayed(state: State, action: Action): Boolean =
        when (action) {
            is DisplayPromoCodeActivation -> true
            is FetchProducts -> false
            else -> state.productsScreen.promoCodeActivationDisplayed
        }

    fun reduceShouldScrollToTop(state: State, action: Action): Boolean =
        if (action is SetShouldScrollToTop) action.shouldScrollToTop
        else state.productsScreen.shouldScrollToTop

    /**
     * SetShowFreeTag marks the current tag as shown, so it is not offered again.
     */
    fun reduceFreeTag(state: State, action: Action): FreeTag? =
        when (action) {
            is SetFreeTag -> action.freeTag
            is SetShowFreeTag -> state.productsScreen.freeTag?.copy(show = false)
            else -> state.productsScreen.freeTag
        }

    fun reduceSwipeProductsDisplayModeExplained(state: State, action: Action): Boolean =
        if (action is SetSwipeProductsDisplayModeExplained) action.explained
        else state.swipeProductsDisplayModeExplained

    fun reduceRecommendationsProducts(state: State, action: Action): DYCatalogRecommendation? =
        when (action) {
            is SetRecommendationsForProducts -> action.recommendation
            is ResetRecommendationsForProducts -> null
            else -> state.recommendationsProducts
        }
}
