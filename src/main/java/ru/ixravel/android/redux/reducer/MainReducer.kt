/*
 * Computes main-screen fields of the next state from the current state and an action. Each method
 * returns the value carried by its own Set action and otherwise the current value, so an action of
 * another type changes nothing. The main-screen data response comes in as its own slice, while the
 * other methods read the whole State. The widgets order is read from the remote parameters instead
 * of the main-screen part.
 */
package ru.ixravel.android.redux.reducer

import ru.ixravel.android.network.responses.MainScreenDataResponse
import ru.ixravel.android.redux.Action
import ru.ixravel.android.redux.State
import ru.ixravel.android.redux.action.SetBlockingReferral
import ru.ixravel.android.redux.action.SetBlockingUpdateDialog
import ru.ixravel.android.redux.action.SetLastDisplayTimeReferral
import ru.ixravel.android.redux.action.SetMainScreenDataResponse
import ru.ixravel.android.redux.action.SetMainScreenWidgetsOrder

class MainReducer {
    fun reduceRequestMainScreenDataResponse(state: MainScreenDataResponse?, action: Action): MainScreenDataResponse? =
        if (action is SetMainScreenDataResponse) action.mainScreenDataResponse
        else state

    /**
     * The blocking flags are only ever raised by their actions; other actions keep them.
     */
    fun reduceBlockingUpdateDialog(state: State, action: Action): Boolean =
        if (action is SetBlockingUpdateDialog) action.blockingUpdateDialog
        else state.mainScreen.blockingUpdateDialog

    fun reduceBlockingReferral(state: State, action: Action): Boolean =
        if (action is SetBlockingReferral) action.blockingReferral
        else state.mainScreen.blockingReferral

    /**
     * The action's Long is stored as it is, with no comparison against the time held before.
     */
    fun reduceLastDisplayTimeReferral(state: State, action: Action): Long =
        if (action is SetLastDisplayTimeReferral) action.lastDisplayTimeReferral
        else state.mainScreen.lastDisplayTimeReferral

    fun reduceMainScreenWidgetsOrder(state: State, action: Action): String =
        if (action is SetMainScreenWidgetsOrder) action.mainScreenWidgetsOrder
        else state.remoteParameters.mainScreenWidgetsOrder
}
