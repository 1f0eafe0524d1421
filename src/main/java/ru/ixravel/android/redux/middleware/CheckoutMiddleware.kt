/*
 * Keeps the basket in step with session and cart changes by dispatching follow-up actions to the
 * Store from inside apply. Login, application start and adding a product from the products screen
 * each trigger a basket fetch. Removing the last product sets the basket response to null. The
 * incoming action is returned unchanged.
 */
package ru.ixravel.android.redux.middleware

import ru.ixravel.android.redux.Action
import ru.ixravel.android.redux.Middleware
import ru.ixravel.android.redux.State
import ru.ixravel.android.redux.Store
import ru.ixravel.android.redux.action.AddProductToCartFromProductsScreen
import ru.ixravel.android.redux.action.ApplicationStart
import ru.ixravel.android.redux.action.Authenticate
import ru.ixravel.android.redux.action.FetchBasket
import ru.ixravel.android.redux.action.RemovedLastProductFromBasket
import ru.ixravel.android.redux.action.SetBasketResponse

class CheckoutMiddleware : Middleware {
    override fun apply(state: State, action: Action): Action {
        when (action) {
            is Authenticate -> {
                Store.dispatch(FetchBasket())
            }
            is ApplicationStart -> {
                Store.dispatch(FetchBasket())
            }
            is AddProductToCartFromProductsScreen -> {
                Store.dispatch(FetchBasket())
            }
            is RemovedLastProductFromBasket -> {
                Store.dispatch(SetBasketResponse(null))
            }
        }
        return action
    }
}
