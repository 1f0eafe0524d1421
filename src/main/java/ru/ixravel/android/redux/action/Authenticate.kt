/*
 * Action carrying a login; fromSmartLock defaults to false when omitted.
 */
package ru.ixravel.android.redux.action

import ru.ixravel.android.redux.Action

class Authenticate(val login: String, val fromSmartLock: Boolean = false) : Action()
