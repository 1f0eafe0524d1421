/*
 * Action wrapping a non-null NeighboringSizesResponse from the network layer, passed through
 * unchanged by construction.
 */
package ru.ixravel.android.redux.action

import ru.ixravel.android.network.responses.NeighboringSizesResponse
import ru.ixravel.android.redux.Action

class SetNeighboringSizes(
    val neighboringSizesResponse: NeighboringSizesResponse,
) : Action()
