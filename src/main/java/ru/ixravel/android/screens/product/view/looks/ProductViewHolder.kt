/*
 * Binds one look product to a list row: image, discount badge, brand, name, current price,
 * struck-through retail price, a heart icon for favorite state, and taps that toggle the favorite
 * or open the product card. bind stores the product and opens a store-state subscription that
 * redraws the heart whenever the favorites list changes. The attach listener set up in init
 * disposes that subscription when the row leaves the window and reopens it for the stored product
 * when the row comes back. The heart is first drawn from the product's own isInFavorites flag, so
 * it shows a value before the first state emission arrives.
 */
package ru.ixravel.android.screens.product.view.looks

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import ru.ixravel.android.R
import ru.ixravel.android.MainActivity
import ru.ixravel.android.models.FavoriteProduct
import ru.ixravel.android.models.Look
import ru.ixravel.android.redux.Store
import ru.ixravel.android.redux.action.AddProductToFavorites
import ru.ixravel.android.redux.action.RemoveProductFromFavorites
import ru.ixravel.android.screens.ImageLoader
import ru.ixravel.android.screens.Router
import ru.ixravel.android.screens.product.view.ProductCardFragmentArguments

import com.google.firebase.crashlytics.FirebaseCrashlytics

class ProductViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Assigned in bind or on reattach; the isInitialized checks in both listener callbacks keep
     * them from reading it before the first bind.
     */
    lateinit var stateSubscription: Disposable

    /**
     * Stays null until the first bind, and while it is null a reattach opens no subscription.
     */
    private var boundProduct: Look.Product? = null

    init {
        // The subscription lives only while the item is attached, and is renewed when it returns.
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                val product = boundProduct ?: return
                // Resubscribes only when a subscription exists and detach has disposed it; a live
                // one is left alone, so attaching right after bind opens no second one.
                if (::stateSubscription.isInitialized && stateSubscription.isDisposed) {
                    stateSubscription = subscribeToState(product)
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                if (::stateSubscription.isInitialized) stateSubscription.dispose()
            }
        })
    }

    /**
     * Each emitted state is reduced to the SKUs of its favorites and checked for this product's
     * skuNumber; for example, favorites [A, B] and skuNumber B give heart_enabled. Results are
     * delivered on the main thread because the callback changes an ImageView.
     */
    private fun subscribeToState(product: Look.Product): Disposable {
        return Store.stateObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { state ->
                val skuList = state.favoriteProducts.map { it.sku }

                val isSkuInFavorites = skuList.contains(product.skuNumber)

                itemView.findViewById<ImageView>(R.id.fav_icon_image_view).setImageResource(
                    if (isSkuInFavorites) R.drawable.heart_enabled else R.drawable.heart_disabled
                )
            }
    }

    fun bind(product: Look.Product) {
        boundProduct = product
        ImageLoader.load(product.image, itemView.findViewById(R.id.product_image_view))

        itemView.findViewById<ImageView>(R.id.fav_icon_image_view)
            .setImageResource(if (product.isInFavorites) R.drawable.heart_enabled else R.drawable.heart_disabled)

        stateSubscription = subscribeToState(product)

        // The badge shows only for a positive rate, e.g. 15 gives "-15%"; zero or a negative rate
        // sets GONE, so the badge takes no space.
        if(product.discountRate > 0) {
            itemView.findViewById<TextView>(R.id.discount_text_view).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.discount_text_view).text = "-${product.discountRate}%"
        } else {
            itemView.findViewById<TextView>(R.id.discount_text_view).visibility = View.GONE
        }

        itemView.findViewById<ImageView>(R.id.fav_icon_image_view).setOnClickListener {

            // Reads the current Store.state snapshot rather than the product's captured flag, so
            // the toggle follows changes made elsewhere; entries are always added and removed with
            // the size "all_sizes".
            val skuList = Store.state.favoriteProducts.map { it.sku }

            val isSkuInFavorites = skuList.contains(product.skuNumber)

            if(isSkuInFavorites){
                Store.dispatch(RemoveProductFromFavorites(FavoriteProduct(product.skuNumber, "all_sizes")))
            } else {
                Store.dispatch(AddProductToFavorites(FavoriteProduct(product.skuNumber, "all_sizes")))
            }

        }

        itemView.findViewById<TextView>(R.id.brand_text_view).text = product.brand
        itemView.findViewById<TextView>(R.id.name_text_view).text = product.name
        // Each price is shown as its format string, a space, then the currency.
        itemView.findViewById<TextView>(R.id.price_text_view).text = product.price.format + " " + product.price.currency
        itemView.findViewById<TextView>(R.id.price_retail_text_view).apply {
            text = product.priceRetail.format + " " + product.priceRetail.currency

            // The or keeps the existing paint flags and only adds strike-through; no branch clears
            // it, so the retail price is always struck.
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }

        itemView.setOnClickListener {
            // Records in Crashlytics where the product card was opened from before navigating;
            // only the SKU is passed to the card.
            FirebaseCrashlytics.getInstance().setCustomKey("open_product_from", "LooksAdapter")

            MainActivity.router.to(Router.Screen.PRODUCT)
                .withArguments(ProductCardFragmentArguments(product.skuNumber))
                .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
                .navigate()
        }
    }
}
