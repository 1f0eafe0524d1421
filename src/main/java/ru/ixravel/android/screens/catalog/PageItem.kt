/*
 * Models the rows of the catalog page list, and ProductsAdapter picks each row's holder from its
 * type.
 */
package ru.ixravel.android.screens.catalog

import android.view.View

import ru.ixravel.android.screens.products.model.ProductsScreen

// Default types match the holder types handled by ProductsAdapter
sealed class PageItem {
    abstract val type: Int

    class RecommendationsItem(val product: ProductsScreen.ProductDYPair,
                              override val type: Int = 0): PageItem()

    class RecommendationsHeaderItem(override val type: Int = 1): PageItem()
    /**
     * Carries a view that is already built, which the adapter uses directly instead of inflating
     * one.
     */
    class MainPageItem(val view: View, override val type: Int = 2): PageItem()
}
