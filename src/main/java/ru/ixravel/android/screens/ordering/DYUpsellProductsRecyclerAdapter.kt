/*
 * Adapter for the checkout upsell list, backed by a mutable list of Dynamic Yield products. Rows
 * are inflated from list_item_dy_upsell_product_checkout and bound with the shared tap callback.
 * removeProduct deletes an item and animates it out.
 */
package ru.ixravel.android.screens.ordering

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.ixravel.android.R
import ru.ixravel.android.service.DYProduct

class DYUpsellProductsRecyclerAdapter(
    val products: MutableList<DYProduct>,
    private val onProductTap: (DYProduct) -> Unit
) : RecyclerView.Adapter<DYUpsellProductViewHolder>() {

    override fun getItemCount(): Int {
        return products.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DYUpsellProductViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_dy_upsell_product_checkout, parent, false)
        return DYUpsellProductViewHolder(view)
    }

    override fun onBindViewHolder(holder: DYUpsellProductViewHolder, position: Int) {
        holder.bind(product = products[position], onProductTap = onProductTap)
    }

    fun removeProduct(product: DYProduct) {
        // The index must be read before removal, because indexOf cannot find the product once it
        // is gone. remove drops the first equal element, which is the same one indexOf found.
        val index = products.indexOf(product)
        this.products.remove(product)
        notifyItemRemoved(index)
    }
}
