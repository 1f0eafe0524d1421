/*
 * Action carrying a list of basket items and a Double total amount.
 */
package ru.ixravel.android.redux.action

import ru.ixravel.android.models.ItemBasket
import ru.ixravel.android.redux.Action

class ConfirmOrder(val products: List<ItemBasket>, val totalAmount: Double) : Action()
