/*
 * Action carrying a nullable TildaArticle, so null is a permitted payload value.
 */
package ru.ixravel.android.redux.action

import ru.ixravel.android.network.tilda.TildaArticle
import ru.ixravel.android.redux.Action

class SetTildaArticle(
    val tildaArticle: TildaArticle?,
) : Action()
