/*
 * Binds the delivery-tomorrow checkbox row of the filter list to the global Store. The box starts
 * from the current filter parameters' expressDelivery flag, and each toggle dispatches
 * ApplyFilters with a copy of those parameters. When the box is checked while
 * deliveryTomorrowExplained is false, an explanatory dialog is shown as well. Dismissing that
 * dialog marks every expressDelivery facet in the current products response as checked and
 * dispatches SetDeliveryTomorrow(true).
 */
package ru.ixravel.android.screens.filter

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import ru.ixravel.android.R
import ru.ixravel.android.models.Facet
import ru.ixravel.android.redux.Store
import ru.ixravel.android.redux.action.ApplyFilters
import ru.ixravel.android.redux.action.SetDeliveryTomorrow

class DeliveryTomorrowViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
    fun bind(facet: Facet) {
        val deliveryTomorrowCheckBox = view.findViewById<AppCompatCheckBox>(R.id.delivery_tomorrow_app_compat_check_box)
        // Detach the previous listener so restoring the state does not dispatch actions
        deliveryTomorrowCheckBox.setOnCheckedChangeListener { _, _ -> }
        // The box shows unchecked when filterParameters is null or its flag is null.
        deliveryTomorrowCheckBox.isChecked = Store.state.filterParameters?.expressDelivery ?: false
        // Nothing is dispatched while filterParameters is null, so a toggle then only changes the
        // box's look.
        deliveryTomorrowCheckBox.setOnCheckedChangeListener { _, checked ->
            Store.state.filterParameters?.also { filterParameters ->
                if (checked && Store.state.deliveryTomorrowExplained.not()) {
                    val builder = AlertDialog.Builder(deliveryTomorrowCheckBox.context)
                    builder.setTitle("Укажите размер")
                    builder.setPositiveButton("ПОНЯТНО") { dialog, which ->
                    }
                    // This runs on any dismissal, including a tap on the positive button, so the
                    // facets and flag update however the dialog closes.
                    builder.setOnDismissListener {
                        Store.state.productsResponse?.also { response ->
                            response.facets?.filter { f -> f.type == "expressDelivery" }?.forEach { facet ->
                                facet.checked = true
                            }
                        }
                        Store.dispatch(SetDeliveryTomorrow(true))
                    }
                    builder.setMessage("Не все размеры доставим завтра, некоторые везём от поставщиков")
                    builder.create()
                    builder.show()
                }
                // This dispatches at once, without waiting for the dialog; unchecking stores null
                // rather than false.
                Store.dispatch(ApplyFilters(
                    filterParameters.copy(
                        expressDelivery = if (checked) true else null
                    )
                ))
            }
        }
    }
}
