package ru.ixravel.android.redux.action

import ru.ixravel.android.network.responses.VideoStreamActiveProductResponse
import ru.ixravel.android.redux.Action

/**
 * Carries the active product response of a stream as given.
 */
class SetActiveStreamProduct(
    val product: VideoStreamActiveProductResponse,
) : Action()
