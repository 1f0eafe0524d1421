package ru.ixravel.android.redux.action

import ru.ixravel.android.redux.Action

/**
 * Nullable URL, passed as given.
 */
class SetInformationUrl(
    val informationUrl: String?,
) : Action()
