/*
 * Computes the live-stream fields of the next state: the chat messages, the stream itself and the
 * active product's SKU. Each field follows its own Set action and otherwise keeps the current
 * value.
 */
package ru.ixravel.android.redux.reducer

import ru.ixravel.android.models.StreamMessage
import ru.ixravel.android.models.VideoStream
import ru.ixravel.android.redux.Action
import ru.ixravel.android.redux.State
import ru.ixravel.android.redux.action.SetActiveStreamProduct
import ru.ixravel.android.redux.action.SetStreamMessagesAction
import ru.ixravel.android.redux.action.SetVideoStreamAction

class VideoStreamReducer {
    /**
     * Each message response holds the whole history, so it replaces the list outright.
     */
    fun reduceChatMessages(state: State, action: Action): List<StreamMessage>? =
        if (action is SetStreamMessagesAction) action.response.messages
        else state.streamMessageList

    /**
     * The stream from the action replaces the stored one, including when the action's stream is
     * null.
     */
    fun reduceVideoStream(state: State, action: Action): VideoStream? =
        if (action is SetVideoStreamAction) action.stream
        else state.videoStream

    /**
     * Only the SKU number is kept from the action's product, not the product itself.
     */
    fun reduceVideoStreamActiveProductSku(state: State, action: Action): String? =
        if (action is SetActiveStreamProduct) action.product.activeSkuNumber
        else state.videoStreamActiveProductSku
}
