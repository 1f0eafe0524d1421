/*
 * Wraps a list of push id strings for sending as JSON.
 */
package ru.ixravel.android.models

import com.google.gson.JsonArray

/**
 * Ids of pushes
 */
data class PushIds(val pushIds: List<String>) {

    fun toJsonArray(): JsonArray {
        // Ids are added in list order; an empty list gives an empty array.
        return JsonArray().also { array -> pushIds.forEach { pushId -> array.add(pushId) } }
    }

}
