/*
 * Fills one best-collection banner row from a banner: bind sets the image, title and description
 * and makes the row open the products screen. Each field is set in both branches because holders
 * are reused for other banners, so nothing from an earlier banner may survive a new bind.
 */
package ru.ixravel.android.screens.main.main

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.ixravel.android.MainActivity
import ru.ixravel.android.R
import ru.ixravel.android.network.responses.MainScreenDataResponse
import ru.ixravel.android.redux.Store
import ru.ixravel.android.redux.action.FetchProducts
import ru.ixravel.android.screens.ImageLoader
import ru.ixravel.android.screens.Router

class BannersBestCollectionViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
    fun bind(banner: MainScreenDataResponse.Banner) {
        // With no image, the image view is cleared.
        if (banner.image != null) {
            ImageLoader.load(banner.image, view.findViewById<ImageView>(R.id.banner_image_view))
        } else {
            view.findViewById<ImageView>(R.id.banner_image_view).setImageDrawable(null)
        }

        // A null or empty text clears the title.
        if (banner.text != null && banner.text.isNotEmpty()) {
            view.findViewById<TextView>(R.id.title_text_view).text = banner.text
        } else {
            view.findViewById<TextView>(R.id.title_text_view).text = ""
        }

        // A null or empty name hides the description.
        if (banner.name != null && banner.name.isNotEmpty()) {
            view.findViewById<TextView>(R.id.description_text_view).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.description_text_view).text = banner.name
        } else {
            view.findViewById<TextView>(R.id.description_text_view).visibility = View.GONE
        }

        // Tapping first dispatches a product fetch with the banner's filter parameters to the
        // store, then navigates to the products screen sliding in from the right. The listener is
        // replaced on every bind, so it always captures the banner bound last.
        view.setOnClickListener {
            Store.dispatch(FetchProducts(banner.createFilterParameters()))
            MainActivity.router.to(Router.Screen.PRODUCTS).withAnimation(Router.Animation.SLIDE_FROM_RIGHT).navigate()
        }
    }
}
