/*
 * Action carrying one FavoriteProduct, which holds both a sku and a size.
 */
package ru.ixravel.android.redux.action

import ru.ixravel.android.models.FavoriteProduct
import ru.ixravel.android.redux.Action

class AddProductToFavorites(val product: FavoriteProduct) : Action()
