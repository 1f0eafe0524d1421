/*
 * Action wrapping one DYCatalogRecommendation from the service package as its non-null payload.
 */
package ru.ixravel.android.redux.action

import ru.ixravel.android.redux.Action
import ru.ixravel.android.service.DYCatalogRecommendation

class SetRecommendationsForProducts(
    val recommendation: DYCatalogRecommendation,
) : Action()
