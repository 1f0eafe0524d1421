/*
 * Action holding referral periodicity as an Int; no range check is applied here.
 */
package ru.ixravel.android.redux.action

import ru.ixravel.android.redux.Action

class SetReferralPeriodicity(
    val referralPeriodicity: Int,
) : Action()
