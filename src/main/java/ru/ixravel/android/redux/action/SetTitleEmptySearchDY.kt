/*
 * Action holding the title for the empty search result as one String.
 */
package ru.ixravel.android.redux.action

import ru.ixravel.android.redux.Action

class SetTitleEmptySearchDY(
    val titleEmptySearchDY: String,
) : Action()
