/*
 * Shows a list of DYProduct recommendations as rows with prices, brand, name, a discount badge and
 * a favorite heart. The initial list goes to ListAdapter, which uses the Diff companion to match
 * rows by sku and to decide when a row must be rebound. Each bind resets the recycled row's views,
 * fills them from the product and reports the visit and taps to DynamicYieldService. The heart
 * icon follows the Store's state stream through a per-holder subscription that is cleared on every
 * bind. Both the icon and the tap toggle use hasDY, which keys favorites by skuNumber and the
 * "all_sizes" literal.
 */
@file:JvmName("DYCatalogProductsRecyclerAdapterKt")

package ru.ixravel.android.screens.products

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlin.collections.listOf
import kotlin.math.roundToInt
import ru.ixravel.android.R
import ru.ixravel.android.models.FavoriteProduct
import ru.ixravel.android.redux.State
import ru.ixravel.android.redux.Store
import ru.ixravel.android.redux.action.AddProductToFavorites
import ru.ixravel.android.redux.action.RemoveProductFromFavorites
import ru.ixravel.android.screens.ImageLoader
import ru.ixravel.android.service.DYProduct
import ru.ixravel.android.service.DynamicYieldService

class DYCatalogProductsRecyclerAdapter(products: List<DYProduct>,
                                       private val widgetId: String,
                                       private val onProductTap: (DYProduct) -> Unit
) : ListAdapter<DYProduct, DYCatalogProductsRecyclerAdapter.ViewHolder>(Diff) {

	/**
	 * The initial list is submitted here, so the caller does not need a separate submitList call
	 * to show rows.
	 */
	init {
		submitList(products)
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		return ViewHolder(LayoutInflater.from(parent.context)
				.inflate(R.layout.list_item_product_recomendation, parent, false))
	}

	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		val product = getItem(position)
		holder.bind(product, widgetId, onProductTap)
	}

	class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
		private val stateSubscription = CompositeDisposable()

		fun bind(product: DYProduct, widgetId: String, onProductTap: (DYProduct) -> Unit) {
			product.imageUrl?.run {
				ImageLoader.load(this, view.findViewById(R.id.productRecommendationImage),
						R.mipmap.placeholder_searsh_catalog, 2)
			}

			// Views are recycled, so these fields are reset first; otherwise a product with null
			// prices, brand or name would show the previous product's values. Brand and kind use
			// safe calls, so binding continues when those ids are not found in the layout.
			view.findViewById<TextView>(R.id.productRecommendationNewPrice).text = null
			view.findViewById<TextView>(R.id.productRecommendationOldPrice).visibility = GONE
			view.findViewById<TextView>(R.id.productRecommendationBrand)?.text = null
			view.findViewById<TextView>(R.id.productRecommendationKind)?.text = null

			// The new price is shown only when discountedPrice is non-null. The old price appears,
			// struck through, only when price is also non-null and differs from it, for example
			// 1490 against 1990.
			product.discountedPrice?.let {
				view.findViewById<TextView>(R.id.productRecommendationNewPrice).text = "$it ₽"

				product.price?.let { priceString ->
					if (priceString != it){
						val oldPriceTextView: TextView = view.findViewById(R.id.productRecommendationOldPrice)
						oldPriceTextView.visibility = VISIBLE
						oldPriceTextView.text = "$priceString ₽"
						oldPriceTextView.paintFlags = oldPriceTextView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
					} else {
						view.findViewById<TextView>(R.id.productRecommendationOldPrice).visibility = GONE
					}
				}
			}

			product.brand?.let {
				view.findViewById<TextView>(R.id.productRecommendationBrand)?.text = it
			}

			product.name?.let {
				view.findViewById<TextView>(R.id.productRecommendationKind)?.text = it
			}

			// The listener is replaced on every bind so it captures this row's current product.
			view.setOnClickListener {
				product.sku?.let {
					DynamicYieldService.recommendationClicked(widgetId, it)
				}

				onProductTap.invoke(product)
			}

			// A null discount hides the whole tags layout. Otherwise the layout is shown, both
			// extra tags are hidden, and the badge appears only for a positive discount, rounded
			// by roundToInt: 23.6 becomes "-24%".
			view.findViewById<LinearLayout>(R.id.tagsLayout).apply {
				product.discount?.let { discount ->
					if (discount > 0.0f){
						view.findViewById<TextView>(R.id.discount).apply {
							this.setBackgroundColor(this.resources.getColor(R.color.ixravel_primary))
							text = "-${discount.roundToInt()}%"
							visibility = VISIBLE
						}
					} else {
						view.findViewById<TextView>(R.id.discount).visibility = GONE
					}

					view.findViewById<TextView>(R.id.firstTag3).visibility = GONE
					view.findViewById<TextView>(R.id.secondTag3).visibility = GONE

					visibility = VISIBLE
				} ?: let {
					visibility = GONE
				}
			}

			// Clearing drops the subscription made for the previous product, so a recycled holder
			// stops updating the heart for a product it no longer shows.
			stateSubscription.clear()
			stateSubscription.add(Store.stateObservable
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe { state: State ->
						if (state.favoriteProducts.hasDY(product)) {
							view.findViewById<ImageView>(R.id.fav_icon).setImageResource(R.drawable.heart_enabled)
						} else {
							view.findViewById<ImageView>(R.id.fav_icon).setImageResource(R.drawable.heart_disabled)
						}
					})

			// The tap reads the current Store.state with the same hasDY test. It sends the
			// matching Dynamic Yield event, then dispatches the remove or add action. With a null
			// skuNumber the tap does nothing.
			view.findViewById<ImageView>(R.id.fav_icon).setOnClickListener {
				product.skuNumber?.let {
					val favoriteProduct = FavoriteProduct(it, "all_sizes")

					Store.dispatch(
							if (Store.state.favoriteProducts.hasDY(product)) {
								DynamicYieldService.productUnfavoredEvent(it, "all_sizes")
								RemoveProductFromFavorites(favoriteProduct)
							} else {
								DynamicYieldService.productFavoredEvent(it, "all_sizes")
								AddProductToFavorites(favoriteProduct)
							}
					)
				}
			}

			// The visit is reported on every bind, so a row that scrolls back into view is
			// reported again.
			product.sku?.let {
				DynamicYieldService.recommendationVisited(widgetId, listOf(it))
			}
		}
	}

	companion object Diff : DiffUtil.ItemCallback<DYProduct>() {
		/**
		 * Identity rests on sku alone, so two products that both have a null sku count as the same
		 * item.
		 */
		override fun areItemsTheSame(oldItem: DYProduct, newItem: DYProduct): Boolean {
			return oldItem.sku == newItem.sku
		}

		/**
		 * sku and skuNumber are not compared, so a change in only those does not
		 * rebind the row.
		 */
		override fun areContentsTheSame(oldItem: DYProduct, newItem: DYProduct): Boolean {
			return oldItem.discount == newItem.discount &&
					oldItem.discountedPrice == newItem.discountedPrice &&
					oldItem.brand == newItem.brand &&
					oldItem.imageUrl == newItem.imageUrl &&
					oldItem.price == newItem.price &&
					oldItem.name == newItem.name
		}
	}
}

/**
 * The check builds a FavoriteProduct from skuNumber and "all_sizes" and relies on Set.contains, so
 * a match depends on FavoriteProduct equality. Entries stored with any other second value are not
 * found.
 */
fun Set<FavoriteProduct>.hasDY(product: DYProduct): Boolean =
	contains(FavoriteProduct(product.skuNumber, "all_sizes"))
