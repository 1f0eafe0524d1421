/*
 * Pairs a stream identifier with message text, both non-null strings.
 */
package ru.ixravel.android.network.responses

data class StreamMessagePostBody(
    val streamId: String,
    val message: String
)
