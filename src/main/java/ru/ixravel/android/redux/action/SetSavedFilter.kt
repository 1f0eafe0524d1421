/*
 * Action carrying a nullable ProductsResponse.SavedFilter, the nested type from ProductsResponse.
 */
package ru.ixravel.android.redux.action

import ru.ixravel.android.network.responses.ProductsResponse
import ru.ixravel.android.redux.Action

class SetSavedFilter(
    val savedFilter: ProductsResponse.SavedFilter?,
) : Action()
