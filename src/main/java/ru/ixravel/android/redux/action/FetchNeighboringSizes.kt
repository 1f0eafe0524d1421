/*
 * Action carrying only the id of the order it refers to.
 */
package ru.ixravel.android.redux.action

import ru.ixravel.android.redux.Action

class FetchNeighboringSizes(val orderId: Long) : Action()
