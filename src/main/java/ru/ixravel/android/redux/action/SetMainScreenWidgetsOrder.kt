/*
 * Action carrying the widgets order as one plain String, stored exactly as given.
 */
package ru.ixravel.android.redux.action

import ru.ixravel.android.redux.Action

class SetMainScreenWidgetsOrder(
    val mainScreenWidgetsOrder: String,
) : Action()
