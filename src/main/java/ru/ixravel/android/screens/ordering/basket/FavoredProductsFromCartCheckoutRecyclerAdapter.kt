/*
 * Shows a fixed list of favored products on the checkout screen through the shared view holder. It
 * passes no remove callback, so each row's close button is hidden and the list cannot be edited
 * here.
 */
package ru.ixravel.android.screens.ordering.basket

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.ixravel.android.R

class FavoredProductsFromCartCheckoutRecyclerAdapter(
    private val products: List<FavoredProductFromCart>
) : RecyclerView.Adapter<FavoredProductFromCartViewHolder>() {

    override fun getItemCount(): Int = products.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoredProductFromCartViewHolder {
        return FavoredProductFromCartViewHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_favored_product_from_cart, parent, false))
    }

    override fun onBindViewHolder(holder: FavoredProductFromCartViewHolder, position: Int) {
        // Only the last index counts as the closing position; with three items, only position 2
        // shows the bottom divider.
        holder.bind(products[position], position == products.size - 1)
    }
}
