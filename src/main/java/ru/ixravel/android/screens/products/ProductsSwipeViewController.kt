/*
 * Drives the swipe deck used in swipe mode. It holds the ProductItem entries and the index of the
 * top card, fills the SwipePlaceHolderView with one ProductSwipeView per entry from that index
 * onward, and advances the index as cards are swiped. Each ProductSwipeView receives this
 * controller. setupProductsSwipeView must run before any other method, because it sets the
 * lateinit fields.
 */
package ru.ixravel.android.screens.products

import com.mindorks.placeholderview.SwipePlaceHolderView
import ru.ixravel.android.models.FavoriteProduct
import ru.ixravel.android.redux.Store
import ru.ixravel.android.redux.action.AddProductToFavorites
import ru.ixravel.android.redux.action.FetchProducts
import ru.ixravel.android.screens.filter.FilterParameters
import ru.ixravel.android.screens.products.model.ProductsScreen
import ru.ixravel.android.service.DynamicYieldService

internal class ProductsSwipeViewController {

    private lateinit var productsSwipeView: SwipePlaceHolderView
    private lateinit var productsListItems: List<ProductsScreen.ProductsListItem.ProductItem>
    /**
     * Survives setupProductsSwipeView calls, so a rebuilt deck starts again from the current card.
     */
    private var currentItemIndex = 0

    fun setupProductsSwipeView(
        productsSwipeView: SwipePlaceHolderView,
        productsListItems: List<ProductsScreen.ProductsListItem>
    ) {
        SwipePlaceHolderViewInitializer.init(productsSwipeView)
        this.productsSwipeView = productsSwipeView
        // Only single ProductItem entries are kept; pairs and other rows are dropped. Put-back is
        // enabled only for a one-card deck.
        this.productsListItems = productsListItems.filterIsInstance<ProductsScreen.ProductsListItem.ProductItem>()
        if (this.productsListItems.size == 1) productsSwipeView.activatePutBack()
        else productsSwipeView.deactivatePutBack()
        addViews()
    }

    fun onSwipeProduct(favored: Boolean) {
        if (favored) {
            val product = productsListItems[currentItemIndex].product
            Store.dispatch(AddProductToFavorites(FavoriteProduct(product.skuNumber, "all_sizes")))
            DynamicYieldService.productFavoredEvent(product.skuNumber, product.items[0].variantCode)
        }
        // The index never moves past the last card. It asks for the next page when exactly five
        // cards remain: with 40 cards, moving to index 35 triggers loadMore. Put-back is enabled
        // only on the last card.
        if (currentItemIndex < productsListItems.lastIndex)
            currentItemIndex += 1
        // Request the next page when five items remain
        if (productsListItems.size - currentItemIndex == 5)
            loadMore()
        if (currentItemIndex == productsListItems.lastIndex)
            productsSwipeView.activatePutBack()
        else productsSwipeView.deactivatePutBack()
    }

    fun displayPreviousItem() {
        // Rebuilds the whole deck from the decremented index; it does nothing on the first card.
        if (currentItemIndex > 0) {
            currentItemIndex--
            addViews()
            productsSwipeView.invalidate()
        }
    }

    fun displayNextItem(favored: Boolean) {
        productsSwipeView.doSwipe(favored)
    }

    private fun addViews() {
        // An index beyond a shorter new list restarts at 0; index 12 with a 10-item list begins
        // from the first card.
        if (currentItemIndex >= productsListItems.size)
            currentItemIndex = 0
        productsSwipeView.removeAllViews()
        for (i in currentItemIndex until productsListItems.size) {
            productsSwipeView.addView(ProductSwipeView(productsListItems[i], this))
        }
    }

    private fun loadMore() {
        // Does nothing without a response or filters. Otherwise it copies every filter and sets
        // from to the number of products already received.
        val productsResponse = Store.state.productsResponse ?: return
        val filterParameters = Store.state.filterParameters ?: return
        Store.dispatch(
            FetchProducts(
                FilterParameters(
                    null,
                    from = (productsResponse.products?.size ?: 0),
                    country = filterParameters.country,
                    campaignType = filterParameters.campaignType,
                    color = filterParameters.color,
                    query = filterParameters.query,
                    sort = filterParameters.sort,
                    freeTag = filterParameters.freeTag,
                    categoryFacet = filterParameters.categoryFacet,
                    filter = filterParameters.filter,
                    special = filterParameters.special,
                    size = filterParameters.size,
                    material = filterParameters.material,
                    heel = filterParameters.heel,
                    price = filterParameters.price,
                    campaign = filterParameters.campaign,
                    season = filterParameters.season,
                    tag = filterParameters.tag,
                    brand = filterParameters.brand,
                    expressDelivery = filterParameters.expressDelivery,
                    usePromo = filterParameters.usePromo,
                    partnerId = filterParameters.partnerId
                )
            )
        )
    }
}
