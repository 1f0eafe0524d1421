/*
 * Fills a checkout upsell row from a DYProduct whose fields may each be null, and reports the
 * product to Dynamic Yield as seen on every bind. Holders are recycled, so each field is first
 * reset: the image is cleared, the texts are nulled and the old price is hidden. Only then is each
 * field filled from its non-null value, so nothing from a previously bound product stays visible.
 * A tap is forwarded to the callback supplied by the adapter.
 */
package ru.ixravel.android.screens.ordering

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.ixravel.android.R
import ru.ixravel.android.screens.ImageLoader
import ru.ixravel.android.service.DYProduct
import ru.ixravel.android.service.DynamicYieldService

class DYUpsellProductViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

    fun bind(product: DYProduct, onProductTap: (DYProduct) -> Unit) {
        // Отправляем DY информацию о показе продукта
        product.sku?.let {
            // Runs on every bind, so scrolling back to a row reports it again. Nothing is sent
            // when sku is null.
            DynamicYieldService.recommendationVisited(
                widgetId = DynamicYieldService.getCheckoutRecommendationWidgetId(),
                productIds = listOf(it)
            )
        }

        // Clears the previous product's image before a new load begins.
        view.findViewById<ImageView>(R.id.image_view).setImageDrawable(null)
        product.imageUrl?.let {
            // With a null url the image view stays empty.
            ImageLoader.load(
                imageUrl = it,
                imageView = view.findViewById(R.id.image_view)
            )
        }
        view.findViewById<TextView>(R.id.discounted_price_text_view).text = null
        // The crossed-out price stays hidden unless both prices are present and differ. When
        // discountedPrice is null, price is never shown.
        view.findViewById<TextView>(R.id.price_text_view).visibility = View.GONE
        product.discountedPrice?.let { discountedPrice ->
            view.findViewById<TextView>(R.id.discounted_price_text_view).apply {
                text = "$discountedPrice \u20BD"
            }
            product.price?.let { price ->
                if (price != discountedPrice) {
                    view.findViewById<TextView>(R.id.price_text_view).apply {
                        visibility = View.VISIBLE
                        text = "$price \u20BD"
                        paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    }
                } else {
                    view.findViewById<TextView>(R.id.price_text_view).apply {
                        visibility = View.GONE
                    }
                }
            }

        }
        view.findViewById<TextView>(R.id.description_text_view).text = null
        product.name?.let {
            view.findViewById<TextView>(R.id.description_text_view).apply {
                text = it
            }
        }
        // The listener is replaced on each bind, so it always captures the product currently
        // shown.
        view.setOnClickListener {
            onProductTap(product)
        }
    }
}
