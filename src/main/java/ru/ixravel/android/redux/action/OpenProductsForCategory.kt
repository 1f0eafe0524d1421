package ru.ixravel.android.redux.action

import ru.ixravel.android.redux.Action

/**
 * The category title is passed as given.
 */
class OpenProductsForCategory(val category: String) : Action()
