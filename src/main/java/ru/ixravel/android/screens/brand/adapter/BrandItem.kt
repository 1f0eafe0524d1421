/*
 * Models each kind of brand-screen row as a sealed set of item classes, each carrying its own data
 * plus an integer type that the adapter maps to a layout and view holder.
 */
package ru.ixravel.android.screens.brand.adapter

import ru.ixravel.android.screens.brand.adapter.models.Banner
import ru.ixravel.android.screens.brand.adapter.models.BrandCollection
import ru.ixravel.android.screens.brand.adapter.models.DescriptionBrand
import ru.ixravel.android.screens.brand.adapter.models.Link

sealed class BrandItem {
    /**
     * Defaults run from 0 to 5 and must match the adapter's holder type constants. Passing any
     * other value picks a different holder, and the cast in onBindViewHolder then fails.
     */
    abstract val type: Int

    class DescriptionItem (
        val descriptionBrand: DescriptionBrand,
        override val type: Int = 0
    ) : BrandItem()

    class CategoriesItem (
        val topCategoriesBrandBanners: List<Banner>,
        override val type: Int = 1
    ) : BrandItem()

    class BannersItem (
        val primaryBrandBanners: List<Banner>,
        override val type: Int = 2
    ) : BrandItem()

    class CollectionItem (
        val brandCollection: BrandCollection,
        override val type: Int = 3
    ) : BrandItem()

    class LinkItem (
        val position: Int,
        val name: String,
        val link: Link,
        override val type: Int = 4
    ) : BrandItem()

    class SeparatorItem (
        override val type: Int = 5
    ) : BrandItem()
}
