package ru.ixravel.android.redux.action

import ru.ixravel.android.redux.Action

/**
 * Boolean flag; both true and false are valid values to dispatch.
 */
class SetFullscreenTildaBlogPhotoExplained(
    val explained: Boolean
) : Action()
