package ru.ixravel.android.redux.action

import ru.ixravel.android.redux.Action

/**
 * The flag is fixed when the action is created.
 */
class SendNotificationsEnabled(val notificationsEnabled: Boolean) : Action()
