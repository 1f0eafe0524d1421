/*
 * Action carrying a stream id, the same field as FetchStreamMessagesAction.
 */
package ru.ixravel.android.redux.action

import ru.ixravel.android.redux.Action

class FetchStreamAction(val streamId: String) : Action()
