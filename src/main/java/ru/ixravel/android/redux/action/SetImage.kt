package ru.ixravel.android.redux.action

import ru.ixravel.android.redux.Action

/**
 * Nullable image URL, passed as given.
 */
class SetImage(
    val image: String?,
) : Action()
