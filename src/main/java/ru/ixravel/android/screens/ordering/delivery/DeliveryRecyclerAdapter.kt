/*
 * Supplies delivery rows to a RecyclerView. Each item's type code becomes the view type. That code
 * is mapped back to an enum, which picks one of four layouts and holder classes. Courier, address
 * and date-time rows are bound by casting the list item to the class their holder expects. Every
 * callback, and the contactless selection state, is handed to a holder only when that holder is
 * created. Nothing is passed again on binding.
 */
package ru.ixravel.android.screens.ordering.delivery

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.ixravel.android.R
import ru.ixravel.android.screens.ordering.delivery.items.AddressItem
import ru.ixravel.android.screens.ordering.delivery.items.CourierItem
import ru.ixravel.android.screens.ordering.delivery.items.DateTimeItem
import ru.ixravel.android.screens.ordering.delivery.view_holders.DeliveryAddressViewHolder
import ru.ixravel.android.screens.ordering.delivery.view_holders.DeliveryContactlessViewHolder
import ru.ixravel.android.screens.ordering.delivery.view_holders.DeliveryDateTimeViewHolder
import ru.ixravel.android.screens.ordering.delivery.view_holders.DeliveryViewHolder

class DeliveryRecyclerAdapter(
    private val deliveries: List<DeliveryItem>,
    private var onItemClickListener: (View?, Int) -> Unit,
    private val contactlessDeliverySelected: Boolean,
    private val onContactlessDeliverySelectionChanged: (Boolean) -> Unit,
    private val onContactlessDeliveryHelpClicked: () -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder?>() {

    /**
     * Read only when an address holder is created, so assigning it after holders exist does not
     * reach them; it may stay null.
     */
    var onItemAddressClickListener: ((View?, Int) -> Unit)? = null

    /**
     * Like the address listener, this is only read at date-time holder creation and may be null.
     */
    var onItemDateTimeClickListener: ((View?, Int) -> Unit)? = null

    /**
     * The when covers every enum constant, so holder is always assigned.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        // A view-type code from getItemViewType is turned back into its enum here, so the branch
        // always matches the item's own type.
        when (getDeliveryItemType(viewType)) {
            DeliveryItem.DeliveryItemType.ADDRESS -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_delivery_address,
                        parent,
                        false
                    )
                // The address row gets the optional address listener, not the constructor listener
                // used by courier rows.
                holder =
                    DeliveryAddressViewHolder(
                        view,
                        onItemAddressClickListener
                    )
            }
            DeliveryItem.DeliveryItemType.COURIER -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_delivery,
                    parent,
                    false
                )
                // Only courier rows use the constructor listener, which is always non-null.
                holder =
                    DeliveryViewHolder(
                        view,
                        onItemClickListener
                    )
            }
            DeliveryItem.DeliveryItemType.DATE_TIME -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_delivery_date_time,
                        parent,
                        false
                    )
                holder =
                    DeliveryDateTimeViewHolder(
                        view,
                        onItemDateTimeClickListener
                    )
            }
            // The contactless row receives its selection flag and callbacks once, here.
            // onBindViewHolder has no branch for it, so it is never rebound with fresh state.
            DeliveryItem.DeliveryItemType.CONTANCTLESS -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_delivery_contactless,
                        parent,
                        false
                    )
                holder =
                    DeliveryContactlessViewHolder(
                        view,
                        contactlessDeliverySelected,
                        onContactlessDeliverySelectionChanged,
                        onContactlessDeliveryHelpClicked
                    )
            }
        }
        return holder
    }

    /**
     * Any code other than the courier, date-time and contactless values falls through to ADDRESS.
     * For example, 1003 gives DATE_TIME, and both 1002 and 9999 give ADDRESS.
     */
    private fun getDeliveryItemType(viewType: Int): DeliveryItem.DeliveryItemType {
        return when (viewType) {
            DeliveryItem.DeliveryItemType.COURIER.value -> DeliveryItem.DeliveryItemType.COURIER
            DeliveryItem.DeliveryItemType.DATE_TIME.value -> DeliveryItem.DeliveryItemType.DATE_TIME
            DeliveryItem.DeliveryItemType.CONTANCTLESS.value -> DeliveryItem.DeliveryItemType.CONTANCTLESS
            else -> DeliveryItem.DeliveryItemType.ADDRESS
        }
    }

    /**
     * The enum value doubles as the view-type code, so the four codes must stay distinct for each
     * type to get its own holder.
     */
    override fun getItemViewType(position: Int): Int {
        return deliveries[position].type.value
    }

    override fun getItemCount(): Int {
        return deliveries.size
    }

    /**
     * Each cast assumes the item at this position has the class matching its holder type. A
     * mismatch throws ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DeliveryViewHolder) {
            holder.bind(deliveries[position] as CourierItem)
        } else if (holder is DeliveryAddressViewHolder) {
            holder.bind(deliveries[position] as AddressItem)
        } else if (holder is DeliveryDateTimeViewHolder) {
            holder.bind(deliveries[position] as DateTimeItem)
        }
    }
}
