package ru.ixravel.android.redux.action

import ru.ixravel.android.models.FreeTag
import ru.ixravel.android.redux.Action

/**
 * Nullable free tag, so null clears it.
 */
class SetFreeTag(
    val freeTag: FreeTag?,
) : Action()
