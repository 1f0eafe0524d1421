/*
 * Binds one brand collection section: its title, a nested RecyclerView fed by a new
 * BrandCollectionAdapter, and a watch button. When the collection has a link, tapping the button
 * dispatches FetchProducts with the link's filter parameters and then opens the products screen
 * with a slide-in animation. Without a link the button is hidden.
 */
package ru.ixravel.android.screens.brand.adapter.collection

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.ixravel.android.MainActivity
import ru.ixravel.android.R
import ru.ixravel.android.redux.Store
import ru.ixravel.android.redux.action.FetchProducts
import ru.ixravel.android.screens.Router
import ru.ixravel.android.screens.brand.adapter.models.BrandCollection

class CollectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(brandCollection: BrandCollection) {
        brandCollection.apply {
            // A null name leaves whatever text the view already shows.
            name?.let {
                itemView.findViewById<TextView>(R.id.brand_collection_title_text_view).text = it
            }

            // A new adapter is created on every bind. When products is null the nested list's
            // adapter is left as it was.
            if (products != null) {
                itemView.findViewById<RecyclerView>(R.id.brand_collection_products_recycler_view).adapter =
                        BrandCollectionAdapter(brandCollection)
            }

            if (link != null) {
                itemView.findViewById<Button>(R.id.watch_button).visibility = View.VISIBLE
                itemView.findViewById<Button>(R.id.watch_button).setOnClickListener {
                    // The fetch is dispatched before navigating, so the request is already in the
                    // store when the products screen opens.
                    Store.dispatch(FetchProducts(link.createFilterParameters()))
                    MainActivity.router.to(Router.Screen.PRODUCTS)
                        .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
                        .navigate()
                }
            } else {
                // GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
                itemView.findViewById<Button>(R.id.watch_button).visibility = View.GONE
            }
        }
    }
}
