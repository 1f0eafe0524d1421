/*
 * Models an article body as a sealed set of block types, each carrying an integer position passed
 * up to the base class. Subtypes hold a cover URL, text, image URLs, a video link, a product list
 * or a date. Only Date does work of its own: it converts its raw string once, at construction, so
 * a malformed date fails when the object is built rather than when it is read.
 */
package ru.ixravel.android.network.tilda

import java.text.SimpleDateFormat
import java.util.Locale

sealed class TildaArticleComponent(val position: Int) {
    class Cover(
        val url: String,
        position: Int
    ) : TildaArticleComponent(position)

    class Subtitle(
        val text: String,
        position: Int
    ) : TildaArticleComponent(position)

    class Paragraph(
        val text: String,
        position: Int
    ) : TildaArticleComponent(position)

    class Image(
        val urls: List<String>,
        position: Int
    ) : TildaArticleComponent(position)

    class Video(
        val youtubeLink: String,
        position: Int
    ) : TildaArticleComponent(position)

    class Products(
        val products: List<TildaProduct>,
        position: Int
    ) : TildaArticleComponent(position)

    class Date(
        date: String,
        position: Int
    ) : TildaArticleComponent(position) {
        // Takes the leading "dd.MM.yyyy" token and reformats it as a Russian day, month and weekday.
        val date: String = date.split(" ").let {
            // Only the first space-separated token is parsed, so "05.03.2021 10:00" keeps just
            // "05.03.2021"; an unparseable token makes parse throw ParseException.
            SimpleDateFormat("dd.MM.yyyy", Locale.ROOT)
                .parse(it[0])
                .let { date ->
                    SimpleDateFormat("dd MMMM, EEEE", Locale("ru", "RU"))
                        .format(date)
                }
        }
    }
}
