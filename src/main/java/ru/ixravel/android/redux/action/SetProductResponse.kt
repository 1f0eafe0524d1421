/*
 * Action wrapping a non-null ProductResponse under the property name response, on one line.
 */
package ru.ixravel.android.redux.action

import ru.ixravel.android.network.responses.ProductResponse
import ru.ixravel.android.redux.Action

class SetProductResponse(val response: ProductResponse) : Action()
