package ru.ixravel.android.redux.action

import ru.ixravel.android.redux.Action

/**
 * Carries a Long timestamp as given; this class checks neither its sign nor its range.
 */
class SetLastDisplayTimeReferral(
    val lastDisplayTimeReferral: Long,
) : Action()
