/*
 * Row that gives its list of category banners to its own nested RecyclerView, setting a new
 * CategoryRecyclerAdapter on each bind.
 */
package ru.ixravel.android.screens.brand.adapter.categories

import androidx.recyclerview.widget.RecyclerView

import ru.ixravel.android.screens.brand.adapter.models.Banner

class CategoriesViewHolder(private val recyclerView: RecyclerView) : RecyclerView.ViewHolder(recyclerView) {

    fun bind(topCategoriesBrandBanners: List<Banner>) {
        recyclerView.adapter = CategoryRecyclerAdapter(topCategoriesBrandBanners)
    }

}
