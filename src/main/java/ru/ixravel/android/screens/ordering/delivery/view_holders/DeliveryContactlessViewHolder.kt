/*
 * Sets up the contactless-delivery row once, in the constructor. The switch gets its initial state
 * and reports each change through a callback. The help icon notifies its callback and then opens a
 * popup below itself. There is no bind step, so the row shows only the state passed at
 * construction.
 */
package ru.ixravel.android.screens.ordering.delivery.view_holders

import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.Switch

import androidx.recyclerview.widget.RecyclerView

import ru.ixravel.android.R
import ru.ixravel.android.utils.ViewUtils

class DeliveryContactlessViewHolder(view: View,
                                    contactlessDeliverySelected: Boolean,
                                    onContactlessDeliverySelectionChanged: (selected: Boolean) -> Unit,
                                    onContactlessDeliveryHelpClicked: () -> Unit)
    : RecyclerView.ViewHolder(view) {

    init {

        view.findViewById<Switch>(R.id.contactless_delivery_switch).isChecked = contactlessDeliverySelected
        // The listener is registered after isChecked is set, so the initial assignment does not
        // fire the callback.
        view.findViewById<Switch>(R.id.contactless_delivery_switch).setOnCheckedChangeListener { button, isChecked ->
            onContactlessDeliverySelectionChanged(isChecked)
        }
        view.findViewById<ImageView>(R.id.contactless_delivery_help_image_view).setOnClickListener {
            onContactlessDeliveryHelpClicked()
            val popUpView = LayoutInflater.from(view.context).inflate(R.layout.layout_contactless_delivery_help, null)
            // The popup is not focusable and is sized to its content.
            val popup = PopupWindow(popUpView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, false)
            // Any touch on the popup content dismisses it and is consumed.
            popUpView.setOnTouchListener { v, event ->
                popup.dismiss()
                true
            }
            popup.isOutsideTouchable = true
            popup.elevation = ViewUtils.dpToPx(16).toFloat()
            popup.showAsDropDown(it)
        }

    }

}
