/*
 * Turns one Look into a RecyclerView list: the main image first, then one row per product. Each
 * item's type picks the layout and holder in onCreateViewHolder, and onBindViewHolder casts the
 * item to match the holder it gets. When a product holder is recycled, its state subscription is
 * released.
 */
package ru.ixravel.android.screens.product.view.looks

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.ixravel.android.R
import ru.ixravel.android.models.Look

/**
 * Must equal the default type of LooksItem.ImageItem, or onCreateViewHolder throws for image
 * items.
 */
private const val IMAGE_HOLDER_TYPE = 0

/**
 * Must equal the default type of LooksItem.ProductItem, or onCreateViewHolder throws for product
 * items.
 */
private const val PRODUCT_HOLDER_TYPE = 1

class LooksAdapter(look: Look) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Built once in the constructor and never changed, so the adapter makes no notify calls.
     */
    private val looks: List<LooksItem> = createLooksItems(look)

    private fun createLooksItems(look: Look): List<LooksItem> {
        val list: MutableList<LooksItem> = mutableListOf()
        // Position 0 is always the main image. A look with 3 products gives 4 items, with products
        // at positions 1 to 3.
        list.add(LooksItem.ImageItem(look.mainImage))
        look.products.forEach {
            list.add(LooksItem.ProductItem(it))
        }
        return list
    }

    override fun getItemCount(): Int = looks.size

    override fun getItemViewType(position: Int): Int = looks[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            IMAGE_HOLDER_TYPE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_product_look_image, parent, false)
                ImageViewHolder(view)
            }

            PRODUCT_HOLDER_TYPE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_product_look_product, parent, false)
                ProductViewHolder(view)
            }
            else -> {
                // Reached only if an item's type matches neither constant.
                throw ViewTypeCastException("viewType must be LooksItem.type")
            }
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder class follows the item type, so these casts hold as long as the item types
        // and constants agree.
        when (holder) {
            is ImageViewHolder ->
                holder.bind((looks[position] as LooksItem.ImageItem).imageUrl)
            is ProductViewHolder ->
                holder.bind((looks[position] as LooksItem.ProductItem).look)
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is ProductViewHolder) {
            // Releases the product holder's state subscription when its row is recycled.
            holder.stateSubscription.dispose()
        }
    }
}
