/*
 * Computes the next gift response: a set action replaces it, and confirming the gift keeps the
 * response but disallows the quiz.
 */
package ru.ixravel.android.redux.reducer

import ru.ixravel.android.network.responses.GiftResponse
import ru.ixravel.android.redux.Action
import ru.ixravel.android.redux.State
import ru.ixravel.android.redux.action.ConfirmGift
import ru.ixravel.android.redux.action.SetGiftResponse

class GiftReducer {
    fun reduceGiftResponse(state: State, action: Action): GiftResponse? {
        // Confirming while no response is stored yields null.
        return when (action) {
            is SetGiftResponse -> action.giftResponse
            is ConfirmGift -> state.giftResponse?.copy(canUserPlayQuiz = false)
            else -> state.giftResponse
        }
    }
}
