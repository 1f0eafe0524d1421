/*
 * Payload-free action, distinct from ConfirmAdult only by its class.
 */
package ru.ixravel.android.redux.action

import ru.ixravel.android.redux.Action

class ConfirmAdultForProducts : Action()
