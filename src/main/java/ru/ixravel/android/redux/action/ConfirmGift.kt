/*
 * Payload-free action, so only its class sets it apart.
 */
package ru.ixravel.android.redux.action

import ru.ixravel.android.redux.Action

class ConfirmGift : Action()
