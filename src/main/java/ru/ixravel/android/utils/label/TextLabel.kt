/*
 * Shows a text badge only when product.brandFlag equals the given flag exactly, and returns
 * whether it did. A mismatch leaves visibility unchanged.
 */
package ru.ixravel.android.utils.label

import android.view.View
import android.widget.TextView
import ru.ixravel.android.models.Product

class TextLabel {
    companion object {
        @JvmStatic
        fun setVisibility(
            textView: TextView,
            product: Product,
            flag: String
        ): Boolean {
            if (product.brandFlag == flag) {
                textView.visibility = View.VISIBLE
                return true
            }
            return false
        }
    }
}
