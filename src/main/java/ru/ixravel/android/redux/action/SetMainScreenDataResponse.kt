/*
 * Action carrying a non-null MainScreenDataResponse plus an analytics flag that is false unless
 * passed.
 */
package ru.ixravel.android.redux.action

import ru.ixravel.android.network.responses.MainScreenDataResponse
import ru.ixravel.android.redux.Action

class SetMainScreenDataResponse(
    val mainScreenDataResponse: MainScreenDataResponse,
    val analytics: Boolean = false,
) : Action()
