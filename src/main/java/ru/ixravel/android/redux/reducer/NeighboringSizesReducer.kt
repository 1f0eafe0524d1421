/*
 * Two reducers for neighboring sizes: one stores the response carried by SetNeighboringSizes, the
 * other tracks a sent flag.
 */
package ru.ixravel.android.redux.reducer

import ru.ixravel.android.network.responses.NeighboringSizesResponse
import ru.ixravel.android.redux.Action
import ru.ixravel.android.redux.action.FetchNeighboringSizes
import ru.ixravel.android.redux.action.SentNeighboringSizes
import ru.ixravel.android.redux.action.SetNeighboringSizes

class NeighboringSizesReducer {

    fun reduceNeighboringSizes(state: NeighboringSizesResponse?, action: Action) =
        if (action is SetNeighboringSizes) action.neighboringSizesResponse
        else state

    /**
     * The flag turns true on SentNeighboringSizes and goes back to false on FetchNeighboringSizes,
     * so each new fetch clears the earlier sent state.
     */
    fun reduceNeighboringSizesSent(state: Boolean, action: Action) =
        if (action is SentNeighboringSizes) true
        else if (action is FetchNeighboringSizes) false
        else state
}
