/*
 * Wraps a non-null list of StreamMessage values as one response object.
 */
package ru.ixravel.android.network.responses

import ru.ixravel.android.models.StreamMessage

data class VideoStreamMessageListResponse(
    val messages: List<StreamMessage>
)
