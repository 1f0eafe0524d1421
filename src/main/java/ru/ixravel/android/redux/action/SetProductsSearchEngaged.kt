/*
 * Action holding a Boolean engaged flag for products search, either value accepted.
 */
package ru.ixravel.android.redux.action

import ru.ixravel.android.redux.Action

class SetProductsSearchEngaged(
    val engaged: Boolean,
) : Action()
