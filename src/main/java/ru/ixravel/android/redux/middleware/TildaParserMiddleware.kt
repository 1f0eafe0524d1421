/*
 * Turns Tilda fetch actions into asynchronous parser calls. When each call finishes, it dispatches
 * either the parsed result or a SetError action.
 */
package ru.ixravel.android.redux.middleware

import ru.ixravel.android.network.tilda.TildaParser
import ru.ixravel.android.redux.Action
import ru.ixravel.android.redux.Middleware
import ru.ixravel.android.redux.State
import ru.ixravel.android.redux.Store
import ru.ixravel.android.redux.action.FetchTildaArticle
import ru.ixravel.android.redux.action.FetchTildaArticlePreviews
import ru.ixravel.android.redux.action.SetError
import ru.ixravel.android.redux.action.SetTildaArticle
import ru.ixravel.android.redux.action.SetTildaBlogArticlePreviews

class TildaParserMiddleware : Middleware {

    private val tildaParser = TildaParser()

    override fun apply(state: State, action: Action): Action {

        when (action) {

            is FetchTildaArticlePreviews -> {
                // The subscription starts here and apply does not wait for it. Success dispatches
                // the previews, and failure passes the throwable to SetError.
                tildaParser.getTildaArticlePreviews().subscribe(
                        { Store.dispatch(SetTildaBlogArticlePreviews(it)) },
                        { Store.dispatch(SetError(it)) }
                )
            }

            is FetchTildaArticle -> {
                // The article is fetched by the URL carried in the action. Failure uses the same
                // SetError action as the previews branch.
                tildaParser.getTildaArticle(action.url).subscribe(
                        { Store.dispatch(SetTildaArticle(it)) },
                        { Store.dispatch(SetError(it)) }
                )
            }

        }

        // Returns the action unchanged, so it moves on while the fetch runs.
        return action
    }
}
