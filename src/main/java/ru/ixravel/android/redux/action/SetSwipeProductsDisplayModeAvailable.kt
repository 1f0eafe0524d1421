/*
 * Action holding a Boolean saying whether swipe products display mode is available.
 */
package ru.ixravel.android.redux.action

import ru.ixravel.android.redux.Action

class SetSwipeProductsDisplayModeAvailable(
    val available: Boolean
) : Action()
