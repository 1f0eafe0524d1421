/*
 * Binds one article preview into a parallax list row. getParallaxImageId tells the
 * ParallaxViewHolder base which image view backs backgroundImage, and bind fills that image and
 * three texts. A row click hands the preview to the listener supplied by the adapter.
 */
package ru.ixravel.android.screens.main.tilda

import android.view.View
import android.widget.TextView
import com.yayandroid.parallaxrecyclerview.ParallaxViewHolder
import ru.ixravel.android.R
import ru.ixravel.android.network.tilda.TildaArticlePreview
import ru.ixravel.android.screens.ImageLoader

class TildaArticleViewHolder(
        private val view: View,
        private val clickListener: (TildaArticlePreview) -> Unit) : ParallaxViewHolder(view) {

    override fun getParallaxImageId(): Int {
        return R.id.tilda_article_image_view
    }

    fun bind(articlePreview: TildaArticlePreview) {
        // backgroundImage is the base-class view resolved through the id returned above.
        ImageLoader.load(articlePreview.imageUrl, backgroundImage)

        view.findViewById<TextView>(R.id.title_text_view).apply {
            text = articlePreview.title
        }

        view.findViewById<TextView>(R.id.subtitle_text_view).apply {
            text = articlePreview.subtitle
        }

        view.findViewById<TextView>(R.id.date_text_view).apply {
            text = articlePreview.date
        }

        // The listener is set again on every bind, so a recycled row reports the preview it
        // currently shows.
        view.setOnClickListener { clickListener(articlePreview) }

        backgroundImage.reuse()
    }
}
