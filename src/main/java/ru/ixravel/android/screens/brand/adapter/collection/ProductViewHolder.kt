/*
 * Fills a product card and keeps its heart icon in step with the store's favourites. bind first
 * sets the icon from the product's own isInFavorites flag. It then subscribes to
 * Store.stateObservable so that every later state recomputes membership by sku on the main thread.
 * Tapping the heart dispatches an add or remove action, and the resulting state change redraws the
 * icon through that subscription. Tapping the rest of the card opens the product screen for this
 * sku.
 */
package ru.ixravel.android.screens.brand.adapter.collection

import android.graphics.Bitmap
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import ru.ixravel.android.MainActivity
import ru.ixravel.android.R
import ru.ixravel.android.models.FavoriteProduct
import ru.ixravel.android.models.Product
import ru.ixravel.android.redux.State
import ru.ixravel.android.redux.Store
import ru.ixravel.android.redux.action.AddProductToFavorites
import ru.ixravel.android.redux.action.RemoveProductFromFavorites
import ru.ixravel.android.screens.ImageLoader
import ru.ixravel.android.screens.Router
import ru.ixravel.android.screens.product.view.ProductCardFragmentArguments

class ProductViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Replaced on every bind and disposed by the adapter's onViewRecycled.
     */
    lateinit var stateSubscription: Disposable

    fun bind(product: Product) {
        // Without this, a reused holder would keep an earlier product's subscription, and its icon
        // would also react to that product's sku.
        if (::stateSubscription.isInitialized) stateSubscription.dispose()
        product.apply {
            imgSrc?.let {
                // RGB_565 uses two bytes per pixel and has no alpha. When imgSrc is null the image
                // view is left untouched.
                ImageLoader.load(
                        it,
                        itemView.findViewById<ImageView>(R.id.product_image_view),
                        R.mipmap.placeholder_searsh_catalog,
                        0,
                        Bitmap.Config.RGB_565
                )
            }

            // This icon comes from the product data and is shown until the subscription delivers a
            // state.
            itemView.findViewById<ImageView>(R.id.fav_icon_image_view).setImageResource(
                    if (isInFavorites)
                        R.drawable.heart_enabled
                    else
                        R.drawable.heart_disabled)

            // observeOn is needed because the subscriber changes views, which must happen on the
            // main thread.
            stateSubscription = Store.stateObservable
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { state: State ->
                        val favoriteSkuList = state.favoriteProducts.mapTo(mutableListOf(),
                                FavoriteProduct::getSku)
                        val isInFavorites = skuNumber in favoriteSkuList
                        itemView.findViewById<ImageView>(R.id.fav_icon_image_view).setImageResource(
                                if (isInFavorites)
                                    R.drawable.heart_enabled
                                else
                                    R.drawable.heart_disabled)
                    }

            // Example: a discountRate of 25.7 shows "-25%" because toInt truncates. A rate of zero
            // or less hides the label.
            if (discountRate > 0.0) {
                itemView.findViewById<TextView>(R.id.discount_text_view).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.discount_text_view).text = "-${discountRate.toInt()}%"
            } else {
                itemView.findViewById<TextView>(R.id.discount_text_view).visibility = View.GONE
            }

            itemView.findViewById<ImageView>(R.id.fav_icon_image_view).setOnClickListener {
                // Membership is read from the current store state at tap time, not from the
                // product's flag, so the toggle follows the latest favourites.
                val favoriteSkuList: List<String> = Store.state.favoriteProducts.mapTo(mutableListOf(),
                        FavoriteProduct::getSku)
                val isInFavorites = skuNumber in favoriteSkuList
                if (isInFavorites)
                    Store.dispatch(RemoveProductFromFavorites(FavoriteProduct(skuNumber, "all_sizes")))
                else
                    Store.dispatch(AddProductToFavorites(FavoriteProduct(skuNumber, "all_sizes")))
            }

            itemView.findViewById<TextView>(R.id.brand_text_view).text = brand
            itemView.findViewById<TextView>(R.id.name_text_view).text = name

            // Shown as the formatted amount, a space, then the currency.
            itemView.findViewById<TextView>(R.id.price_text_view).text = "${price.format} ${price.currency}"

            itemView.findViewById<TextView>(R.id.price_retail_text_view).apply {
                text = "${priceRetail.format} ${priceRetail.currency}"
                // The OR keeps the view's existing paint flags and adds strikethrough, marking the
                // retail price as the old price.
                paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }

            itemView.setOnClickListener {
                // Only the sku is passed to the product screen.
                MainActivity.router.to(Router.Screen.PRODUCT)
                        .withArguments(ProductCardFragmentArguments(skuNumber))
                        .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
                        .navigate()
            }
        }
    }
}
