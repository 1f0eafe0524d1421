/*
 * Compares an old and a new snapshot of the products screen list for DiffUtil. DiffUtil reads both
 * sizes, pairs positions through areItemsTheSame, and then asks areContentsTheSame for each
 * matched pair.
 */
package ru.ixravel.android.screens.products

import androidx.recyclerview.widget.DiffUtil
import ru.ixravel.android.screens.products.model.ProductsScreen.ProductsListItem
import ru.ixravel.android.screens.products.model.ProductsScreen.ProductsListItem.ActionRulesItem
import ru.ixravel.android.screens.products.model.ProductsScreen.ProductsListItem.BrandItem
import ru.ixravel.android.screens.products.model.ProductsScreen.ProductsListItem.ConfirmAdultItem
import ru.ixravel.android.screens.products.model.ProductsScreen.ProductsListItem.EuroSaleBannerItem
import ru.ixravel.android.screens.products.model.ProductsScreen.ProductsListItem.ProductItem
import ru.ixravel.android.screens.products.model.ProductsScreen.ProductsListItem.ProductItemsPair
import ru.ixravel.android.screens.products.model.ProductsScreen.ProductsListItem.RecommendationsItem
import ru.ixravel.android.screens.products.model.ProductsScreen.ProductsListItem.TagsItem

class ProductsDiffCallback(
    private val oldProducts: List<ProductsListItem>,
    private val newProducts: List<ProductsListItem>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldProducts.size

    override fun getNewListSize() = newProducts.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {

        val oldItem = oldProducts[oldItemPosition]
        val newItem = newProducts[newItemPosition]

        // The class check runs first, so the cast of newItem to the old item's subtype in each
        // branch cannot fail. RecommendationsItem, EuroSaleBannerItem and ConfirmAdultItem rows
        // match any row of the same class.
        return oldItem::class == newItem::class && when (oldItem) {
            is ActionRulesItem -> oldItem.rules == (newItem as ActionRulesItem).rules
            is BrandItem -> oldItem.brandInfoMobile.name == (newItem as BrandItem).brandInfoMobile.name
            is TagsItem -> (newItem as TagsItem).tags == oldItem.tags
            is ProductItem -> oldItem.product.skuNumber == (newItem as ProductItem).product.skuNumber
            is ProductItemsPair -> {
                // The right product is optional. Two pairs with the same left sku and no right
                // product match, but a null right sku never matches a present one.
                oldItem.leftProduct.skuNumber == (newItem as ProductItemsPair).leftProduct.skuNumber
                        && oldItem.rightProduct?.skuNumber == newItem.rightProduct?.skuNumber
            }
            is RecommendationsItem,
            is EuroSaleBannerItem,
            is ConfirmAdultItem -> true}
    }

    /**
     * This always returns true, so every matched pair counts as unchanged and is not rebound.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return true
    }
}
