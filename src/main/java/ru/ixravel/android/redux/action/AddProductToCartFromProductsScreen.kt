/*
 * Same fields as AddProductToCart, but a separate class, so each type can be matched on its own.
 */
package ru.ixravel.android.redux.action

import ru.ixravel.android.models.ItemPrice
import ru.ixravel.android.redux.Action

class AddProductToCartFromProductsScreen(val productId: String, val productSize: String, val price: ItemPrice) : Action()
