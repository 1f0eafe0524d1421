/*
 * Action carrying a GetLooksResponse that is nullable, so null can be sent as payload.
 */
package ru.ixravel.android.redux.action

import ru.ixravel.android.network.responses.GetLooksResponse
import ru.ixravel.android.redux.Action

class SetLooksResponse(
    val getLooksResponse: GetLooksResponse?,
) : Action()
