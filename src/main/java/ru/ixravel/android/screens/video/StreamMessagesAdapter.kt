/*
 * Shows stream chat messages through a ListAdapter, passing the current user's email to each row
 * so the user's own messages render differently.
 */
package ru.ixravel.android.screens.video

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import ru.ixravel.android.R
import ru.ixravel.android.models.StreamMessage

class StreamMessagesAdapter : ListAdapter<StreamMessage, StreamMessageViewHolder>(StreamMessagesDiffCallback()) {

    private var userEmail: String = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StreamMessageViewHolder =
        StreamMessageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_stream_message, parent, false))

    override fun onBindViewHolder(holder: StreamMessageViewHolder, position: Int) {
        holder.bind(getItem(position), userEmail)
    }

    /**
     * The diff does not rebind rows whose items are unchanged, so when the email changes every row
     * is redrawn to reapply the own-message styling; with the same email the diff alone decides.
     */
    fun submitListWithEmail(list: List<StreamMessage>?, userEmail: String) {
        val diff = !this.userEmail.equals(userEmail)
        this.userEmail = userEmail
        super.submitList(list)
        if (diff) {
            notifyDataSetChanged()
        }
    }
}
