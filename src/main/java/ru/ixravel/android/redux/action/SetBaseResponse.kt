package ru.ixravel.android.redux.action

import ru.ixravel.android.network.responses.BaseResponse
import ru.ixravel.android.redux.Action

/**
 * Response is stored as given and cannot be null.
 */
class SetBaseResponse(
    val baseResponse: BaseResponse,
) : Action()
