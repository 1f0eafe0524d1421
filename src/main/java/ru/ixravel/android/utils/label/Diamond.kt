/*
 * Handles the treasure label for a product. It shows the diamond image, and it centers the image
 * counter with no start margin, only when product.treasure is true.
 */
package ru.ixravel.android.utils.label

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import ru.ixravel.android.models.Product
import ru.ixravel.android.screens.product.view.ProductImagesCounterView

class Diamond {
    companion object {
        @JvmStatic
        fun setVisibility(ivDiamond: ImageView, product: Product): Boolean {
            // Comparing with true treats both null and false as not a treasure. This method never
            // hides the view; Label resets it first. The return value tells Label whether to skip
            // the text labels.
            if (product.treasure == true) {
                ivDiamond.visibility = View.VISIBLE
                return true
            }
            return false
        }

        @JvmStatic
        fun setProductImagesCounterViewGravity(
            productImagesCounterView: ProductImagesCounterView,
            product: Product
        ) {
            if (product.treasure == true) {
                // The cast assumes the counter's layout params are LinearLayout params and throws
                // ClassCastException otherwise.
                val params = productImagesCounterView.layoutParams as LinearLayout.LayoutParams
                params.gravity = Gravity.CENTER_HORIZONTAL
                params.marginStart = 0
            }
        }
    }
}
