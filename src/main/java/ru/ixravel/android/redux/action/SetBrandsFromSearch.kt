package ru.ixravel.android.redux.action

import ru.ixravel.android.models.Variant
import ru.ixravel.android.redux.Action

/**
 * Callers pass the list as brands; it is read back as brandsFromSearch.
 */
class SetBrandsFromSearch(brands: List<Variant>) : Action() {
    val brandsFromSearch: List<Variant> = brands
}
