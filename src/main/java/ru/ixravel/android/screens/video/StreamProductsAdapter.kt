/*
 * Shows stream products through a ListAdapter diffed by StreamProductDiffCallback, creating a
 * StreamProductViewHolder for each row and giving every holder the same click callback.
 */
package ru.ixravel.android.screens.video

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import ru.ixravel.android.R
import ru.ixravel.android.models.StreamProduct
import ru.ixravel.android.screens.Router

class StreamProductsAdapter(
    val onClick: (product: StreamProduct, elements: Router.SharedElements) -> Unit
): ListAdapter<StreamProduct, StreamProductViewHolder>(StreamProductDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StreamProductViewHolder {
        return StreamProductViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_stream_product, parent, false), onClick)
    }

    /**
     * Binding goes through holder.bind, which also replaces the holder's Store subscription for
     * the new item.
     */
    override fun onBindViewHolder(holder: StreamProductViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

}
