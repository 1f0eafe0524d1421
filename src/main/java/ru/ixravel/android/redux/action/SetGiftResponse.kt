package ru.ixravel.android.redux.action

import ru.ixravel.android.network.responses.GiftResponse
import ru.ixravel.android.redux.Action

/**
 * Response is stored as given and cannot be null.
 */
class SetGiftResponse(
    val giftResponse: GiftResponse,
) : Action()
