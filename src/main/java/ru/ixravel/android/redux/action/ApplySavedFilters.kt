/*
 * Same field as ApplyFilters, but a separate class, so it can be matched on its own.
 */
package ru.ixravel.android.redux.action

import ru.ixravel.android.redux.Action
import ru.ixravel.android.screens.filter.FilterParameters

class ApplySavedFilters(val filterParameters: FilterParameters) : Action()
