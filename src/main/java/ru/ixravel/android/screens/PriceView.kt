/*
 * Renders a product's price row in an inflated layout, showing one, two or three price texts plus
 * a badge or comment line depending on the model, the remote flags in Store state and the applied
 * discounts. Each setProduct overload writes straight to child views found by id. Branches set
 * visibility, color and strike-through on the views they touch, because the same view can be
 * rebound to another product and would otherwise keep the earlier state. The Product and
 * SimilarColor overloads follow the same order: old price first, then the current price, then
 * either the third-price layout or the final-price and comment layout. The DYProduct overload
 * fills only the two basic price texts.
 */
package ru.ixravel.android.screens

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import ru.ixravel.android.R
import ru.ixravel.android.models.Product
import ru.ixravel.android.network.responses.ProductResponse
import ru.ixravel.android.redux.Store
import ru.ixravel.android.service.DYProduct
import ru.ixravel.android.utils.StringUtils

/**
 * Each of the three constructors passes its arguments to the matching ConstraintLayout constructor
 * and then calls init. The children therefore exist before any setProduct call, whether the view
 * is built in code or from XML.
 */
class PriceView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    /**
     * Shorthand for the three-argument form with shouldAccentEuroSale set to true, so the euro
     * sale tag may be shown.
     */
    fun setProduct(product: Product, onThirdPriceClicked: (() -> Unit)?) {
        setProduct(product, onThirdPriceClicked, true)
    }

    /**
     * onThirdPriceClicked may be null, and then tapping the third price does nothing.
     * shouldAccentEuroSale decides only whether the euro sale tag is shown, not whether the euro
     * price color is used.
     */
    fun setProduct(product: Product, onThirdPriceClicked: (() -> Unit)?, shouldAccentEuroSale: Boolean) {

        // This block writes each price field and every applied discount to the debug log under one
        // tag, printing NULL or EMPTY for a missing or empty list. It does not change any view.
        Log.d("THIRD_PRICE_TEST", "Product RECEIVED ===============================")
        Log.d("THIRD_PRICE_TEST", "retailPrice  "+product.retailPrice)
        Log.d("THIRD_PRICE_TEST", "shopPrice  "+product.shopPrice)
        Log.d("THIRD_PRICE_TEST", "priceRetail  "+product.priceRetail)
        Log.d("THIRD_PRICE_TEST", "price  "+product.price)
        Log.d("THIRD_PRICE_TEST", "discountRate  "+product.discountRate)
        Log.d("THIRD_PRICE_TEST", "discount  "+product.discount)
        Log.d("THIRD_PRICE_TEST", "finalPrice  "+product.isFinalPrice)
        Log.d("THIRD_PRICE_TEST", "cashlessPrice  "+product.cashlessPrice)
        Log.d("THIRD_PRICE_TEST", "cashlessDiscountValue  "+product.cashlessDiscountValue)
        Log.d("THIRD_PRICE_TEST", "APPLIED DISCOUNT:")
        if (product.appliedDiscounts != null) {
                if (product.appliedDiscounts!!.size > 0) {
                    for (it in product.appliedDiscounts!!) {
                        Log.d("THIRD_PRICE_TEST", "    "+it)
                    }
                } else {
                    Log.d("THIRD_PRICE_TEST", "EMPTY")
                }
            } else {
                Log.d("THIRD_PRICE_TEST", "NULL")
            }
        Log.d("THIRD_PRICE_TEST", "discountedPrice  "+product.discountedPrice)
        Log.d("THIRD_PRICE_TEST", "discountedPriceWithoutPrepayment  "+product.discountedPriceWithoutPrepayment)
        Log.d("THIRD_PRICE_TEST", "discountComment  "+product.discountComment)
        Log.d("THIRD_PRICE_TEST", "priceYouSave  "+product.priceYouSave)
        Log.d("THIRD_PRICE_TEST", "economy  "+product.economy)
        Log.d("THIRD_PRICE_TEST", "blackFridayEconomy  "+product.blackFridayEconomy)
        Log.d("THIRD_PRICE_TEST", "couponDiscountPrice  "+product.couponDiscountPrice)
        Log.d("THIRD_PRICE_TEST", "promocode  "+product.promocode)

        // Only value is compared. When retail and price are equal, the old-price view is emptied,
        // so a reused view drops the previous product's old price.
        if (product.priceRetail.value != product.price.value) {
            findViewById<TextView>(R.id.price_text_view).text =
                product.priceRetail.format + " " + product.priceRetail.currency
            // OR keeps the view's other flags and adds only the strike-through bit. When the
            // prices are equal, the else branch empties the text but leaves any strike-through
            // already on this view.
            findViewById<TextView>(R.id.price_text_view).paintFlags =
                findViewById<TextView>(R.id.price_text_view).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            findViewById<TextView>(R.id.price_text_view).text = ""
        }

        // Setting the flags to 0 clears a strike-through left on the current price by the
        // three-price branch of an earlier bind. invalidate requests a redraw so the change
        // appears.
        findViewById<TextView>(R.id.discounted_price_text_view).paintFlags = 0
        findViewById<TextView>(R.id.discounted_price_text_view).invalidate()
        findViewById<TextView>(R.id.discounted_price_text_view).text =
            product.price.format + " " + product.price.currency


        // isNullOrEmpty treats a null list and an empty list alike, so both lead to the
        // final-price branch below.
        val hasDiscounts = !product.appliedDiscounts.isNullOrEmpty()
        if (Store.state.remoteParameters.thirdPriceAvailable && hasDiscounts) {


            // With no retail markdown the row collapses to two prices: price_text_view shows price
            // struck through in the muted color, and discounted_price_text_view shows
            // discountedPrice in the primary color. For example, retail and price with the same
            // value plus one applied discount land here, and the empty old-price text set above is
            // replaced by price formatted with StringUtils.formSum.
            if (product.priceRetail.value == product.price.value) {
                findViewById<TextView>(R.id.third_price_text_view).visibility = View.GONE
                findViewById<ImageView>(R.id.third_price_image_view).visibility = View.GONE
                findViewById<ImageView>(R.id.third_price_first_row_image_view).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.discounted_price_text_view).setTextColor(
                    ContextCompat.getColor(context, R.color.ixravel_primary)
                )
                findViewById<TextView>(R.id.discounted_price_text_view).paintFlags = 0
                findViewById<TextView>(R.id.third_price_text_view).visibility = View.GONE
                findViewById<TextView>(R.id.discounted_price_text_view).text =
                    StringUtils.formSum(product.discountedPrice)

                findViewById<TextView>(R.id.price_text_view).setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.sold_out_reason_background
                    )
                )
                // The discounted view's flags were just set to 0, so this ORs onto 0 and
                // gives exactly STRIKE_THRU_TEXT_FLAG. Any earlier flags on the old-price view are
                // dropped.
                findViewById<TextView>(R.id.price_text_view).paintFlags =
                    findViewById<TextView>(R.id.discounted_price_text_view).paintFlags or
                        Paint.STRIKE_THRU_TEXT_FLAG
                findViewById<TextView>(R.id.price_text_view).text =
                    StringUtils.formSum(product.price)

            } else {
                // With a retail markdown, three prices show at once: the retail price struck
                // through from the step above, price also struck through in the muted color, and
                // discountedPrice in third_price_text_view. For example, retail 5000 and price
                // 4000 with one applied discount reach this branch.
                findViewById<TextView>(R.id.third_price_text_view).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.third_price_image_view).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.third_price_first_row_image_view).visibility =
                    View.GONE
                findViewById<TextView>(R.id.discounted_price_text_view).setTextColor(
                    ContextCompat.getColor(context, R.color.sold_out_reason_background)
                )
                // OR keeps the other flags. A later bind removes the strike again, either through
                // the reset to 0 above or through the bit clear in the else branch.
                findViewById<TextView>(R.id.discounted_price_text_view).paintFlags =
                    findViewById<TextView>(R.id.discounted_price_text_view).paintFlags or
                        Paint.STRIKE_THRU_TEXT_FLAG
                findViewById<TextView>(R.id.third_price_text_view).visibility = View.VISIBLE
                findViewById<TextView>(R.id.third_price_text_view).text =
                    StringUtils.formSum(product.discountedPrice)
            }
            // The listener is set in both sub-branches, even when the third-price text is GONE,
            // and each bind replaces the earlier one. The safe call skips a null callback.
            findViewById<TextView>(R.id.third_price_text_view).setOnClickListener {
                onThirdPriceClicked?.invoke()
            }
            // This branch hides the final-price badge but does not change
            // partner_comment_text_view, which keeps the state an earlier bind gave it.
            findViewById<ImageView>(R.id.final_price_image_view).visibility = View.GONE

        } else {

            // Clears only the strike-through bit and keeps every other flag, unlike the assignment
            // to 0 above. For example, 17 (strike 16 plus anti-alias 1) and the inverse of 16
            // gives 1.
            findViewById<TextView>(R.id.discounted_price_text_view).paintFlags =
                findViewById<TextView>(R.id.discounted_price_text_view).paintFlags and
                    Paint.STRIKE_THRU_TEXT_FLAG.inv()
            findViewById<TextView>(R.id.third_price_text_view).visibility = View.GONE
            findViewById<ImageView>(R.id.third_price_image_view).visibility = View.GONE
            findViewById<ImageView>(R.id.third_price_first_row_image_view).visibility = View.GONE

            // A final-price product shows either the final-price badge or the partner comment,
            // depending on whether commentInsteadFinalPrice is null or empty.
            if (product.isFinalPrice) {
                if (product.commentInsteadFinalPrice.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.partner_comment_text_view).visibility = View.GONE
                    findViewById<ImageView>(R.id.final_price_image_view).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.discounted_price_text_view).setTextColor(
                        ContextCompat.getColor(context, R.color.sold_out_reason_background)
                    )

                    // The tag applies only when the remote euroSale flag is on, productType is
                    // exactly "euro" and accenting is requested. It reuses
                    // partner_comment_text_view, so it runs after the GONE above and overrides
                    // it.
                    if (Store.state.remoteParameters.euroSale && product.productType == "euro" && shouldAccentEuroSale) {
                        with(findViewById<TextView>(R.id.partner_comment_text_view)) {
                            background = this.resources.getDrawable(R.drawable.euro_sale_tag_background)
                            text = "Ликвидация Евросклада"
                            this.textAlignment = TEXT_ALIGNMENT_CENTER
                            textSize = 12f
                            setTextColor(Color.parseColor("#FFFFFF"))
                            visibility = View.VISIBLE
                        }
                    }
                } else {
                    // A non-empty comment replaces the badge and is shown exactly as given.
                    findViewById<ImageView>(R.id.final_price_image_view).visibility = View.GONE
                    findViewById<TextView>(R.id.partner_comment_text_view).run {
                        visibility = View.VISIBLE
                        text = product.commentInsteadFinalPrice
                    }
                }
            } else {
                // When the price is not final, both the badge and the comment start hidden. The
                // euro tag below may then make the comment view visible again.
                findViewById<TextView>(R.id.partner_comment_text_view).visibility = View.GONE
                findViewById<ImageView>(R.id.final_price_image_view).visibility = View.GONE

                // The euro color is applied whenever the remote euroSale flag is on and
                // productType equals "euro", whatever shouldAccentEuroSale is; only the tag
                // depends on that argument.
                if (Store.state.remoteParameters.euroSale && product.productType == "euro") {
                    findViewById<TextView>(R.id.discounted_price_text_view).setTextColor(Color.parseColor("#478FC5"))
                    if (shouldAccentEuroSale) {

                        with(findViewById<TextView>(R.id.partner_comment_text_view)) {

                            background =
                                this.resources.getDrawable(R.drawable.euro_sale_tag_background)
                            text = "Ликвидация Евросклада"
                            this.textAlignment = TEXT_ALIGNMENT_CENTER
                            textSize = 12f
                            setTextColor(Color.parseColor("#FFFFFF"))
                            visibility = View.VISIBLE
                        }
                    }

                } else {
                    // Every other product gets the primary color, which replaces a muted or euro
                    // color left by an earlier bind.
                    findViewById<TextView>(R.id.discounted_price_text_view).setTextColor(
                        resources.getColor(R.color.ixravel_primary)
                    )

                }
            }
        }
    }

    /**
     * Binds a DYProduct without comparing prices: price is struck through even when it equals
     * discountedPrice, and both texts end with the ruble sign instead of a currency field. Only
     * these two views change; colors, badges and third-price views keep their previous state.
     */
    fun setProduct(product: DYProduct) {
        findViewById<TextView>(R.id.price_text_view).text = "${product.price} ₽"
        findViewById<TextView>(R.id.price_text_view).paintFlags =
            findViewById<TextView>(R.id.price_text_view).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG


        // As in the Product overload, this clears every flag on the current price, including a
        // strike-through left by an earlier bind.
        findViewById<TextView>(R.id.discounted_price_text_view).paintFlags = 0
        findViewById<TextView>(R.id.discounted_price_text_view).invalidate()
        findViewById<TextView>(R.id.discounted_price_text_view).text =
            "${product.discountedPrice} ₽"

    }

    /**
     * Binds a similar-color entry in the same order as the Product overload, but without the debug
     * log, the euro sale tag and the click listener. In the non-final case it uses
     * text_price_color instead of the primary color.
     */
    fun setProduct(product: ProductResponse.SimilarColor) {
        if (product.priceRetail.value != product.price.value) {
            findViewById<TextView>(R.id.price_text_view).text =
                product.priceRetail.format + " " + product.priceRetail.currency
            findViewById<TextView>(R.id.price_text_view).paintFlags =
                findViewById<TextView>(R.id.price_text_view).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            findViewById<TextView>(R.id.price_text_view).text = ""
        }


        // Unlike the Product overload, the flags of the current price are not reset here. Each
        // branch below handles them: it sets them to 0, adds the strike-through or clears that
        // bit.
        findViewById<TextView>(R.id.discounted_price_text_view).text =
            product.price.format + " " + product.price.currency



        val hasDiscounts = !product.appliedDiscounts.isNullOrEmpty()
        // Same rule as in the Product overload: the remote flag and a non-empty discount list are both required.
        if (Store.state.remoteParameters.thirdPriceAvailable && hasDiscounts) {


            // This uses the same row layout as the Product overload. The old-price view takes the
            // discounted view's flags, just cleared, ORed with STRIKE_THRU_TEXT_FLAG, so exactly that flag.
            if (product.priceRetail.value == product.price.value) {
                findViewById<TextView>(R.id.third_price_text_view).visibility = View.GONE
                findViewById<ImageView>(R.id.third_price_image_view).visibility = View.GONE
                findViewById<ImageView>(R.id.third_price_first_row_image_view).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.discounted_price_text_view).setTextColor(
                    ContextCompat.getColor(context, R.color.ixravel_primary)
                )
                findViewById<TextView>(R.id.discounted_price_text_view).paintFlags = 0
                findViewById<TextView>(R.id.third_price_text_view).visibility = View.GONE
                findViewById<TextView>(R.id.discounted_price_text_view).text =
                    StringUtils.formSum(product.discountedPrice)

                findViewById<TextView>(R.id.price_text_view).setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.sold_out_reason_background
                    )
                )
                findViewById<TextView>(R.id.price_text_view).paintFlags =
                    findViewById<TextView>(R.id.discounted_price_text_view).paintFlags or
                        Paint.STRIKE_THRU_TEXT_FLAG
                findViewById<TextView>(R.id.price_text_view).text =
                    StringUtils.formSum(product.price)

            } else {
                findViewById<TextView>(R.id.third_price_text_view).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.third_price_image_view).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.third_price_first_row_image_view).visibility =
                    View.GONE
                findViewById<TextView>(R.id.discounted_price_text_view).setTextColor(
                    ContextCompat.getColor(context, R.color.sold_out_reason_background)
                )
                findViewById<TextView>(R.id.discounted_price_text_view).paintFlags =
                    findViewById<TextView>(R.id.discounted_price_text_view).paintFlags or
                        Paint.STRIKE_THRU_TEXT_FLAG
                findViewById<TextView>(R.id.third_price_text_view).visibility = View.VISIBLE
                findViewById<TextView>(R.id.third_price_text_view).text =
                    StringUtils.formSum(product.discountedPrice)
            }

            // No click listener is attached for this model, so tapping the third price has no
            // handler from this method.
            findViewById<ImageView>(R.id.final_price_image_view).visibility = View.GONE

        } else {

            findViewById<TextView>(R.id.discounted_price_text_view).paintFlags =
                findViewById<TextView>(R.id.discounted_price_text_view).paintFlags and
                    Paint.STRIKE_THRU_TEXT_FLAG.inv()
            findViewById<TextView>(R.id.third_price_text_view).visibility = View.GONE
            findViewById<ImageView>(R.id.third_price_image_view).visibility = View.GONE
            findViewById<ImageView>(R.id.third_price_first_row_image_view).visibility = View.GONE

            // Same choice between badge and comment as in the Product overload, without the euro
            // tag.
            if (product.isFinalPrice) {
                if (product.commentInsteadFinalPrice.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.partner_comment_text_view).visibility = View.GONE
                    findViewById<ImageView>(R.id.final_price_image_view).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.discounted_price_text_view).setTextColor(
                        ContextCompat.getColor(context, R.color.sold_out_reason_background)
                    )
                } else {
                    findViewById<ImageView>(R.id.final_price_image_view).visibility = View.GONE
                    findViewById<TextView>(R.id.partner_comment_text_view).run {
                        visibility = View.VISIBLE
                        text = product.commentInsteadFinalPrice
                    }
                }
            } else {
                findViewById<TextView>(R.id.partner_comment_text_view).visibility = View.GONE
                findViewById<ImageView>(R.id.final_price_image_view).visibility = View.GONE
                // Non-final similar colors use text_price_color, where the Product overload would
                // use the primary color or the euro color.
                findViewById<TextView>(R.id.discounted_price_text_view).setTextColor(
                    ContextCompat.getColor(context, R.color.text_price_color)
                )
            }
        }
    }

    /**
     * Inflates layout_price with this view as the parent and attaches the children to it, so
     * findViewById in the setProduct overloads searches those children. Each constructor calls it
     * once.
     */
    private fun init() {
        inflate(context, R.layout.layout_price, this)
    }
}
