/*
 * Binds one image row of the looks list: it loads the URL into the item view and, on tap, stores
 * that URL and opens the image screen sliding in from the right.
 */
package ru.ixravel.android.screens.product.view.looks

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import ru.ixravel.android.MainActivity
import ru.ixravel.android.redux.Store
import ru.ixravel.android.redux.action.SetImage
import ru.ixravel.android.screens.ImageLoader
import ru.ixravel.android.screens.Router

class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bind(imageUrl: String) {
        itemView.let { view ->
            ImageLoader.load(imageUrl, view as ImageView)
            view.setOnClickListener {
                // Dispatched before navigating, so the image screen can read this URL from the
                // store.
                Store.dispatch(SetImage(imageUrl))
                MainActivity.router
                        .to(Router.Screen.IMAGE)
                        .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
                        .navigate()
            }
        }
    }
}
