package ru.ixravel.android.redux.action

import ru.ixravel.android.models.SortVariant
import ru.ixravel.android.redux.Action

/**
 * Carries the chosen sort variant itself, not only its id.
 */
class SelectSort(val sortVariant: SortVariant) : Action()
