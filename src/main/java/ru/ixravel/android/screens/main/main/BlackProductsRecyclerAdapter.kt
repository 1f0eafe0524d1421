/*
 * Shows a fixed product list in a RecyclerView using the Black Friday discounted row layout. Each
 * row is a BlackProductViewHolder bound to the product at its position, and the item count is the
 * list size.
 */
package ru.ixravel.android.screens.main.main

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.ixravel.android.R
import ru.ixravel.android.models.Product

class BlackProductsRecyclerAdapter(private val products: List<Product>) : RecyclerView.Adapter<BlackProductViewHolder>() {
    override fun getItemCount(): Int {
        return products.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlackProductViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_product_black_friday_discounted, parent, false)
        return BlackProductViewHolder(view)
    }

    override fun onBindViewHolder(holder: BlackProductViewHolder, position: Int) {
        holder.bind(products[position])
    }
}
