package ru.ixravel.android.models

/**
 * Live stream message
 */
data class StreamMessage(val streamId: String, val message: String, val username: String)
