/*
 * Binds a CourierItem to a selectable courier row. The title comes from the delivery name and
 * fitting flag, and an optional subtitle comes from the threshold. The radio button and left
 * marker show the chosen option, and the top or bottom shadow comes from the item's shadow field.
 * Views are looked up once per holder, and bind sets visibility on both branches of each
 * condition, since a recycled holder keeps what the previous item set.
 */
package ru.ixravel.android.screens.ordering.delivery.view_holders

import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.widget.CompoundButtonCompat
import androidx.recyclerview.widget.RecyclerView

import ru.ixravel.android.R
import ru.ixravel.android.screens.ordering.delivery.DeliveryItem
import ru.ixravel.android.screens.ordering.delivery.items.CourierItem
import ru.ixravel.android.utils.StringUtils

class DeliveryViewHolder(itemView: View, private val onItemClickListener: (view: View, position: Int) -> Unit)
    : RecyclerView.ViewHolder(itemView) {

    private val courierRadioButton: AppCompatRadioButton = itemView.findViewById(R.id.about_courier_radiobutton)
    private val courierTitle: TextView = itemView.findViewById(R.id.about_courier_title)
    private val courierSubtitle: TextView = itemView.findViewById(R.id.about_courier_subtitle)
    private val courierLeftSelector: View = itemView.findViewById(R.id.courier_left_selector)
    private val courierShadowTop: ImageView = itemView.findViewById(R.id.courier_shadow_top)
    private val courierShadowBottom: ImageView = itemView.findViewById(R.id.courier_shadow_bottom)

    init {

        itemView.setOnClickListener { onClick() }

        // State sets are matched in order, so the first entry tints unchecked buttons and the
        // second tints checked ones.
        val colorStateList = ColorStateList(
                arrayOf(intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked)),
                intArrayOf(Color.parseColor("#8A000000"), Color.parseColor("#E10600")))
        CompoundButtonCompat.setButtonTintList(courierRadioButton, colorStateList)

    }

    @SuppressLint("SetTextI18n")
    fun bind(courierItem: CourierItem) {

        // собираем данные

        val deliveryName = StringBuilder(courierItem.delivery.name).append(", ")
        // For example, a delivery named Courier with fitting gives the title "Courier, с
        // примеркой".
        deliveryName.append(if(courierItem.delivery.isFitting) "с примеркой" else "без примерки")

        if(courierItem.attachments) {
            // With attachments, the title goes through StringUtils.setEditInlineIcon, which needs
            // the view's context to be an Activity.
            StringUtils.setEditInlineIcon(deliveryName.toString(), courierTitle, courierTitle.context as Activity)

        } else {
            courierTitle.text = deliveryName
        }

        val threshold = courierItem.delivery.threshold
        if(threshold != null) {
            courierSubtitle.text = threshold.message
            courierSubtitle.visibility = View.VISIBLE

        } else {
            // GONE, rather than INVISIBLE, removes the subtitle's space when there is no
            // threshold.
            courierSubtitle.visibility = View.GONE
        }

        courierRadioButton.isChecked = courierItem.chosen

        // левый индикатор показываем только у выбранного элемента

        courierLeftSelector.visibility = if(courierItem.chosen) View.VISIBLE else View.GONE

        when(courierItem.shadow) {

            DeliveryItem.Shadow.INVISIBLE -> {
                // INVISIBLE keeps the shadow views' space, so the row height does not change with
                // the shadow state.
                courierShadowTop.visibility = View.INVISIBLE
                courierShadowBottom.visibility = View.INVISIBLE
            }

            DeliveryItem.Shadow.TOP -> {
                courierShadowTop.visibility = View.VISIBLE
                courierShadowBottom.visibility = View.INVISIBLE
            }

            DeliveryItem.Shadow.BOTTOM -> {
                courierShadowTop.visibility = View.INVISIBLE
                courierShadowBottom.visibility = View.VISIBLE
            }

            else -> {}

        }

    }

    fun onClick() {
        onItemClickListener(itemView, adapterPosition)
    }
}
