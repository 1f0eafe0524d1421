/*
 * Binds a DateTimeItem to a clickable row. The value goes through StringUtils.setEditInlineIcon
 * even when it is null. Row clicks go to an optional listener with the adapter position.
 */
package ru.ixravel.android.screens.ordering.delivery.view_holders

import android.app.Activity
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.ixravel.android.R
import ru.ixravel.android.screens.ordering.delivery.items.DateTimeItem
import ru.ixravel.android.utils.StringUtils

class DeliveryDateTimeViewHolder(itemView: View, private val onItemClickListener: ((view: View, position: Int) -> Unit)?) : RecyclerView.ViewHolder(itemView) {

    private var courierDateTimeSubtitle: TextView? = null

    init {

        // bind depends on this lookup having found the view, because it dereferences the field
        // with non-null assertions.
        this.courierDateTimeSubtitle = itemView.findViewById(R.id.courier_date_time_subtitle)

        itemView.setOnClickListener { onClick() }

    }

    fun bind(dataTimeItem: DateTimeItem) {

        // собираем данные

        val information = dataTimeItem.value
        // The cast requires the view's context to be an Activity.
        StringUtils.setEditInlineIcon(information, courierDateTimeSubtitle!!, courierDateTimeSubtitle!!.context as Activity)

    }

    fun onClick() {
        onItemClickListener?.invoke(itemView, adapterPosition)
    }
}
