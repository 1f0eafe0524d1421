package ru.ixravel.android.redux.action

import ru.ixravel.android.redux.Action

/**
 * stream is the stream id; the message is passed as given.
 */
class SendStreamMessageAction(val stream: String, val message: String) : Action()
