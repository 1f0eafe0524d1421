/*
 * Wraps an article as the list of its typed component blocks.
 */
package ru.ixravel.android.network.tilda

data class TildaArticle(
    val components: List<TildaArticleComponent>
)
