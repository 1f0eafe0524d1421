/*
 * Action carrying a complete FilterParameters value to apply.
 */
package ru.ixravel.android.redux.action

import ru.ixravel.android.redux.Action
import ru.ixravel.android.screens.filter.FilterParameters

class ApplyFilters(val filterParameters: FilterParameters) : Action()
