/*
 * Action carrying the offer ids, wrapped in one PushIds value.
 */
package ru.ixravel.android.redux.action

import ru.ixravel.android.models.PushIds
import ru.ixravel.android.redux.Action

class MarkAsSeenPushOffers(val offerIds: PushIds) : Action()
