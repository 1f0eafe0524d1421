/*
 * Action carrying a stream id, distinct from FetchStreamAction only by its class.
 */
package ru.ixravel.android.redux.action

import ru.ixravel.android.redux.Action

class FetchStreamMessagesAction(val streamId: String) : Action()
