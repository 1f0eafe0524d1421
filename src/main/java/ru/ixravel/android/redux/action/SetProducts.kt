/*
 * Action carrying a ProductsScreen model object as its one non-null payload.
 */
package ru.ixravel.android.redux.action

import ru.ixravel.android.redux.Action
import ru.ixravel.android.screens.products.model.ProductsScreen

class SetProducts(
    val productsScreen: ProductsScreen,
) : Action()
