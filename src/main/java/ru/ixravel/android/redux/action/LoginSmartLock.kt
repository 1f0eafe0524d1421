/*
 * Action carrying an id and a password that may be null.
 */
package ru.ixravel.android.redux.action

import ru.ixravel.android.redux.Action

class LoginSmartLock(val id: String, val password: String?) : Action()
