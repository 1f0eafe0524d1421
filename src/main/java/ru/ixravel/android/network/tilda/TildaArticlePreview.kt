/*
 * Holds the article and image URLs plus the title, subtitle and date text summarizing one article.
 */
package ru.ixravel.android.network.tilda

data class TildaArticlePreview(
    val articleUrl: String,
    val imageUrl: String,
    val title: String,
    val subtitle: String,
    val date: String
)
