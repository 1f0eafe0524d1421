package ru.ixravel.android.redux.action

import ru.ixravel.android.redux.Action

/**
 * Boolean flag, passed as given and fixed once constructed.
 */
class SetBlockingUpdateDialog(
    val blockingUpdateDialog: Boolean,
) : Action()
