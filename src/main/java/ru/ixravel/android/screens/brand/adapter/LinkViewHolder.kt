/*
 * Binds one brand link row. It sets the row's name, shows the upper separator only for the first
 * link (position 0), and on click dispatches FetchProducts with the link's filter parameters, then
 * navigates to the products screen sliding in from the right.
 */
package ru.ixravel.android.screens.brand.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.ixravel.android.MainActivity
import ru.ixravel.android.R
import ru.ixravel.android.redux.Store
import ru.ixravel.android.redux.action.FetchProducts
import ru.ixravel.android.screens.Router

class LinkViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(linkItem: BrandItem.LinkItem) {
        itemView.findViewById<View>(R.id.upper_separator_view).visibility =
            if (linkItem.position != 0) View.GONE else View.VISIBLE

        itemView.findViewById<TextView>(R.id.name_link_text_view).text = linkItem.name

        // The listener is set again on every bind so it captures the current item rather than one
        // from an earlier binding.
        itemView.setOnClickListener {
            Store.dispatch(FetchProducts(linkItem.link.createFilterParameters()))

            MainActivity.router
                .to(Router.Screen.PRODUCTS)
                .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
                .navigate()
        }
    }


}
