/*
 * Action carrying a nullable PostOrderResponse, so a null payload is allowed by its type.
 */
package ru.ixravel.android.redux.action

import ru.ixravel.android.network.responses.PostOrderResponse
import ru.ixravel.android.redux.Action

class SetPostOrderResponse(
    val postOrderResponse: PostOrderResponse?,
) : Action()
