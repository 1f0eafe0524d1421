package ru.ixravel.android.screens.product.view.looks

import ru.ixravel.android.models.Look

/**
 * Each item's type picks the view holder LooksAdapter creates for it.
 */
sealed class LooksItem {
    abstract val type: Int

    // Default types match the view types used by LooksAdapter: 0 for images, 1 for products.
    class ImageItem(val imageUrl: String, override val type: Int = 0) : LooksItem()
    class ProductItem(val look: Look.Product, override val type: Int = 1) : LooksItem()
}
