/*
 * Wraps a non-null list of VideoStream values as one response object.
 */
package ru.ixravel.android.network.responses

import ru.ixravel.android.models.VideoStream

data class VideoStreamsResponse(val streams: List<VideoStream>)
