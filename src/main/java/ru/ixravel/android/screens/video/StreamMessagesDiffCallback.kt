package ru.ixravel.android.screens.video

import androidx.recyclerview.widget.DiffUtil
import ru.ixravel.android.models.StreamMessage

/**
 * Messages carry no id, so a message is the same item only when all its fields are equal.
 */
class StreamMessagesDiffCallback : DiffUtil.ItemCallback<StreamMessage>() {
    override fun areItemsTheSame(oldItem: StreamMessage, newItem: StreamMessage) = oldItem == newItem

    override fun areContentsTheSame(oldItem: StreamMessage, newItem: StreamMessage) = oldItem == newItem
}
