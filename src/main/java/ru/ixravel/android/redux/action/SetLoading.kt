/*
 * Action holding a single Boolean loading flag; true and false are both valid payloads.
 */
package ru.ixravel.android.redux.action

import ru.ixravel.android.redux.Action

class SetLoading(
    val loading: Boolean,
) : Action()
