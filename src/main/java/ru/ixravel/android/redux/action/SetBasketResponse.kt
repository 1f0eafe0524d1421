package ru.ixravel.android.redux.action

import ru.ixravel.android.network.responses.basket.BasketResponse
import ru.ixravel.android.redux.Action

/**
 * Nullable response, so null clears the basket.
 */
class SetBasketResponse(
    val basketResponse: BasketResponse?,
) : Action()
