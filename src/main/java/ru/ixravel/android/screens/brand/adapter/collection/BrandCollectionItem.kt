package ru.ixravel.android.screens.brand.adapter.collection

import ru.ixravel.android.models.Product
import ru.ixravel.android.screens.brand.adapter.models.Link

/**
 * type is the RecyclerView view type. Keep the defaults 0 and 1, since BrandCollectionAdapter
 * picks holders and layouts by them.
 */
sealed class BrandCollectionItem {
    abstract val type: Int

    class ImageItem(
            val imageUrl: String,
            val link: Link?,
            // same value as IMAGE_HOLDER_TYPE in BrandCollectionAdapter.kt
            override val type: Int = 0
    ) : BrandCollectionItem()

    class ProductItem(
            val product: Product,
            // same value as PRODUCT_HOLDER_TYPE in BrandCollectionAdapter.kt
            override val type: Int = 1
    ) : BrandCollectionItem()
}
