/*
 * Computes the filter-related fields of the next state, one method per field. Each method checks
 * whether the action is that field's Set action. If it is, the method returns the value the action
 * carries; if not, it returns the current value, so other actions leave the field as it was.
 * reduceOpenedFilter takes its own field instead of the whole State.
 */
package ru.ixravel.android.redux.reducer

import ru.ixravel.android.network.responses.ProductsResponse
import ru.ixravel.android.redux.Action
import ru.ixravel.android.redux.State
import ru.ixravel.android.redux.action.SetDeliveryTomorrow
import ru.ixravel.android.redux.action.SetFiltersFeatureExplained
import ru.ixravel.android.redux.action.SetOpenedFilter
import ru.ixravel.android.redux.action.SetSavedFilter

class FiltersReducer {
    fun reduceDeliveryTomorrowExplained(state: State, action: Action): Boolean =
        if (action is SetDeliveryTomorrow) action.deliveryTomorrowExplained
        else state.deliveryTomorrowExplained

    fun reduceFiltersFeatureExplained(state: State, action: Action): Boolean =
        if (action is SetFiltersFeatureExplained) action.explained
        else state.filtersFeatureExplained

    /**
     * Every products response sets the saved filter, so a response without one clears it.
     */
    fun reduceSavedFilter(state: State, action: Action): ProductsResponse.SavedFilter? =
        if (action is SetSavedFilter) action.savedFilter
        else state.savedFilter

    fun reduceOpenedFilter(state: String?, action: Action): String? =
        if (action is SetOpenedFilter) action.openedFilter
        else state
}
