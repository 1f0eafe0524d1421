package ru.ixravel.android.screens.video

import androidx.recyclerview.widget.DiffUtil
import ru.ixravel.android.models.StreamProduct

/**
 * Products are matched by sku and redrawn when any other field changes.
 */
class StreamProductDiffCallback : DiffUtil.ItemCallback<StreamProduct>() {
    override fun areItemsTheSame(oldItem: StreamProduct, newItem: StreamProduct) = oldItem.sku == newItem.sku

    override fun areContentsTheSame(oldItem: StreamProduct, newItem: StreamProduct) = oldItem == newItem
}
