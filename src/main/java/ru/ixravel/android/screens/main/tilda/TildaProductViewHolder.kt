/*
 * Binds one Tilda product into a recycled card view. The image is preloaded asynchronously and
 * shown at half size, and the prices are reduced to digits plus a ruble sign. A tap opens the
 * product card screen through the router. The image view is tagged with the URL before loading
 * starts, so a late callback from an earlier binding of the same recycled view can tell that it no
 * longer applies.
 */
package ru.ixravel.android.screens.main.tilda

import android.graphics.Bitmap
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.crashlytics.FirebaseCrashlytics

import ru.ixravel.android.MainActivity
import ru.ixravel.android.R
import ru.ixravel.android.network.tilda.TildaProduct
import ru.ixravel.android.screens.ImageLoader
import ru.ixravel.android.screens.Router
import ru.ixravel.android.screens.product.view.ProductCardFragmentArguments

class TildaProductViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

    fun bind(product: TildaProduct) {
        // The tag uses the image view's own id as its key, and it must be set before preload
        // starts so the callback compares against the most recently bound URL.
        view.findViewById<ImageView>(R.id.tilda_product_image).setTag(R.id.tilda_product_image, product.imageUrl)
        ImageLoader.preload(view.context, product.imageUrl) {
            val imageView = view.findViewById<ImageView>(R.id.tilda_product_image)
            // If the holder was rebound to another product while this load was running, the tag
            // differs and the bitmap is dropped.
            if (imageView.getTag(R.id.tilda_product_image) != product.imageUrl) return@preload
            // Each side is halved with integer division, so an 801x600 bitmap becomes 400x300.
            imageView.setImageBitmap(Bitmap.createScaledBitmap(it, it.width / 2, it.height / 2, false))
        }

        view.findViewById<TextView>(R.id.title_text_view).text = product.title
        // Every non-digit character is stripped before the ruble sign is appended, so "1 290 р."
        // is shown as "1290 ₽".
        view.findViewById<TextView>(R.id.price_text).text = product.discountedPrice.replace("[^0-9]".toRegex(), "") + " \u20BD"

        view.findViewById<TextView>(R.id.oldPrice_text).apply {
            text = product.price.replace("[^0-9]".toRegex(), "") + " \u20BD"
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }

        view.findViewById<View>(R.id.clickable_view).setOnClickListener {
            // Sets a Crashlytics custom key before navigating, so later crash reports carry the
            // screen the product card was opened from.
            FirebaseCrashlytics.getInstance().setCustomKey("open_product_from", "TildaProductViewHolder")
            MainActivity.router.to(Router.Screen.PRODUCT)
                .withArguments(ProductCardFragmentArguments(product.id))
                .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
                .navigate()
        }

    }
}
