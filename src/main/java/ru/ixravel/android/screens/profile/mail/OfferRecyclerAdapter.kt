/*
 * Binds a list of Offer items to RecyclerView rows, with PushOffer rows handled by PushViewHolder
 * and every other offer by MailViewHolder. getItemViewType picks the holder, onCreateViewHolder
 * builds it from one shared layout, and OfferItemCallback lets submitList compute changes by id.
 */
package ru.ixravel.android.screens.profile.mail

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import ru.ixravel.android.R
import ru.ixravel.android.models.MailOffer
import ru.ixravel.android.models.Offer
import ru.ixravel.android.models.PushOffer
import ru.ixravel.android.screens.Router

class OfferRecyclerAdapter(
    private val onPushClick: (String?, String?) -> Unit,
    private val onMailOpen: (MailOffer, Router.SharedElements) -> Unit
) : ListAdapter<Offer, RecyclerView.ViewHolder>(
    OfferItemCallback()
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Both view types inflate the same layout; the type only decides which holder class wraps
        // it.
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.list_item_push_offer,
            parent, false
        )
        return if (viewType == 0) {
            PushViewHolder(view, onPushClick)
        } else {
            MailViewHolder(view, onMailOpen)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // 0 marks a PushOffer and 1 any other Offer, which onCreateViewHolder turns into a
        // MailViewHolder.
        return if (getItem(position) is PushOffer) 0 else 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is PushOffer -> (holder as? PushViewHolder)?.bind(item)
            is MailOffer -> (holder as? MailViewHolder)?.bind(item)
        }
    }

    class OfferItemCallback : DiffUtil.ItemCallback<Offer>() {
        override fun areItemsTheSame(oldItem: Offer, newItem: Offer): Boolean {
            // Rows match by id, so an offer with the same id but changed fields is redrawn in
            // place instead of being removed and inserted.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Offer, newItem: Offer): Boolean {
            // Contents compare with equals, so only a real change in an offer rebinds its row.
            return oldItem == newItem
        }
    }
}
