@file:JvmName("DYCatalogProductsRecyclerAdapterKt")

package ru.ixravel.android.screens.products

import ru.ixravel.android.models.FavoriteProduct
import ru.ixravel.android.service.DYProduct

/**
 * Must build the same FavoriteProduct key as the fav icon click handler, with skuNumber and
 * "all_sizes".
 */
fun Set<FavoriteProduct>.hasDY(product: DYProduct): Boolean =
	contains(FavoriteProduct(product.skuNumber, "all_sizes"))
