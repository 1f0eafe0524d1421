/*
 * Action carrying a List of TildaArticlePreview from the network tilda package, empty allowed.
 */
package ru.ixravel.android.redux.action

import ru.ixravel.android.network.tilda.TildaArticlePreview
import ru.ixravel.android.redux.Action

class SetTildaBlogArticlePreviews(
    val tildaBlogArticlePreviews: List<TildaArticlePreview>,
) : Action()
