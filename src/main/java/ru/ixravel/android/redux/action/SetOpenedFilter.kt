/*
 * Action holding the opened filter as a single non-null String value.
 */
package ru.ixravel.android.redux.action

import ru.ixravel.android.redux.Action

class SetOpenedFilter(
    val openedFilter: String,
) : Action()
