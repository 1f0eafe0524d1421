/*
 * Lists category banners as clickable tiles with an image and a name. Each created holder inflates
 * item_brand_category. Binding sets the image and text, and makes the whole tile dispatch a
 * product fetch from the banner's filter parameters before opening the products screen, sliding in
 * from the right.
 */
package ru.ixravel.android.screens.brand.adapter.categories

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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

class CategoryRecyclerAdapter(private val topCategoriesBrandBanners: List<Banner>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_brand_category, parent, false)
        return CategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A holder of any other type is left unbound.
        val categoryViewHolder = holder as? CategoryViewHolder
        if (categoryViewHolder != null) {
            categoryViewHolder.bind(topCategoriesBrandBanners[position])
        }
    }

    override fun getItemCount() = topCategoriesBrandBanners.size

    private class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(banner: Banner) {
            // A null or empty image skips the load and leaves the image view as it was. Otherwise
            // the loader gets a placeholder resource and the RGB_565 bitmap config, which stores
            // pixels in 16 bits with no alpha.
            banner.image
                .takeIf { !it.isNullOrEmpty() }
                ?.apply {
                    ImageLoader.load(this, itemView.findViewById<ImageView>(R.id.brand_category_image_view), R.mipmap.placeholder_searsh_catalog, 0, Bitmap.Config.RGB_565)
                }
            itemView.findViewById<TextView>(R.id.brand_category_name_text_view).text = banner.text
            // The click listener is set on the whole item view and replaced on each bind.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    Store.dispatch(FetchProducts(banner.createFilterParameters()))
                    MainActivity.router.to(Router.Screen.PRODUCTS).withAnimation(Router.Animation.SLIDE_FROM_RIGHT).navigate()
                }
            })
        }

    }
}
