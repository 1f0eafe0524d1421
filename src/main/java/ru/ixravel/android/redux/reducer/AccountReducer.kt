/*
 * Reduces the account and referral slices of State. Each function returns the payload of its own
 * set action and otherwise keeps the value already in state, so every other action leaves the
 * slice unchanged.
 */
package ru.ixravel.android.redux.reducer

import ru.ixravel.android.network.responses.ReferralResponse
import ru.ixravel.android.network.responses.user.AccountResponse
import ru.ixravel.android.redux.Action
import ru.ixravel.android.redux.State
import ru.ixravel.android.redux.action.SetAccountResponse
import ru.ixravel.android.redux.action.SetReferralResponse

class AccountReducer {
    fun reduceAccountResponse(state: State, action: Action): AccountResponse? =
        if (action is SetAccountResponse) action.accountResponse
        else state.accountResponse

    fun reduceReferralResponse(state: State, action: Action): ReferralResponse? =
        if (action is SetReferralResponse) action.referralResponse
        else state.referralResponse
}
