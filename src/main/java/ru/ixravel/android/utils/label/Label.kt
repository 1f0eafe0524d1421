/*
 * Shows at most one product badge. All five views are hidden first. The candidates are then tried
 * in a fixed priority of diamond, express, price guarantee, exclusive and immunity, and the checks
 * stop at the first one that becomes visible. The TextView extension passes each text check on to
 * TextLabel.
 */
package ru.ixravel.android.utils.label

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import ru.ixravel.android.models.Product

class Label {
    companion object {
        @JvmStatic
        fun setVisibility(
            ivDiamond: ImageView,
            tvExpressDelivery: TextView,
            tvPriceGuarantee: TextView,
            tvExclusive: TextView,
            tvImmunity: TextView,
            product: Product
        ) {
            // The helpers only ever set VISIBLE, so a badge from an earlier product would stay
            // visible on reused views without this reset.
            ivDiamond.visibility = View.GONE
            tvExpressDelivery.visibility = View.GONE
            tvPriceGuarantee.visibility = View.GONE
            tvExclusive.visibility = View.GONE
            tvImmunity.visibility = View.GONE
            // Only the first matching label, in this order, is shown
            if (!Diamond.setVisibility(ivDiamond, product)) {
                // && short-circuits. For brandFlag "priceGuarantee", express returns false and
                // priceGuarantee returns true, so exclusive and immunity are never checked.
                if (
                    !tvExpressDelivery.setVisibility(product, "express") &&
                    !tvPriceGuarantee.setVisibility(product, "priceGuarantee") &&
                    !tvExclusive.setVisibility(product, "exclusive")
                ) {
                    tvImmunity.setVisibility(product, "immunity")
                }
            }
        }

        fun TextView.setVisibility(product: Product, flag: String): Boolean {
            return TextLabel.setVisibility(this, product, flag)
        }
    }
}
