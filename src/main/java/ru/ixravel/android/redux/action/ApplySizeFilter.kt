/*
 * Also carries FilterParameters, as a class distinct from the other apply actions.
 */
package ru.ixravel.android.redux.action

import ru.ixravel.android.redux.Action
import ru.ixravel.android.screens.filter.FilterParameters

class ApplySizeFilter(val filterParameters: FilterParameters) : Action()
