/*
 * Action carrying the FilterParameters to use for the request.
 */
package ru.ixravel.android.redux.action

import ru.ixravel.android.redux.Action
import ru.ixravel.android.screens.filter.FilterParameters

class FetchProducts(val filterParameters: FilterParameters) : Action()
