package ru.ixravel.android.redux.action

import ru.ixravel.android.redux.Action

/**
 * This has no payload; it clears the error held in state.
 */
class ResetError : Action()
