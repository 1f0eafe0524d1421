/*
 * Action wrapping one non-null VideoStream model under the property name stream.
 */
package ru.ixravel.android.redux.action

import ru.ixravel.android.models.VideoStream
import ru.ixravel.android.redux.Action

class SetVideoStreamAction(
    val stream: VideoStream,
): Action()
