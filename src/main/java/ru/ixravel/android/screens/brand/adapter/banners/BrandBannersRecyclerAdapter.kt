/*
 * Shows each banner as one pager page with its image, text and a show button. onCreateViewHolder
 * always builds the private BannerViewHolder from item_brand_banner, and onBindViewHolder passes
 * it the banner at that position. Pressing the button dispatches a product fetch built from the
 * banner's filter parameters, then routes to the products screen.
 */
package ru.ixravel.android.screens.brand.adapter.banners

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.ixravel.android.MainActivity
import ru.ixravel.android.R
import ru.ixravel.android.redux.Store
import ru.ixravel.android.redux.action.FetchProducts
import ru.ixravel.android.screens.ImageLoader
import ru.ixravel.android.screens.Router
import ru.ixravel.android.screens.brand.adapter.models.Banner

class BrandBannersRecyclerAdapter(private val banners: List<Banner>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_brand_banner, parent, false)
        return BannerViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // as? yields null for any other holder type, which leaves that holder unbound; holders
        // made by onCreateViewHolder always match.
        val bannerViewHolder = holder as? BannerViewHolder
        if (bannerViewHolder != null) {
            bannerViewHolder.bind(banners[position])
        }
    }

    override fun getItemCount() = banners.size

    private class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(banner: Banner) {
            // A null or empty image URL skips loading and clears the image view, so a recycled
            // holder does not keep an earlier picture.
            banner.imageMobile
                .takeIf { !it.isNullOrEmpty() }
                ?.apply {
                    ImageLoader.load(this, itemView.findViewById<ImageView>(R.id.brand_banner_image_view))
                }
                ?: itemView.findViewById<ImageView>(R.id.brand_banner_image_view).setImageDrawable(null)
            itemView.findViewById<TextView>(R.id.brand_title_text_view).text = banner.text
            // The listener is replaced on every bind, so a recycled holder acts only on its
            // current banner.
            itemView.findViewById<Button>(R.id.brand_banner_show_button).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The store action is dispatched first, then navigation starts with a slide-in
                    // from the right.
                    Store.dispatch(FetchProducts(banner.createFilterParameters()))
                    MainActivity.router.to(Router.Screen.PRODUCTS).withAnimation(Router.Animation.SLIDE_FROM_RIGHT).navigate()
                }
            })
        }
    }

}
