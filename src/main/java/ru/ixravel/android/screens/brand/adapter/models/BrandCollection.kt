/*
 * Holds one brand collection: an optional image and name, its products and a link.
 */
package ru.ixravel.android.screens.brand.adapter.models

import ru.ixravel.android.models.Product

class BrandCollection(
    val mainImage: String? = null,
    val name: String?,
    val products: List<Product>,
    val link: Link?
)
