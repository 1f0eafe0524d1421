package ru.ixravel.android.redux.action

import ru.ixravel.android.redux.Action

/**
 * This has no payload; the products shown are read from state.
 */
class ProductsDisplayedForUser : Action()
