package ru.ixravel.android.service

/**
 * Prices are strings, and discountedPrice must be a whole number for discount to exist: "700" and
 * "1000" give 70.0.
 */
data class DYProduct(
    val sku: String?,
    val imageUrl: String?,
    val name: String?,
    val brand: String?,
    val discountedPrice: String?,
    val price: String?
) {
    /**
     * Part of sku before the first underscore, so "123_45" gives "123"; a sku with no underscore
     * is returned whole.
     */
    val skuNumber: String?
        get() = sku?.split("_")?.firstOrNull()

    // Discounted price as a percentage of the full price; null when the prices match or don't parse
    val discount: Float? = discountedPrice?.toIntOrNull()
            ?.takeIf { discountedPrice != price }
            ?.let { priceNumber ->
                priceNumber to (price?.toFloatOrNull() ?: return@let null)
            }?.let { (discountedPrice, price) -> discountedPrice / price * 100 }
}
