/*
 * Payload-free action, so only its class sets it apart from others.
 */
package ru.ixravel.android.redux.action

import ru.ixravel.android.redux.Action

class AddProductToFavoritesFromSwipeMode : Action()
