/*
 * Returns the URL carried by SetInformationUrl, even a null one, and otherwise keeps the previous
 * state.
 */
package ru.ixravel.android.redux.reducer

import ru.ixravel.android.redux.Action
import ru.ixravel.android.redux.action.SetInformationUrl

class InformationReducer {
    fun reduceInformationUrl(state: String?, action: Action): String? =
        if (action is SetInformationUrl) action.informationUrl
        else state
}
