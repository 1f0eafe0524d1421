/*
 * Adapter over a fixed list of Tilda products. Each row is inflated from layout_tilda_product and
 * filled by TildaProductViewHolder.bind with the product at that position.
 */
package ru.ixravel.android.screens.main.tilda

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.ixravel.android.R
import ru.ixravel.android.network.tilda.TildaProduct

class TildaProductsRecyclerAdapter(val products: List<TildaProduct>) : RecyclerView.Adapter<TildaProductViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TildaProductViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row gets its layout params.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_tilda_product, parent, false)
        return TildaProductViewHolder(view)
    }

    override fun onBindViewHolder(holder: TildaProductViewHolder, position: Int) = holder.bind(products.get(position))

    override fun getItemCount() = products.size
}
