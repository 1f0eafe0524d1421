/*
 * Computes the remote-parameter fields of the next state from state.remoteParameters. Methods take
 * one of two forms: those with a matching Set action return that action's value when it arrives,
 * and the rest return the current value whatever the action. The pass-through methods ignore their
 * action argument but still take one, so they share the (State, Action) shape of the others.
 */
package ru.ixravel.android.redux.reducer

import ru.ixravel.android.redux.Action
import ru.ixravel.android.redux.State
import ru.ixravel.android.redux.action.SetProductCardRecommendationProvider
import ru.ixravel.android.redux.action.SetReferral
import ru.ixravel.android.redux.action.SetReferralPeriodicity
import ru.ixravel.android.redux.action.SetStayhome
import ru.ixravel.android.redux.action.SetTagsOnProductsScreen
import ru.ixravel.android.redux.action.SetTitleEmptySearchDY
import ru.ixravel.android.redux.action.SetUpdateApp
import ru.ixravel.android.redux.action.SetWineryCatalog
import ru.ixravel.android.redux.temp.CheckoutOrderButtonPosition
import ru.ixravel.android.redux.temp.ProductCardRecommendationProvider

/**
 * Each remote parameter keeps its last value until its own Set action arrives. Parameters that no
 * action sets keep the value of createDefaultState().
 */
class RemoteParametersReducer {
    /**
     * The action is not consulted, so no dispatched action changes this flag.
     */
    fun reduceFreeDeliveryPromoAvailable(state: State, action: Action): Boolean =
        state.remoteParameters.freeDeliveryPromoAvailable

    fun reduceStayhome(state: State, action: Action): Boolean =
        if (action is SetStayhome) action.stayhome
        else state.remoteParameters.stayhome

    fun reduceUpdateApp(state: State, action: Action): Boolean =
        if (action is SetUpdateApp) action.updateApp
        else state.remoteParameters.updateApp

    /**
     * Pass-through like reduceFreeDeliveryPromoAvailable: the flag only ever has the value the
     * state already holds.
     */
    fun reduceEuroSale(state: State, action: Action): Boolean =
        state.remoteParameters.euroSale

    fun reduceTagsOnProductsScreen(state: State, action: Action): Boolean =
        if (action is SetTagsOnProductsScreen) action.tagsOnProductsScreen
        else state.remoteParameters.tagsOnProductsScreen

    fun reduceWineryCatalog(state: State, action: Action): Boolean =
        if (action is SetWineryCatalog) action.wineryCatalog
        else state.remoteParameters.wineryCatalog

    /**
     * The button position is never replaced here; it keeps whatever enum value the state started
     * with.
     */
    fun reduceCheckoutOrderButtonPosition(state: State, action: Action): CheckoutOrderButtonPosition =
        state.remoteParameters.checkoutOrderButtonPosition

    fun reduceProductCardRecommendationProvider(state: State, action: Action): ProductCardRecommendationProvider =
        if (action is SetProductCardRecommendationProvider) action.provider
        else state.remoteParameters.productCardRecommendationProvider

    /**
     * Pass-through: no action type is checked.
     */
    fun reduceCheckoutUpsellEnabled(state: State, action: Action): Boolean =
        state.remoteParameters.checkoutUpsellEnabled

    /**
     * Pass-through: no action type is checked.
     */
    fun reduceCategoryTagsEnabled(state: State, action: Action): Boolean =
        state.remoteParameters.categoryTagsEnabled

    /**
     * Pass-through: no action type is checked.
     */
    fun reduceAddToCartOnProductsScreenEnabled(state: State, action: Action): Boolean =
        state.remoteParameters.addToCartOnProductsScreenEnabled

    fun reduceReferral(state: State, action: Action): Boolean =
        if (action is SetReferral) action.referral
        else state.remoteParameters.referral

    /**
     * The Int is taken from the action unchanged; this reducer applies no range check, so zero or
     * negative values pass through.
     */
    fun reduceReferralPeriodicity(state: State, action: Action): Int =
        if (action is SetReferralPeriodicity) action.referralPeriodicity
        else state.remoteParameters.referralPeriodicity

    /**
     * CatalogFragment reads this as the strategy for empty-search recommendations, and an empty
     * value makes it skip the request. No action sets it here, so it keeps its starting value.
     */
    fun reduceEmptySearchDY(state: State, action: Action): String =
        state.remoteParameters.emptySearchDY

    /**
     * This is the title CatalogFragment shows above the empty-search recommendations.
     */
    fun reduceTitleEmptySearchDY(state: State, action: Action): String =
        if (action is SetTitleEmptySearchDY) action.titleEmptySearchDY
        else state.remoteParameters.titleEmptySearchDY

    /**
     * Pass-through: no action type is checked.
     */
    fun reduceHomepagePopularDY(state: State, action: Action): String =
        state.remoteParameters.homepagePopularDY

    fun reduceHomepageAffinityDY(state: State, action: Action): String =
        state.remoteParameters.homepageAffinityDY
}
