/*
 * Action carrying a nullable ReferralResponse, so null is a permitted payload value.
 */
package ru.ixravel.android.redux.action

import ru.ixravel.android.network.responses.ReferralResponse
import ru.ixravel.android.redux.Action

class SetReferralResponse(
    val referralResponse: ReferralResponse?,
) : Action()
