package ru.ixravel.android.redux.action

import ru.ixravel.android.network.responses.user.AccountResponse
import ru.ixravel.android.redux.Action

/**
 * Response is stored as given and cannot be null.
 */
class SetAccountResponse(
    val accountResponse: AccountResponse,
) : Action()
