/*
 * Binds one stream product to its list row, with a favorite toggle and a click that hands the
 * product and its shared-element views to the callback. Favorite state lives in the global Store:
 * the heart button dispatches add or remove actions, and a Store subscription redraws the heart on
 * each state emission. Each bind disposes the previous subscription first, so a recycled row only
 * reacts for the product it now shows.
 */
package ru.ixravel.android.screens.video

import android.graphics.Paint
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import ru.ixravel.android.R
import ru.ixravel.android.models.FavoriteProduct
import ru.ixravel.android.models.StreamProduct
import ru.ixravel.android.redux.Store
import ru.ixravel.android.redux.action.AddProductToFavorites
import ru.ixravel.android.redux.action.RemoveProductFromFavorites
import ru.ixravel.android.screens.ImageLoader
import ru.ixravel.android.screens.Router

class StreamProductViewHolder(
    root: View,
    val onClick: (product: StreamProduct, elements: Router.SharedElements) -> Unit
): RecyclerView.ViewHolder(root) {

    private var stateDisposable: Disposable? = null

    fun bind(product: StreamProduct?) {
        stateDisposable?.dispose()
        stateDisposable = null

        // The strikethrough flag is OR-ed in on every bind, so repeated binds keep it set rather
        // than toggling it.
        itemView.findViewById<TextView>(R.id.streamProductPrice).paintFlags =  itemView.findViewById<TextView>(R.id.streamProductPrice).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        // With a null product the row keeps its earlier text, image and listeners, and no Store
        // subscription is made.
        product?.let {

            ImageLoader.load(it.image, itemView.findViewById(R.id.streamProductImage))
            itemView.findViewById<TextView>(R.id.streamProductBrand)?.text = it.brand
            itemView.findViewById<TextView>(R.id.streamProductType)?.text = it.productType
            itemView.findViewById<TextView>(R.id.streamProductPrice)?.text = it.price
            itemView.findViewById<TextView>(R.id.streamProductDiscounted)?.text = it.discounted
            // Transition names are unique per sku so the target screen can match these views; the
            // click handler reads them back when it builds the shared elements.
            itemView.findViewById<ImageView>(R.id.streamProductImage)?.transitionName = "product_image_${it.sku}"
            itemView.findViewById<TextView>(R.id.streamProductBrand)?.transitionName = "product_brand_${it.sku}"
            itemView.findViewById<TextView>(R.id.streamProductType)?.transitionName = "product_name_${it.sku}"

            itemView.findViewById<ImageButton>(R.id.streamProductFav).setOnClickListener {
                // The favorite is always created with all_sizes, and isFavorite compares only the
                // sku, so a favorite saved with any size counts as set for this button.
                val fav = FavoriteProduct(product.sku, "all_sizes")
                Store.dispatch(
                    if (isFavorite(product))
                        RemoveProductFromFavorites(fav)
                    else
                        AddProductToFavorites(fav)
                )
            }

            itemView.findViewById<ConstraintLayout>(R.id.streamItemRoot).setOnClickListener {
                // Image, brand and type views are collected in that order, each paired with the
                // transition name set during bind.
                val sharedElements = arrayListOf<Pair<View, String>>()
                sharedElements.add(
                    Pair(
                        itemView.findViewById<ImageView>(R.id.streamProductImage),
                        itemView.findViewById<ImageView>(R.id.streamProductImage).transitionName
                    )
                )

                sharedElements.add(
                    Pair(
                        itemView.findViewById<TextView>(R.id.streamProductBrand),
                        itemView.findViewById<TextView>(R.id.streamProductBrand).transitionName
                    )
                )

                sharedElements.add(
                    Pair(
                        itemView.findViewById<TextView>(R.id.streamProductType),
                        itemView.findViewById<TextView>(R.id.streamProductType).transitionName
                    )
                )
                onClick(product, Router.SharedElements(sharedElements))
            }

            // On every emission the heart is redrawn on the main thread from the current Store
            // state, not from the emitted value.
            stateDisposable = Store.stateObservable.observeOn(AndroidSchedulers.mainThread()).subscribe {
                itemView.findViewById<ImageButton>(R.id.streamProductFav).setImageDrawable(
                    ContextCompat.getDrawable(
                        itemView.context,
                        if (isFavorite(product))
                            R.drawable.heart_enabled
                        else
                            R.drawable.heart_disabled
                    )
                )
            }
        }
    }

    /**
     * True when any favorite in the Store has the same sku, whatever its size value.
     */
    private fun isFavorite(product: StreamProduct): Boolean = Store.state.favoriteProducts.any { it.sku == product.sku }
}
