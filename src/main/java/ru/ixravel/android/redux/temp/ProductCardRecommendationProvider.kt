/*
 * Lists the two providers of product card recommendations.
 */
package ru.ixravel.android.redux.temp

enum class ProductCardRecommendationProvider {
    IXRAVEL,
    DY,
}
