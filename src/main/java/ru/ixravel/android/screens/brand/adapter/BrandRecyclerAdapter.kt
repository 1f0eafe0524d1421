/*
 * Renders a fixed list of brand items in a RecyclerView by mapping each item's type to a layout
 * and a view holder. getItemViewType reads the type from the item, and onCreateViewHolder inflates
 * the matching layout. onBindViewHolder then picks a branch by holder class and casts the item at
 * that position back to the subclass that carries its data. The list is taken once in the
 * constructor and is not changed here, and description holders have their store subscriptions
 * cleared when recycled.
 */
package ru.ixravel.android.screens.brand.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.ixravel.android.R
import ru.ixravel.android.screens.brand.adapter.banners.BannersViewHolder
import ru.ixravel.android.screens.brand.adapter.categories.CategoriesViewHolder
import ru.ixravel.android.screens.brand.adapter.collection.CollectionViewHolder

class BrandRecyclerAdapter(
    private val brandItems: List<BrandItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type outside 0..5 falls through to the else branch and throws.
        return when (viewType) {
            DESCRIPTION_HOLDER_TYPE -> {
                DescriptionViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_brand_description, parent, false))
            }
            CATEGORIES_HOLDER_TYPE -> {
                // The root of the categories layout must itself be a RecyclerView, or this cast
                // throws.
                CategoriesViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_brand_categories_list, parent, false) as RecyclerView)
            }
            BANNERS_HOLDER_TYPE -> {
                BannersViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_brand_banners_list, parent, false))
            }
            COLLECTION_HOLDER_TYPE -> {
                CollectionViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_brand_collection_list, parent, false))
            }
            LINK_HOLDER_TYPE -> {
                LinkViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_brand_link, parent, false))
            }
            SEPARATOR_HOLDER_TYPE -> {
                SeparatorViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_brand_separator, parent, false))
            }

            else -> throw ViewTypeCastException("viewType must be BrandItem.type")
        }
    }

    override fun getItemViewType(position: Int): Int {
        return brandItems[position].type
    }

    override fun getItemCount(): Int {
        return brandItems.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A holder of a given class was only created for items of the matching type, so each cast
        // holds as long as item types keep their defaults. Separator holders match no branch and
        // get no binding.
        when (holder) {
            is DescriptionViewHolder -> {
                holder.bind((brandItems[position] as BrandItem.DescriptionItem).descriptionBrand)
            }
            is CategoriesViewHolder -> {
                holder.bind((brandItems[position] as BrandItem.CategoriesItem).topCategoriesBrandBanners)
            }
            is BannersViewHolder -> {
                holder.bind((brandItems[position] as BrandItem.BannersItem).primaryBrandBanners)
            }
            is CollectionViewHolder -> {
                holder.bind((brandItems[position] as BrandItem.CollectionItem).brandCollection)
            }
            is LinkViewHolder -> {
                holder.bind(brandItems[position] as BrandItem.LinkItem)
            }
        }
    }

    /**
     * Clearing the description holder's subscriptions here stops a recycled holder from updating
     * its views for the brand it showed before.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is DescriptionViewHolder) {
            holder.compositeDisposable.clear()
        }
    }
}

/**
 * These values mirror the default type of each BrandItem subclass, in the same order.
 */
private const val DESCRIPTION_HOLDER_TYPE = 0
private const val CATEGORIES_HOLDER_TYPE = 1
private const val BANNERS_HOLDER_TYPE = 2
private const val COLLECTION_HOLDER_TYPE = 3
private const val LINK_HOLDER_TYPE = 4
private const val SEPARATOR_HOLDER_TYPE = 5
