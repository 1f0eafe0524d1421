/*
 * Holds blog state: the article preview list, the current article and a boolean flag. Each is
 * replaced wholesale by its matching Set action and kept as it is for any other action.
 */
package ru.ixravel.android.redux.reducer

import ru.ixravel.android.network.tilda.TildaArticle
import ru.ixravel.android.network.tilda.TildaArticlePreview
import ru.ixravel.android.redux.Action
import ru.ixravel.android.redux.action.SetFullscreenTildaBlogPhotoExplained
import ru.ixravel.android.redux.action.SetTildaArticle
import ru.ixravel.android.redux.action.SetTildaBlogArticlePreviews

class TildaBlogReducer {
    fun reduceTildaArticlePreviews(state: List<TildaArticlePreview>?, action: Action): List<TildaArticlePreview>? =
        if (action is SetTildaBlogArticlePreviews) action.tildaBlogArticlePreviews
        else state

    fun reduceTildaArticle(state: TildaArticle?, action: Action): TildaArticle? =
        if (action is SetTildaArticle) action.tildaArticle
        else state

    /**
     * The flag follows action.explained, so it can be turned off again as well as on.
     */
    fun reduceFullscreenTildaBlogPhotoExplained(state: Boolean, action: Action): Boolean =
        if (action is SetFullscreenTildaBlogPhotoExplained) action.explained
        else state
}
