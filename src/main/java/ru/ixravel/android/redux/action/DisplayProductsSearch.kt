package ru.ixravel.android.redux.action

import ru.ixravel.android.redux.Action

/**
 * Shows (true) or hides (false) the product search; nothing else is carried.
 */
class DisplayProductsSearch(val display: Boolean) : Action()
