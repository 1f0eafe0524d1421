/*
 * Action wrapping a non-null VideoStreamMessageListResponse under the property name response,
 * declared on one line.
 */
package ru.ixravel.android.redux.action

import ru.ixravel.android.network.responses.VideoStreamMessageListResponse
import ru.ixravel.android.redux.Action

class SetStreamMessagesAction(val response: VideoStreamMessageListResponse) : Action()
