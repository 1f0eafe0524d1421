/*
 * Turns one BrandCollection into a flat list of display items (an optional leading image, then one
 * entry per product) and serves that list to a RecyclerView. getItemViewType returns each item's
 * own type number. onCreateViewHolder maps that number to an inflated layout and holder, and
 * onBindViewHolder casts the item according to the holder's class. Product holders hold store
 * subscriptions, which are disposed when their views are recycled.
 */
package ru.ixravel.android.screens.brand.adapter.collection

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.ixravel.android.R
import ru.ixravel.android.screens.brand.adapter.ViewTypeCastException
import ru.ixravel.android.screens.brand.adapter.collection.BrandCollectionItem.ImageItem
import ru.ixravel.android.screens.brand.adapter.collection.BrandCollectionItem.ProductItem
import ru.ixravel.android.screens.brand.adapter.models.BrandCollection

/**
 * These values must equal the default type values of ImageItem and ProductItem, because
 * getItemViewType returns those fields and onCreateViewHolder switches on these constants.
 */
private const val IMAGE_HOLDER_TYPE = 0
private const val PRODUCT_HOLDER_TYPE = 1

class BrandCollectionAdapter(brandCollection: BrandCollection) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Built once in the constructor and never changed afterward, so the adapter makes no notify
     * calls.
     */
    private val collection: List<BrandCollectionItem> = createCollectionItems(brandCollection)

    private fun createCollectionItems(brandCollection: BrandCollection): List<BrandCollectionItem> {
        val list = mutableListOf<BrandCollectionItem>()
        // Example: a main image plus three products gives four items with the image at position 0.
        // With no main image the products start at 0, and null products add nothing.
        brandCollection.mainImage?.let {
            ImageItem(it, brandCollection.link)
        }?.let(list::add)
        brandCollection.products?.map {
            ProductItem(it)
        }?.map {
            list.add(it)
        }
        return list
    }

    override fun getItemCount() = collection.size

    override fun getItemViewType(position: Int) = collection[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than 0 or 1 throws ViewTypeCastException.
        return when (viewType) {
            IMAGE_HOLDER_TYPE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_image_brand, parent, false)
                ImageViewHolder(view)
            }
            PRODUCT_HOLDER_TYPE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_product_brand, parent, false)
                ProductViewHolder(view)
            }
            else -> throw ViewTypeCastException("viewType must be BrandCollectionItem.type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts hold because each holder was created from the type of the item at that same
        // position.
        when (holder) {
            is ImageViewHolder -> holder.bind(collection[position] as ImageItem)
            is ProductViewHolder -> holder.bind((collection[position] as ProductItem).product)
        }
    }

    /**
     * This stops a recycled product view from following store updates for a product it no longer
     * shows.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        when (holder) {
            is ProductViewHolder -> holder.stateSubscription.dispose()
        }
    }
}
