package ru.ixravel.android.redux.action

import ru.ixravel.android.redux.Action

/**
 * The criterion is passed as given; an empty one asks for every brand.
 */
class SearchBrands(val criterion: String) : Action()
