package ru.ixravel.android.screens.products

import ru.ixravel.android.models.FavoriteProduct
import ru.ixravel.android.models.Product

/**
 * Each view type id must be distinct, or rows would get the wrong holder.
 */
private const val CONFIRM_ADULT_HOLDER_TYPE = 0x1

private const val EURO_SALE_BANNER_HOLDER_TYPE = 0x2

private const val ACTION_RULES_HOLDER_TYPE = 0x3

private const val BRAND_HOLDER_TYPE = 0x4

private const val TAGS_HOLDER_TYPE = 0x5

private const val PRODUCT_HOLDER_TYPE = 0x6

private const val RECOMMENDATIONS_HOLDER_TYPE = 0x7

/**
 * A product counts as favourite only when stored with the "all_sizes" marker.
 */
internal fun Set<FavoriteProduct>.isFavorite(product: Product) =
    contains(FavoriteProduct(product.skuNumber, "all_sizes"))
