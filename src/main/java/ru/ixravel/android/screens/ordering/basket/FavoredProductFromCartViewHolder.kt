/*
 * Fills one reusable list row for a favored cart product with its image, a "name brand" line, a
 * bottom divider, an optional remove button and a tap that opens the product card. Both
 * favored-product adapters share this holder. They pass closingPosition as true for the last row
 * and pass an onRemove callback only from the editable list. Because RecyclerView reuses holders,
 * bind clears the image and text before filling them, so a row does not keep the previous
 * product's data.
 */
package ru.ixravel.android.screens.ordering.basket

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.crashlytics.FirebaseCrashlytics

import ru.ixravel.android.MainActivity
import ru.ixravel.android.R
import ru.ixravel.android.screens.ImageLoader
import ru.ixravel.android.screens.Router
import ru.ixravel.android.screens.product.view.ProductCardFragmentArguments

class FavoredProductFromCartViewHolder(
    private val view: View
) : RecyclerView.ViewHolder(view) {

    fun bind(
        product: FavoredProductFromCart,
        closingPosition: Boolean,
        onRemove: ((Int) -> Unit)? = null
    ) {
        view.findViewById<ImageView>(R.id.product_image).setImageDrawable(null)
        product.imageDetail?.let {
            ImageLoader.load(it, view.findViewById<ImageView>(R.id.product_image))
        }

        view.findViewById<TextView>(R.id.description_text_view).text = ""
        // Text is set only when both name and brand are non-null; if either is null, the row keeps
        // the empty string set just above.
        product.name?.let { name ->
            product.brand?.let { brand ->
                view.findViewById<TextView>(R.id.description_text_view).text = "$name $brand"
            }
        }

        view.findViewById<View>(R.id.bottom_divider_view).visibility =
            if (closingPosition) View.VISIBLE else View.GONE
        if (onRemove != null) {
            // adapterPosition is read when the click happens, not at bind time, so after earlier
            // rows are removed the callback still receives this row's current index.
            view.findViewById<View>(R.id.close_image_button).setOnClickListener { onRemove(adapterPosition) }
        } else {
            view.findViewById<View>(R.id.close_image_button).visibility = View.GONE
        }

        view.setOnClickListener {
            // The custom key is set before navigating, so any later crash report records which
            // list opened the product.
            FirebaseCrashlytics.getInstance().setCustomKey(
                "open_product_from",
                "FavoredProductFromCartViewHolder")
            // Without a skuNumber the tap only sets the Crashlytics key and opens nothing.
            product.skuNumber?.let { skuNumber ->
                MainActivity.router
                    .to(Router.Screen.PRODUCT)
                    .withArguments(ProductCardFragmentArguments(skuNumber))
                    .navigate()
            }
        }
    }
}
