/*
 * Action carrying only a stream id string as its data.
 */
package ru.ixravel.android.redux.action

import ru.ixravel.android.redux.Action

class FetchActiveStreamProduct(val streamId: String) : Action()
