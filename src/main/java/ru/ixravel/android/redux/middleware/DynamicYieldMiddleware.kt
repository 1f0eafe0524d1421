/*
 * Loads product recommendations whenever products are fetched or filters are applied, keyed by the
 * category facet of the action's filter parameters. Each request first cancels any earlier one
 * held in the shared CompositeDisposable and dispatches a reset. It then dispatches either the
 * loaded recommendations or an error back to the Store.
 */
package ru.ixravel.android.redux.middleware

import io.reactivex.disposables.CompositeDisposable

import ru.ixravel.android.redux.Action
import ru.ixravel.android.redux.Middleware
import ru.ixravel.android.redux.State
import ru.ixravel.android.redux.Store
import ru.ixravel.android.redux.action.ApplyFilters
import ru.ixravel.android.redux.action.FetchProducts
import ru.ixravel.android.redux.action.ResetRecommendationsForProducts
import ru.ixravel.android.redux.action.SetError
import ru.ixravel.android.redux.action.SetRecommendationsForProducts
import ru.ixravel.android.service.DynamicYieldService

class DynamicYieldMiddleware : Middleware {
    /**
     * Holds at most the one recommendation request started last, since every fetch clears it
     * before adding its own.
     */
    private val compositeDisposable = CompositeDisposable()

    override fun apply(state: State, action: Action): Action {
        when (action) {
            is FetchProducts -> {
                fetchRecommendations(action.filterParameters.categoryFacet)
            }
            is ApplyFilters -> {
                fetchRecommendations(action.filterParameters.categoryFacet)
            }
        }

        return action
    }

    private fun fetchRecommendations(categoryFacet: String?) {
        // Drop any recommendation request still in flight
        compositeDisposable.clear()

        // Resetting before the new request clears the previous category's recommendations while
        // the new ones load.
        Store.dispatch(ResetRecommendationsForProducts())

        val disposable = DynamicYieldService.getCategoryProducts(categoryFacet)
            .subscribe(
                { Store.dispatch(SetRecommendationsForProducts(it)) },
                { Store.dispatch(SetError(it)) }
            )

        compositeDisposable.add(disposable)
    }

    /**
     * Follows the same cancel, reset and dispatch sequence, but is keyed by a strategy name; it
     * shares the same CompositeDisposable, so a strategy request and a category request cancel
     * each other.
     */
    private fun fetchRecommendationsByStrategy(strategy: String) {
        compositeDisposable.clear()

        Store.dispatch(ResetRecommendationsForProducts())

        val disposable = DynamicYieldService.getRecommendedProducts(strategy)
            .subscribe(
                { Store.dispatch(SetRecommendationsForProducts(it)) },
                { Store.dispatch(SetError(it)) }
            )

        compositeDisposable.add(disposable)
    }
}
