/*
 * Shows the gift banner row, and a tap on its order button navigates to the MAIN screen with a
 * slide-from-right animation.
 */
package ru.ixravel.android.screens.ordering.basket.adapter

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import ru.ixravel.android.MainActivity
import ru.ixravel.android.R
import ru.ixravel.android.screens.Router

class GiftViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bind() {
        itemView.visibility = View.VISIBLE
        itemView.findViewById<Button>(R.id.gift_order_button).setOnClickListener {
            MainActivity.router.to(Router.Screen.MAIN)
                .withAnimation(Router.Animation.SLIDE_FROM_RIGHT).navigate()
        }
    }

}
