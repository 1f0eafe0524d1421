/*
 * Action wrapping a non-null ProductsResponse received from the network responses package.
 */
package ru.ixravel.android.redux.action

import ru.ixravel.android.network.responses.ProductsResponse
import ru.ixravel.android.redux.Action

class SetProductsResponse(
    val productsResponse: ProductsResponse,
) : Action()
