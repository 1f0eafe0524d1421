/*
 * Keeps the last posted order response and whether the order came from split orders; each is
 * replaced only by its own action.
 */
package ru.ixravel.android.redux.reducer

import ru.ixravel.android.network.responses.PostOrderResponse
import ru.ixravel.android.redux.Action
import ru.ixravel.android.redux.action.SetIsFromSplitOrders
import ru.ixravel.android.redux.action.SetPostOrderResponse

class OrderReducer {
    fun reducePostOrderResponse(state: PostOrderResponse?, action: Action): PostOrderResponse? =
        if (action is SetPostOrderResponse) action.postOrderResponse
        else state

    /**
     * The value is copied straight from the action, so SetIsFromSplitOrders can both set and clear
     * it.
     */
    fun reduceIsFromSplitOrders(state: Boolean, action: Action): Boolean =
        if (action is SetIsFromSplitOrders) action.isFromSplitOrders
        else state
}
