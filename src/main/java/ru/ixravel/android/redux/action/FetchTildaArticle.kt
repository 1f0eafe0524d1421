/*
 * Action carrying the url of a single article.
 */
package ru.ixravel.android.redux.action

import ru.ixravel.android.redux.Action

class FetchTildaArticle(val url: String) : Action()
