/*
 * Action holding a single Boolean referral flag, fixed when the instance is built.
 */
package ru.ixravel.android.redux.action

import ru.ixravel.android.redux.Action

class SetReferral(
    val referral: Boolean,
) : Action()
