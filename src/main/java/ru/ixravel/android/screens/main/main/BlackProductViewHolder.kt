/*
 * Binds one product to a Black Friday list row: image, retail and current price, a discount badge,
 * and a tap that opens the product card. The four views are looked up once in the constructor and
 * reused on every bind, so each branch sets content or visibility explicitly to clear what a
 * previous product left.
 */
package ru.ixravel.android.screens.main.main

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.crashlytics.FirebaseCrashlytics

import ru.ixravel.android.MainActivity
import ru.ixravel.android.R
import ru.ixravel.android.models.Product
import ru.ixravel.android.screens.ImageLoader
import ru.ixravel.android.screens.Router
import ru.ixravel.android.screens.product.view.ProductCardFragmentArguments
import ru.ixravel.android.utils.StringUtils

class BlackProductViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
    private val productImageView = view.findViewById<ImageView>(R.id.image_view_product_image)
    private val priceTextView = view.findViewById<TextView>(R.id.text_view_price)
    private val discountedPriceTextView = view.findViewById<TextView>(R.id.text_view_discounted_price)
    private val blackFridayDiscountTextView = view.findViewById<TextView>(R.id.black_friday_discount_text_view)

    fun bind(product: Product) {
        // Without an image source the placeholder is set directly, so a recycled row does not keep
        // the previous product's picture.
        if (product.imgSrc != null) {
            ImageLoader.load(product.imgSrc, productImageView, R.drawable.image_placeholder, 2)
        } else {
            productImageView.setImageResource(R.drawable.image_placeholder)
        }

        // Retail price is shown struck through only when it differs from the actual price
        if (product.price.value != product.priceRetail.value) {
            priceTextView.text = StringUtils.formSum(product.priceRetail)
            // The strike-through flag is OR-ed into the existing paint flags so any other text
            // flags stay set.
            priceTextView.paintFlags = priceTextView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            priceTextView.visibility = View.VISIBLE
        } else {
            priceTextView.visibility = View.GONE
        }

        discountedPriceTextView.text = StringUtils.formSum(product.price)

        // A currency discount takes precedence, and the percentage rate is used only when that
        // amount is null. A zero or negative amount hides the badge instead of falling back to the
        // rate.
        if (product.discountAmountInCurrency != null) {
            if (product.discountAmountInCurrency!!.value > 0) {
                blackFridayDiscountTextView.text = "-" + StringUtils.formSum(product.discountAmountInCurrency!!)
                blackFridayDiscountTextView.visibility = View.VISIBLE
            } else {
                blackFridayDiscountTextView.visibility = View.GONE
            }
        } else {
            val discountRate = product.discountRate
            // The rate must exceed 10 to show, and toInt drops any fraction: a rate of 15.7 shows
            // "-15%", while exactly 10 hides the badge.
            if (discountRate > 10) {
                blackFridayDiscountTextView.text = "-" + discountRate.toInt() + "%"
                blackFridayDiscountTextView.visibility = View.VISIBLE
            } else {
                blackFridayDiscountTextView.visibility = View.GONE
            }
        }

        view.setOnClickListener {
            // The custom key records which list the product card was opened from, before
            // navigating with the product's SKU as the argument.
            FirebaseCrashlytics.getInstance().setCustomKey("open_product_from", "BlackProductViewHolder")
            MainActivity.router.to(Router.Screen.PRODUCT).withArguments(ProductCardFragmentArguments(product.skuNumber)).withAnimation(Router.Animation.SLIDE_FROM_RIGHT).navigate()
        }
    }
}
