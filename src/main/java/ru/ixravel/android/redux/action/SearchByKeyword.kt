package ru.ixravel.android.redux.action

import ru.ixravel.android.redux.Action

/**
 * keyword may be null when search is opened or closed without one.
 */
class SearchByKeyword(val keyword: String?) : Action()
