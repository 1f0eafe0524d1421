/*
 * Action carrying a product id, a size string and an ItemPrice.
 */
package ru.ixravel.android.redux.action

import ru.ixravel.android.models.ItemPrice
import ru.ixravel.android.redux.Action

class AddProductToCart(val productId: String, val productSize: String, val price: ItemPrice) : Action()
