/*
 * Action carrying the criterion string used to get suggestions.
 */
package ru.ixravel.android.redux.action

import ru.ixravel.android.redux.Action

class FetchSearchSuggestions(val criterion: String) : Action()
