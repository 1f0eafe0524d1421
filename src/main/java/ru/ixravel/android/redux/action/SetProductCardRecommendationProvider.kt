/*
 * Action wrapping a ProductCardRecommendationProvider instance; the provider type is declared
 * non-null, so null cannot be passed.
 */
package ru.ixravel.android.redux.action

import ru.ixravel.android.redux.Action
import ru.ixravel.android.redux.temp.ProductCardRecommendationProvider

class SetProductCardRecommendationProvider(
    val provider: ProductCardRecommendationProvider
) : Action()
