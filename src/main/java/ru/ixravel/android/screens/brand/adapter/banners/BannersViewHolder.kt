/*
 * Binds a list of banners into a swipeable pager row. Each bind installs a fresh
 * BrandBannersRecyclerAdapter on the ViewPager2 and then attaches the dots indicator to that same
 * pager, so the dots follow the newly set pages.
 */
package ru.ixravel.android.screens.brand.adapter.banners

import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.tbuonomo.viewpagerdotsindicator.DotsIndicator

import ru.ixravel.android.R
import ru.ixravel.android.screens.brand.adapter.models.Banner

class BannersViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(primaryBrandBanners: List<Banner>) {
        itemView.findViewById<ViewPager2>(R.id.pager).adapter = BrandBannersRecyclerAdapter(primaryBrandBanners)
        itemView.findViewById<DotsIndicator>(R.id.dots_indicator).setViewPager2(itemView.findViewById<ViewPager2>(R.id.pager))
    }

}
