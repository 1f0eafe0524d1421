/*
 * Action whose filter set is built from the store's current state at the moment it is constructed.
 */
package ru.ixravel.android.redux.action

import ru.ixravel.android.redux.Action
import ru.ixravel.android.redux.Store
import ru.ixravel.android.screens.filter.FilterParameters

/**
 * Store.state is read when the action is created, not when it is handled. If the state's
 * filterParameters is null, the kept tag is null as well.
 */
class DiscardFilters : Action() {
    // Resets every filter but keeps the current free-text tag
    val filterParameters = FilterParameters(
        null, 0, null, null, null, null, null,
        Store.state.filterParameters?.freeTag,
        null, null, null, null, null, null, null, null, null, null, null, null, null, null
    )
}
