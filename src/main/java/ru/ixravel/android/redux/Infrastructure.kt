/*
 * Favorites lookup by sku and size, where the size "all_sizes" matches the sku in any size.
 */
package ru.ixravel.android.redux

import ru.ixravel.android.models.FavoriteProduct

fun Set<FavoriteProduct>.contains(sku: String, size: String): Boolean {
    return when (size) {
        "all_sizes" -> this.map { it.sku }.contains(sku)
        else -> contains(FavoriteProduct(sku, size))
    }
}
