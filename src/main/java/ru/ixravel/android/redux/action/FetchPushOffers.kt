/*
 * Payload-free action, so only its class identifies it.
 */
package ru.ixravel.android.redux.action

import ru.ixravel.android.redux.Action

class FetchPushOffers : Action()
