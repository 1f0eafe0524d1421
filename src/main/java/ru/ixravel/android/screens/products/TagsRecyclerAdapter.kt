/*
 * Adapter for the tag-chip row: one TagViewHolder per tag, inflated from tag_products_layout and
 * bound by position over a list fixed at construction.
 */
package ru.ixravel.android.screens.products

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.ixravel.android.R
import ru.ixravel.android.screens.products.model.ProductsScreen

internal class TagsRecyclerAdapter(private val tags: List<ProductsScreen.ProductsTag>) :
    RecyclerView.Adapter<TagViewHolder>() {

    override fun getItemCount(): Int = tags.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder =
        TagViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.tag_products_layout,
                parent,
                false
            )
        )

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) = holder.bind(tags[position])
}
