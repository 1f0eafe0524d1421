/*
 * Reduces push offers, the promo activation response and the unread-notification flag. Marking
 * pushes as seen feeds back into the flag: after SetPushesAsSeen, if every push in the updated
 * list is seen, the reducer dispatches DropHasUnreadNotifications to the Store, and
 * reduceHasUnreadNotifications then sets the flag to false.
 */
package ru.ixravel.android.redux.reducer

import ru.ixravel.android.models.Offer
import ru.ixravel.android.network.responses.PostPromoCodeActivationResponse
import ru.ixravel.android.redux.Action
import ru.ixravel.android.redux.Store
import ru.ixravel.android.redux.action.DropHasUnreadNotifications
import ru.ixravel.android.redux.action.SetBaseResponse
import ru.ixravel.android.redux.action.SetMainScreenDataResponse
import ru.ixravel.android.redux.action.SetOffers
import ru.ixravel.android.redux.action.SetPromoCouponActivated
import ru.ixravel.android.redux.action.SetPushesAsSeen

class PushOfferReducer {

    fun reducePushOffers(state: List<Offer>?, action: Action): List<Offer>? =
        if (action is SetOffers) action.offers
        else if (action is SetPushesAsSeen) state?.map { push ->
            if (push.id in action.ids) {
                // Sets seen on the existing Offer objects instead of building new ones, so the
                // returned list holds the same instances as the old state.
                push.seen = true
            }
            push
        }.also {
            // Once every push has been seen there is nothing unread left
            val allPushesSeen = it?.all { offer -> offer.seen } ?: false
            // A null state yields false here, so nothing is dispatched; an empty list counts as
            // all seen and does dispatch.
            if (allPushesSeen) Store.dispatch(DropHasUnreadNotifications())
        }
        else state

    fun reducePromo(state: PostPromoCodeActivationResponse?, action: Action): PostPromoCodeActivationResponse? =
        if (action is SetPromoCouponActivated) action.response
        else state

    /**
     * SetBaseResponse with no account sets the flag to false, while SetMainScreenDataResponse
     * always reads it from its account.
     */
    fun reduceHasUnreadNotifications(state: Boolean, action: Action): Boolean =
        if (action is SetBaseResponse) (action.baseResponse.account?.hasUnreadNotifications() ?: false)
        else if (action is SetMainScreenDataResponse) action.mainScreenDataResponse.account.hasUnreadNotifications()
        else if (action is DropHasUnreadNotifications) false
        else state
}
