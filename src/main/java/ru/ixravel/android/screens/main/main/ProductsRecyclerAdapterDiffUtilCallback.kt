package ru.ixravel.android.screens.main.main

import androidx.recyclerview.widget.DiffUtil

import ru.ixravel.android.models.Product

class ProductsRecyclerAdapterDiffUtilCallback(private val productsOld: List<Product>, private val productsNew: List<Product>) : DiffUtil.Callback() {
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val product1 = productsOld[oldItemPosition]
        val product2 = productsNew[newItemPosition]
        // Items are matched by skuNumber.
        return product1.skuNumber == product2.skuNumber
    }

    override fun getOldListSize(): Int {
        return productsOld.size
    }

    override fun getNewListSize(): Int {
        return productsNew.size
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val product1 = productsOld[oldItemPosition]
        val product2 = productsNew[newItemPosition]
        // Only the favorites flag is compared, so other changes to a matched product don't count
        // as a content change.
        return product1.isInFavorites == product2.isInFavorites
    }
}
