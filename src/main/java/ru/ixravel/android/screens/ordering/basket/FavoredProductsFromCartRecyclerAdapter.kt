/*
 * Shows favored products in a list where each row can remove itself. The adapter owns the mutable
 * list, and each row's remove callback deletes the item from it, tells RecyclerView about the
 * removal and rebinds the new last row. When the list becomes empty, it calls onRemoveAll so the
 * caller can react.
 */
package ru.ixravel.android.screens.ordering.basket

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.ixravel.android.R

class FavoredProductsFromCartRecyclerAdapter(
    private val products: MutableList<FavoredProductFromCart>,
    private val onRemoveAll: () -> Unit
) : RecyclerView.Adapter<FavoredProductFromCartViewHolder>() {

    override fun getItemCount(): Int = products.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoredProductFromCartViewHolder {
        return FavoredProductFromCartViewHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_favored_product_from_cart, parent, false))
    }

    override fun onBindViewHolder(holder: FavoredProductFromCartViewHolder, position: Int) {
        holder.bind(products[position], position == products.size - 1) {
            // NO_POSITION is passed when the holder is no longer tied to an adapter position, and
            // passing it to removeAt would throw.
            if (it == RecyclerView.NO_POSITION) return@bind
            // The item is removed from the list before notifyItemRemoved, because RecyclerView
            // reads the data as already changed when it is notified.
            products.removeAt(it)
            notifyItemRemoved(it)
            // rebind the new last item so its bottom divider is updated
            notifyItemChanged(products.size - 1)
            // onRemoveAll runs only on the removal that leaves the list empty, not on earlier
            // ones.
            if (products.size == 0) {
                onRemoveAll()
            }
        }
    }
}
