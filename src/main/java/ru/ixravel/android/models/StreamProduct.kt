package ru.ixravel.android.models

/**
 * Product in live stream
 */
data class StreamProduct(val sku: String,
                         val image: String,
                         val brand: String,
                         val productType: String,
                         val price: String,
                         val discounted: String)
