/*
 * RxJava consumer that dispatches FetchSearchSuggestions to the Store for every search criterion
 * string it receives.
 */
package ru.ixravel.android.screens.products

import io.reactivex.functions.Consumer
import ru.ixravel.android.redux.Store
import ru.ixravel.android.redux.action.FetchSearchSuggestions

internal object SearchCriterionConsumer: Consumer<String> {
    override fun accept(criterion: String) {
        Store.dispatch(FetchSearchSuggestions(criterion))
    }
}
