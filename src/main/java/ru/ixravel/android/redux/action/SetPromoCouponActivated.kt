/*
 * Action carrying a non-null PostPromoCodeActivationResponse under the property name response,
 * unchanged.
 */
package ru.ixravel.android.redux.action

import ru.ixravel.android.network.responses.PostPromoCodeActivationResponse
import ru.ixravel.android.redux.Action

class SetPromoCouponActivated(
    val response: PostPromoCodeActivationResponse,
) : Action()
