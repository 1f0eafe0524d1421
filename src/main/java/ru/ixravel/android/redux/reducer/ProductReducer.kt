/*
 * Keeps the product whose size is being chosen: SetProductForSizeSelection replaces it with the
 * action's product, and any other action returns the current one.
 */
package ru.ixravel.android.redux.reducer

import ru.ixravel.android.models.Product
import ru.ixravel.android.redux.Action
import ru.ixravel.android.redux.State
import ru.ixravel.android.redux.action.SetProductForSizeSelection

class ProductReducer {
    fun reduceProductForSizeSelection(state: State, action: Action): Product? =
        if (action is SetProductForSizeSelection) action.product
        else state.productForSizeSelection
}
