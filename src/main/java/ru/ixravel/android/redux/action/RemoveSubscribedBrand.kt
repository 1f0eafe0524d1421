package ru.ixravel.android.redux.action

import ru.ixravel.android.redux.Action

/**
 * The brand string is passed on exactly as given.
 */
class RemoveSubscribedBrand(val brand: String) : Action()
