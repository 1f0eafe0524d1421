package ru.ixravel.android.redux.action

import ru.ixravel.android.redux.Action

/**
 * This has no payload; only its type matters to handlers.
 */
class OpenSizeSelectorFromProducts : Action()
