/*
 * Action holding a Boolean that states whether scrolling to top is wanted.
 */
package ru.ixravel.android.redux.action

import ru.ixravel.android.redux.Action

class SetShouldScrollToTop(
    val shouldScrollToTop: Boolean,
) : Action()
