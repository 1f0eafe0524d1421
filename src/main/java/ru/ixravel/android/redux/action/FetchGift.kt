/*
 * Payload-free action, recognizable only by its class.
 */
package ru.ixravel.android.redux.action

import ru.ixravel.android.redux.Action

class FetchGift : Action()
