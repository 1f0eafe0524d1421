/*
 * Action carrying a List of Offer; an empty list is accepted like any other.
 */
package ru.ixravel.android.redux.action

import ru.ixravel.android.models.Offer
import ru.ixravel.android.redux.Action

class SetOffers(
    val offers: List<Offer>,
) : Action()
