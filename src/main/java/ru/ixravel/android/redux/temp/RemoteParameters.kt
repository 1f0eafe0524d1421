/*
 * Bundles a fixed set of settings into one immutable value: mostly on/off flags, plus strings, one
 * integer and one value each of CheckoutOrderButtonPosition and ProductCardRecommendationProvider.
 */
package ru.ixravel.android.redux.temp

/**
 * No property has a default, so every constructor call must pass all twenty-five. Equality covers
 * every field, and copy changes selected settings in a new instance.
 */
data class RemoteParameters(
    val mainScreenWidgetsOrder: String,
    val swipeProductsDisplayModeAvailable: Boolean,
    val isTagRus: Boolean,
    val hasFewLeftProduct: Boolean,
    val hasLastProduct: Boolean,
    val thirdPriceAvailable: Boolean,
    val similarColors: Boolean,
    val freeDeliveryPromoAvailable: Boolean,
    val shockSale: Boolean,
    val stayhome: Boolean,
    val updateApp: Boolean,
    val euroSale: Boolean,
    val tagsOnProductsScreen: Boolean,
    val wineryCatalog: Boolean,
    val checkoutOrderButtonPosition: CheckoutOrderButtonPosition,
    val productCardRecommendationProvider: ProductCardRecommendationProvider,
    val checkoutUpsellEnabled: Boolean,
    val categoryTagsEnabled: Boolean,
    val addToCartOnProductsScreenEnabled: Boolean,
    val referral: Boolean,
    val referralPeriodicity: Int,
    val emptySearchDY: String,
    val titleEmptySearchDY: String,
    val homepagePopularDY: String,
    val homepageAffinityDY: String
)
