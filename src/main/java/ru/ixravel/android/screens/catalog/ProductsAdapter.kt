/*
 * Shows the catalog page as a RecyclerView list that mixes one prebuilt page view, a
 * recommendations header and rows holding two recommended products. getItemViewType returns each
 * PageItem's type, onCreateViewHolder inflates or reuses the view for that type, and
 * onBindViewHolder fills only the product-pair rows, since the header and the page view need no
 * data. The adapter owns the mutable items list: update appends to it and reports the inserted
 * range. Tapping a product opens its product card through the router on MainActivity.
 */
package ru.ixravel.android.screens.catalog

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import ru.ixravel.android.MainActivity
import ru.ixravel.android.R
import ru.ixravel.android.models.FavoriteProduct
import ru.ixravel.android.screens.ImageLoader
import ru.ixravel.android.screens.PriceView
import ru.ixravel.android.screens.Router
import ru.ixravel.android.screens.brand.adapter.ViewTypeCastException
import ru.ixravel.android.screens.products.model.ProductsScreen
import ru.ixravel.android.screens.product.view.ProductCardFragmentArguments
import ru.ixravel.android.service.DYProduct

class ProductsAdapter(
    private val items: MutableList<PageItem>
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    class RecommendationsViewHolder(
        private val view: View
    ): RecyclerView.ViewHolder(view) {
        private var item: ProductsScreen.ProductDYPair? = null

        /**
         * The left product is always bound. The right one may be null, for example in a last row
         * with one product, and its position is the left one's plus one.
         */
        fun bind(item: ProductsScreen.ProductDYPair, position: Int) {
            this.item = item

            val leftProductRoot = view.findViewById<View>(ru.ixravel.android.R.id.left_product_view)
            bindProduct(leftProductRoot, item.leftProduct, true, position)

            val rightProductRoot = view.findViewById<View>(ru.ixravel.android.R.id.right_product_view)
            // Visibility is reset on each bind because holders are recycled, so a reused row that
            // showed two products must hide its right cell. INVISIBLE keeps the cell's layout
            // space.
            rightProductRoot.visibility = if (item.rightProduct != null) View.VISIBLE else View.INVISIBLE
            item.rightProduct?.let {
                bindProduct(rightProductRoot, it, false, position + 1)
            }
        }

        private fun bindProduct(view: View,
                                product: DYProduct,
                                isLeft: Boolean,
                                position: Int)
        {
            product.imageUrl?.let {
                ImageLoader.load(
                    imageUrl = it,
                    imageView = view.findViewById(ru.ixravel.android.R.id.ivIconItem),
                    placeholderResId = ru.ixravel.android.R.mipmap.placeholder_searsh_catalog,
                    roundedCornerRadiusDp = 0,
                    config = Bitmap.Config.RGB_565)

                // Transition names include skuNumber so they differ per product, for example sku
                // 123 gives product_image_123. The title and brand views below are named the same
                // way.
                view.findViewById<ImageView>(ru.ixravel.android.R.id.ivIconItem)
                    .transitionName = "product_image_${product.skuNumber}"
            }

            val shadowView = view.findViewById<View>(R.id.shadow_background_view)
            shadowView.visibility = View.VISIBLE

            val priceUpdateView = view.findViewById<PriceView>(ru.ixravel.android.R.id.price_view)
            priceUpdateView.setProduct(product)

            view.findViewById<TextView>(ru.ixravel.android.R.id.tv_name).text = product.name
            view.findViewById<TextView>(ru.ixravel.android.R.id.tv_name).transitionName =
                "product_name_${product.skuNumber}"

            view.findViewById<TextView>(ru.ixravel.android.R.id.tvNameItem).text = product.brand
            view.findViewById<TextView>(ru.ixravel.android.R.id.tvNameItem).transitionName =
                "product_brand_${product.skuNumber}"

            val drawable = ResourcesCompat.getDrawable(
                view.resources, ru.ixravel.android.R.drawable.add_to_cart_products_screen, null
            )
            view.findViewById<ImageView>(ru.ixravel.android.R.id.cart_image_view).setImageDrawable(drawable)

            // The favourite icon is hidden on every recommendation card.
            view.findViewById<ImageView>(R.id.fav_icon).visibility = View.GONE

            // The listener is replaced on each bind and captures this product, so a recycled view
            // navigates to the product it currently shows.
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    MainActivity.router.to(Router.Screen.PRODUCT)
                        .withArguments(ProductCardFragmentArguments(product.skuNumber))
                        .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
                        .navigate()
                }
            })
        }
    }

    class RecommendationsHeaderViewHolder(
        view: View
    ): RecyclerView.ViewHolder(view)

    class MainPageViewHolder(
        view: View
    ): RecyclerView.ViewHolder(view)

    /**
     * from must be read before addAll. With 4 items held and 3 appended,
     * notifyItemRangeInserted(4, 3) marks positions 4 to 6 as new.
     */
    fun update(items: List<PageItem>) {
        val from = this.items.size
        val size = items.size
        this.items.addAll(items)

        notifyItemRangeInserted(from, size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType comes from getItemViewType, and any value other than the three constants throws
        // ViewTypeCastException.
        return when (viewType) {
            RECOMMENDATIONS_HOLDER_TYPE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(ru.ixravel.android.R.layout.products_pair_layout, parent, false)
                RecommendationsViewHolder(view)
            }
            RECOMMENDATIONS_HEADER_HOLDER_TYPE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.main_recommendations_header_layout, parent, false)
                RecommendationsHeaderViewHolder(view)
            }
            MAIN_PAGE_HOLDER_TYPE -> {
                // The page view is taken from position 0 rather than inflated, so the MainPageItem
                // must come first or the cast throws.
                val view = (items[0] as PageItem.MainPageItem).view
                MainPageViewHolder(view)
            }

            else -> throw ViewTypeCastException("viewType must be BrandItem.type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is RecommendationsViewHolder -> {
                // The cast relies on items whose type is 0 being RecommendationsItem. The other
                // holders show fixed content and are left as they were created.
                holder.bind((items[position] as PageItem.RecommendationsItem).product, position)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    override fun getItemCount(): Int {
        return items.size
    }
}

private fun Set<FavoriteProduct>.hasDY(product: DYProduct) =
    contains(FavoriteProduct(product.skuNumber, "all_sizes"))

private const val RECOMMENDATIONS_HOLDER_TYPE = 0

private const val RECOMMENDATIONS_HEADER_HOLDER_TYPE = 1

private const val MAIN_PAGE_HOLDER_TYPE = 2
