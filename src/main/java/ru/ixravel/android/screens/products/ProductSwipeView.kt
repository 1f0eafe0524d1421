/*
 * Renders one product as a swipe card for the PlaceHolderView library. The library inflates the
 * @Layout, injects the @View fields, and then calls the @Resolve method to fill them from the
 * ProductItem. Swipe callbacks first tell the controller the direction, true for in and false for
 * out, and then dispatch the matching right or left action to the Store. Tapping the image records
 * the source as a Crashlytics key and navigates to the product screen with the product's
 * skuNumber.
 */
package ru.ixravel.android.screens.products

import android.graphics.Paint.STRIKE_THRU_TEXT_FLAG
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.TextView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mindorks.placeholderview.annotations.Layout
import com.mindorks.placeholderview.annotations.Resolve
import com.mindorks.placeholderview.annotations.View
import com.mindorks.placeholderview.annotations.swipe.SwipeIn
import com.mindorks.placeholderview.annotations.swipe.SwipeOut
import ru.ixravel.android.MainActivity
import ru.ixravel.android.R
import ru.ixravel.android.redux.Store
import ru.ixravel.android.redux.action.SwipeProductLeft
import ru.ixravel.android.redux.action.SwipeProductRight
import ru.ixravel.android.screens.ImageLoader
import ru.ixravel.android.screens.Router
import ru.ixravel.android.screens.product.view.ProductCardFragmentArguments
import ru.ixravel.android.screens.products.model.ProductsScreen

@Layout(R.layout.products_list_item_swipe)
internal class ProductSwipeView(
        private val productsListItem: ProductsScreen.ProductsListItem.ProductItem,
        private val productsSwipeViewController: ProductsSwipeViewController
) {

    /**
     * These lateinit fields are set by the library's view binding; reading them before onResolved
     * runs throws UninitializedPropertyAccessException.
     */
    @View(R.id.type_text_view)
    lateinit var typeTextView: TextView

    @View(R.id.brandTextView)
    lateinit var brandTextView: TextView

    @View(R.id.discountedPriceTextView)
    lateinit var discountedPriceTextView: TextView

    @View(R.id.priceTextView)
    lateinit var priceTextView: TextView

    @View(R.id.discountTextView)
    lateinit var discountTextView: TextView

    @View(R.id.productImageView)
    lateinit var productImageView: ImageView

    @Resolve
    fun onResolved() {
        // The image click listener is set only inside this block, so a product without imgSrc gets
        // no tap-to-open behavior.
        productsListItem.product.imgSrc?.apply {
            ImageLoader.load(this, productImageView);

            productImageView.setOnClickListener {
                FirebaseCrashlytics.getInstance().setCustomKey("open_product_from", "ProductSwipeView");
                MainActivity.router
                        .to(Router.Screen.PRODUCT)
                        .withArguments(ProductCardFragmentArguments(productsListItem.product.skuNumber))
                        .navigate()
            }
        }

        productsListItem.product.brand?.apply {
            brandTextView.text = this
        }

        productsListItem.product.name?.apply {
            typeTextView.text = this
        }

        // shopPrice is shown as the current price. retailPrice is shown struck through only when
        // its value differs from shopPrice. The label this@shopPrice is needed because the inner
        // apply rebinds this to retailPrice. Discount badge visibility follows this price
        // difference, not discountRate.
        productsListItem.product.shopPrice?.apply shopPrice@{
            discountedPriceTextView.text = "${this.format} ${currency}"
            productsListItem.product.retailPrice?.apply {
                if (this.value != this@shopPrice.value) {
                    discountTextView.visibility = VISIBLE
                    priceTextView.text = "${this.format} ${this.currency}"
                    priceTextView.paintFlags = priceTextView.paintFlags or STRIKE_THRU_TEXT_FLAG
                } else {
                    discountTextView.visibility = GONE
                }
            }
        }

        // The badge text is set only for a positive rate and is truncated by toInt, so 23.9
        // becomes "-23%". For zero or lower the text stays as the layout gives it.
        productsListItem.product.discountRate.apply {
            if (this > 0.0f) {
                discountTextView.text = "-${this.toInt()}%"
            }
        }
    }

    /**
     * A swipe in counts as a right swipe and a swipe out as a left swipe; the controller is
     * notified before the Store action is dispatched.
     */
    @SwipeIn
    fun onSwipeIn() {
        productsSwipeViewController.onSwipeProduct(true)
        Store.dispatch(SwipeProductRight())
    }

    @SwipeOut
    fun onSwipedOut() {
        productsSwipeViewController.onSwipeProduct(false)
        Store.dispatch(SwipeProductLeft())
    }
}
