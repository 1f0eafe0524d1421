/*
 * Contract for a hook that takes state and action and returns an action or null, and may throw
 * JSONException.
 */
package ru.ixravel.android.redux

import org.json.JSONException

interface Middleware {
    @Throws(JSONException::class)
    fun apply(state: State, action: Action): Action?
}
