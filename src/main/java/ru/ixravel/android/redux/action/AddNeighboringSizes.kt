/*
 * Action carrying an order id together with an ItemsSizes value.
 */
package ru.ixravel.android.redux.action

import ru.ixravel.android.models.ItemsSizes
import ru.ixravel.android.redux.Action

class AddNeighboringSizes(val orderId: Long, val itemsSizes: ItemsSizes) : Action()
