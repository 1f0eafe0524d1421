package ru.ixravel.android.redux.action

import ru.ixravel.android.models.FavoriteProduct
import ru.ixravel.android.redux.Action

/**
 * The size is carried inside FavoriteProduct, as in AddProductToFavorites.
 */
class RemoveProductFromFavorites(val product: FavoriteProduct) : Action()
