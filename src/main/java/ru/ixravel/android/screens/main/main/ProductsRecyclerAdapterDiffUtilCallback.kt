/*
 * Tells DiffUtil how an old and a new product list differ, so a RecyclerView can update only the
 * changed rows. Items match by SKU number, and a matched item counts as changed only when its
 * favorite flag differs.
 */
package ru.ixravel.android.screens.main.main

import androidx.recyclerview.widget.DiffUtil

import ru.ixravel.android.models.Product

class ProductsRecyclerAdapterDiffUtilCallback(private val productsOld: List<Product>, private val productsNew: List<Product>) : DiffUtil.Callback() {
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldProduct = productsOld[oldItemPosition]
        val newProduct = productsNew[newItemPosition]
        return oldProduct.skuNumber == newProduct.skuNumber
    }

    override fun getOldListSize(): Int {
        return productsOld.size
    }

    override fun getNewListSize(): Int {
        return productsNew.size
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldProduct = productsOld[oldItemPosition]
        val newProduct = productsNew[newItemPosition]
        // No other field is compared, so a product whose only change is, say, its price is not
        // rebound.
        return oldProduct.isInFavorites == newProduct.isInFavorites
    }
}
