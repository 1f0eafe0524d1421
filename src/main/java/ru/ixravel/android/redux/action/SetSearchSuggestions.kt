/*
 * Action carrying search suggestions as a List of String, empty list allowed.
 */
package ru.ixravel.android.redux.action

import ru.ixravel.android.redux.Action

class SetSearchSuggestions(
    val suggestions: List<String>,
): Action()
