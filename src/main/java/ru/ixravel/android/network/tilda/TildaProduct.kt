/*
 * Holds one scraped product, with both prices kept as raw page text.
 */
package ru.ixravel.android.network.tilda

data class TildaProduct(
    val id: String,
    val imageUrl: String,
    val title: String,
    val discountedPrice: String,
    val price: String
)
