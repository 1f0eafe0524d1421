/*
 * Shows a fixed list of banners in a RecyclerView. Each row is inflated from the best-collection
 * banner layout into a BannersBestCollectionViewHolder, and binding passes the banner at that
 * position to the holder's bind.
 */
package ru.ixravel.android.screens.main.main

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.ixravel.android.R
import ru.ixravel.android.network.responses.MainScreenDataResponse

class BannersBestCollectionRecyclerAdapter(private val banners: List<MainScreenDataResponse.Banner>) : RecyclerView.Adapter<BannersBestCollectionViewHolder>() {
    override fun getItemCount(): Int {
        return banners.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannersBestCollectionViewHolder {
        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_banner_best_collection, parent, false)
        return BannersBestCollectionViewHolder(view)
    }

    override fun onBindViewHolder(holder: BannersBestCollectionViewHolder, position: Int) {
        holder.bind(banners[position])
    }
}
