/*
 * Action holding a Boolean that records whether fullscreen photo mode was explained.
 */
package ru.ixravel.android.redux.action

import ru.ixravel.android.redux.Action

class SetProductsFullscreenPhotoModeExplained(
    val explained: Boolean
) : Action()
