/*
 * Loads an image item's URL into the holder's root view, which is cast directly and so must itself
 * be an ImageView. When the item has a link, the whole image becomes tappable: a tap dispatches
 * FetchProducts for the link's filter parameters and opens the products screen with a slide-in
 * animation.
 */
package ru.ixravel.android.screens.brand.adapter.collection

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import ru.ixravel.android.MainActivity
import ru.ixravel.android.redux.Store
import ru.ixravel.android.redux.action.FetchProducts
import ru.ixravel.android.screens.ImageLoader
import ru.ixravel.android.screens.Router
import ru.ixravel.android.screens.brand.adapter.collection.BrandCollectionItem.ImageItem

class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bind(item: ImageItem) {
        ImageLoader.load(item.imageUrl, itemView as ImageView)
        // Copying the value into a local val lets the null check smart-cast it for use inside the
        // click lambda.
        val link = item.link
        if (link != null) {
            itemView.setOnClickListener {
                Store.dispatch(FetchProducts(link.createFilterParameters()))
                MainActivity.router.to(Router.Screen.PRODUCTS)
                    .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
                    .navigate()
            }
        }
    }
}
