/*
 * Downloads shop web pages with Jsoup and turns their HTML into model objects, handing them out as
 * RxJava Singles that do the blocking work on the io scheduler. One call reads a listing page into
 * article previews. The other walks an article page's divs in document order and maps each known
 * block class to a typed component with its own running number. Site-relative links get a fixed
 * host prefix. Failures are printed and reported downstream as an error carrying one fixed
 * message, so callers see neither the cause nor partial results.
 */
package ru.ixravel.android.network.tilda

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.select.Elements
import java.io.IOException
import java.text.ParseException

/**
 * Holds no state beyond two constants, and each subscription to a returned Single fetches its page
 * again.
 */
class TildaParser {

    /**
     * The listing page address, fetched anew on every subscription to the preview Single.
     */
    private val tildaBaseUrl = "https://www.shop.example/info/t/kaknosit"
    /**
     * This one message replaces every caught failure in both methods, so the original exception
     * reaches only the printed stack trace.
     */
    private val errorMessage = "Ошибка загрузки данных"

    /**
     * Emits at most 40 previews in page order, or an empty list when no block matches.
     */
    fun getTildaArticlePreviews(): Single<List<TildaArticlePreview>> {
        return Single.create<List<TildaArticlePreview>> { emitter ->
            try {
                // This is a blocking network call, and it runs off the caller's thread only
                // because of the subscribeOn below.
                val doc: Document = Jsoup.connect(tildaBaseUrl).get()
                val articles: Elements = doc.getElementsByClass(
                    "t404__col t-col t-col_4 t-align_left "
                )
                // Every matched block is mapped first, and only then are the first 40 kept.
                // Elements.text() and attr() give empty strings when nothing matches, so a missing
                // part yields an empty field or a bare host prefix rather than an error.
                val result = articles.map { article ->
                    val url = "https://www.shop.example${
                        article.getElementsByClass("t404__link").attr("href")}"
                    val imageUrl = "https://www.shop.example${
                        article.getElementsByClass("t404__img t-bgimg").attr("data-original")}"
                    val title = article.getElementsByClass(
                        "t404__title t-heading t-heading_xs"
                    ).text()
                    val subtitle = article.getElementsByClass(
                        "t404__descr t-descr t-descr_xs"
                    ).text()
                    val date = article.getElementsByClass("t404__uptitle t-uptitle").text()
                    TildaArticlePreview(url, imageUrl, title, subtitle, date)
                }.take(40)
                emitter.onSuccess(result)
            } catch (e: IOException) {
                e.printStackTrace()
                // Only IOException is caught here, and its cause is replaced by the fixed message.
                emitter.onError(Throwable(errorMessage))
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Any Exception in the body is caught and turned into the fixed error. One malformed block
     * therefore fails the whole article instead of being skipped.
     */
    fun getTildaArticle(url: String): Single<TildaArticle> {
        return Single.create<List<TildaArticleComponent>> { emitter ->
            val components = ArrayList<TildaArticleComponent>()
            try {
                val doc: Document = Jsoup.connect(url).get()
                // Every div under the records container is visited in document order, so nested
                // blocks are seen as well as their parents.
                val divs: Elements = doc.getElementsByClass("t-records").select("div")
                // Each counter numbers one component kind on its own, starting at 1 through
                // pre-increment. A first t050 block, for example, gives Subtitle 1 and Paragraph
                // 1.
                var subtitleId = 0
                var dateId = 0
                var paragraphId = 0
                var imageId = 0
                var videoId = 0
                var productsId = 0
                var coverId = 0
                // Only the t046 branch sets this flag. Dates split from cover descriptions leave
                // it unset, so an article can hold more than one Date.
                var gotDate = false
                // A branch matches only when the whole class attribute equals its string exactly.
                // A div with other or extra classes adds nothing.
                divs.forEach { div ->
                    when (div.attr("class")) {
                        "t001__title t-title t-title_xl" -> {
                            components.add(
                                TildaArticleComponent.Subtitle(div.text(), ++subtitleId)
                            )
                        }
                        "t001__descr t-descr t-descr_xl t001__descr_center" -> {
                            components.add(
                                TildaArticleComponent.Subtitle(div.text(), ++subtitleId)
                            )
                        }
                        "t015" -> {
                            components.add(
                                TildaArticleComponent.Subtitle(div.text(), ++subtitleId)
                            )
                        }
                        "t050" -> {
                            // Both components are always added, even when the matched text is
                            // empty.
                            components.add(
                                TildaArticleComponent.Subtitle(
                                    div.getElementsByClass("t050__title t-title t-title_xxl").text(),
                                    ++subtitleId
                                )
                            )
                            components.add(
                                TildaArticleComponent.Paragraph(
                                    div.getElementsByClass("t050__descr t-descr t-descr_xxl").text(),
                                    ++paragraphId
                                )
                            )
                        }
                        // Only the first t046 block is taken as the article date
                        "t046" -> {
                            // Later t046 blocks add nothing at all, not even a paragraph.
                            if (!gotDate) {
                                try {
                                    components.add(
                                        TildaArticleComponent.Date(div.text(), ++dateId)
                                    )
                                    gotDate = true
                                } catch (e: ParseException) {
                                    components.add(
                                        TildaArticleComponent.Paragraph(div.text(), ++paragraphId)
                                    )
                                }
                            }
                        }
                        "t195" -> {
                            // text() joins the text of every matched element with spaces.
                            val text = div.getElementsByClass("t195__text t-text t-text_md").text()
                            if (text.isNotEmpty()) {
                                components.add(
                                    TildaArticleComponent.Paragraph(
                                        text,
                                        ++paragraphId
                                    )
                                )
                            }
                            // attr() on Elements reads the first element that has the attribute,
                            // so this block yields at most one image.
                            val imageUrl = div.getElementsByAttribute("content").attr("content")
                            if (imageUrl.isNotEmpty()) {
                                components.add(
                                    TildaArticleComponent.Image(
                                        listOf("https://www.shop.example$imageUrl"),
                                        ++imageId
                                    )
                                )
                            }
                        }
                        "t004" -> {
                            components.add(
                                TildaArticleComponent.Paragraph(div.text(), ++paragraphId)
                            )
                        }
                        "t795" -> {
                            val text = div.getElementsByClass(
                                "t795__title t-title t-title_xs t-margin_auto"
                            ).text()
                            if (text.isNotEmpty()) {
                                components.add(
                                    TildaArticleComponent.Subtitle(text, ++subtitleId)
                                )
                            }
                        }
                        "t107" -> {
                            // The image is added even when the attribute is missing. Its address
                            // is then just the host prefix.
                            components.add(
                                TildaArticleComponent.Image(
                                    listOf(
                                        "https://www.shop.example${div
                                            .getElementsByAttribute("data-original")
                                            .attr("data-original")
                                        }"
                                    ),
                                    ++imageId
                                )
                            )
                        }
                        "t667" -> {
                            // One Image holds both tiles, the left address first and the right
                            // second.
                            components.add(
                                TildaArticleComponent.Image(
                                    listOf(
                                        "https://www.shop.example${
                                            div.getElementsByClass("t667__tile t667__tile_left")
                                                .select("meta")
                                                .attr("content")
                                        }",
                                        "https://www.shop.example${
                                            div.getElementsByClass("t667__tile t667__tile_right")
                                                .select("meta")
                                                .attr("content")
                                        }"
                                    ),
                                    ++imageId
                                )
                            )
                        }
                        "t776" -> {
                            // Products without any price are skipped
                            val products = div.getElementsByAttribute("data-product-lid").map {
                                TildaProduct(
                                    id = it.getElementsByAttribute("href").attr("href")
                                        .split("/")[4],
                                    imageUrl = "https://www.shop.example${
                                        it.getElementsByAttribute("data-original")
                                            .attr("data-original")
                                    }",
                                    title = it.getElementsByClass("t776__title").text(),
                                    discountedPrice = it.getElementsByClass(
                                        "t776__price-value js-product-price"
                                    ).text(),
                                    price = it.getElementsByClass(
                                        "t776__price_old t776__price-item t-name t-name_xs"
                                    ).text()
                                )
                            }.filter { it.price.isNotEmpty() || it.discountedPrice.isNotEmpty() }
                               .let { TildaArticleComponent.Products(it, ++productsId) }
                            // The Products component is added even when filtering removed every
                            // product, so its list can be empty.
                            components.add(products)
                        }
                        "t121" -> {
                            // The id comes from the first matching element, or is empty when there
                            // is none.
                            components.add(
                                TildaArticleComponent.Video(
                                    div.getElementsByClass("t-video-lazyload t-width t-width_10")
                                        .attr("data-videolazy-id"),
                                    ++videoId
                                )
                            )
                        }
                        "t-cover" -> {
                            // A cover adds its components in this order: the Cover, an optional
                            // Subtitle, then a Paragraph and a Date taken from the description.
                            components.add(
                                TildaArticleComponent.Cover(
                                    "https://www.shop.example${div
                                        .getElementsByAttribute("data-content-cover-bg")
                                        .attr("data-content-cover-bg")
                                    }",
                                    ++coverId
                                )
                            )
                            div.getElementsByClass("t102__title t-title").text().let {
                                if (it != null && it.isNotEmpty()) components.add(
                                    TildaArticleComponent.Subtitle(it, ++subtitleId)
                                )
                            }
                            div.getElementsByClass(
                                "t102__descr t-descr t-descr_md"
                            ).text().let {
                                if (it != null && it.isNotEmpty()) {
                                    // The description ends with a date in its last 13 characters
                                    try {
                                        // The last 13 characters are split off. For a 30-character
                                        // text, the paragraph is 0..16 and the date is 17..28,
                                        // dropping the final character. A text shorter than 13
                                        // characters is kept whole as a paragraph with no date.
                                        if (it.length < 13) {
                                            components.add(
                                                TildaArticleComponent.Paragraph(it, ++paragraphId)
                                            )
                                            // return@let leaves only this lambda, so the forEach
                                            // goes on with the next div.
                                            return@let
                                        }
                                        val description = it.substring(0, it.length - 13)
                                        components.add(
                                            TildaArticleComponent.Paragraph(
                                                description,
                                                ++paragraphId
                                            )
                                        )
                                        val date = it.substring(it.length - 13, it.length - 1)
                                        components.add(
                                            TildaArticleComponent.Date(date, ++dateId)
                                        )
                                    } catch (e: ParseException) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        }
                    }
                }
                // Drops subtitles and paragraphs whose lowercased text equals one fixed heading.
                // Ids are not renumbered afterwards, so if Subtitle 1 is removed, Subtitle 2 comes
                // first.
                val filteredComponents = components.filter {
                    when (it) {
                        is TildaArticleComponent.Subtitle -> it.text.lowercase() != "блог о моде"
                        is TildaArticleComponent.Paragraph -> it.text.lowercase() != "блог о моде"
                        else -> true
                    }
                }
                emitter.onSuccess(filteredComponents)
            } catch (e: Exception) {
                e.printStackTrace()
                emitter.onError(Throwable(errorMessage))
            }
        }.map { TildaArticle(it) }.subscribeOn(Schedulers.io())
    }
}
