package ru.ixravel.android.redux.action

import ru.ixravel.android.redux.Action

/**
 * Boolean flag; both directions go through this one action.
 */
class SetIsFromSplitOrders(
    val isFromSplitOrders: Boolean,
) : Action()
