/*
 * Action carrying a single promo string as its only data.
 */
package ru.ixravel.android.redux.action

import ru.ixravel.android.redux.Action

class ActivatePushPromo(val promo: String) : Action()
