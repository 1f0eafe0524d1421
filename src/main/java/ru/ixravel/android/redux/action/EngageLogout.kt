/*
 * Payload-free action, distinct from CompleteLogout only by its class.
 */
package ru.ixravel.android.redux.action

import ru.ixravel.android.redux.Action

class EngageLogout : Action()
