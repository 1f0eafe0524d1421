package ru.ixravel.android.redux.action

import ru.ixravel.android.redux.Action

/**
 * Keyed by the same orderId as FetchNeighboringSizes.
 */
class RefuseNeighboringSizes(val orderId: Long) : Action()
