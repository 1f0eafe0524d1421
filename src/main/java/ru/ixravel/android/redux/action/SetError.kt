package ru.ixravel.android.redux.action

import ru.ixravel.android.redux.Action

/**
 * Callers pass the throwable as errorBody; it is read back as throwable.
 */
class SetError(errorBody: Throwable) : Action() {
    val throwable: Throwable = errorBody
}
