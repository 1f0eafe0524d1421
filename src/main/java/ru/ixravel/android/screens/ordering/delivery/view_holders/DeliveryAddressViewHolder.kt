/*
 * Binds an AddressItem to a clickable row. A known address is passed to
 * StringUtils.setEditInlineIcon. A null address shows a fixed prompt in a fixed highlight color.
 * Clicks go to the optional listener with the row's adapter position.
 */
package ru.ixravel.android.screens.ordering.delivery.view_holders

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.ixravel.android.R
import ru.ixravel.android.screens.ordering.delivery.items.AddressItem
import ru.ixravel.android.utils.StringUtils

class DeliveryAddressViewHolder(itemView: View,
                                private val onItemClickListener: ((view: View, position: Int) -> Unit)?)
    : RecyclerView.ViewHolder(itemView) {

    init {

        itemView.setOnClickListener { onClick() }

    }

    private val courierAddressSubtitle: TextView = itemView.findViewById(R.id.courier_address_subtitle)

    fun bind(addressItem: AddressItem) {

        // собираем данные

        val address = addressItem.address
        if(address != null) {
            // The cast requires the subtitle's context to be an Activity.
            StringUtils.setEditInlineIcon(address, courierAddressSubtitle, courierAddressSubtitle.context as Activity)

        } else {
            courierAddressSubtitle.text = "Укажите адрес доставки"
            courierAddressSubtitle.setTextColor(Color.parseColor("#CA0001"))
        }

    }

    fun onClick() {
        // adapterPosition can be RecyclerView.NO_POSITION if the row is clicked during a layout
        // change.
        onItemClickListener?.invoke(itemView, adapterPosition)
    }
}
