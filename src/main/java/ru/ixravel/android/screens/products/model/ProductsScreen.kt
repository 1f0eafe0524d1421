/*
 * Derives the products screen's view state from the constructor flags and the global Store.state.
 * Each getter reads the store afresh on every access, so nothing is cached and every result
 * reflects the store at call time. The flat and paired list getters turn the current products
 * response into adapter rows. The paired variant adds a header block and splices a recommendations
 * row between product pairs. The button and menu flags reuse the flat list to decide visibility,
 * and the companion builds lists from recommendations alone.
 */
package ru.ixravel.android.screens.products.model

import ru.ixravel.android.models.Facet
import ru.ixravel.android.models.FreeTag
import ru.ixravel.android.models.Product
import ru.ixravel.android.models.Variant
import ru.ixravel.android.network.responses.ProductsResponse
import ru.ixravel.android.redux.Store
import ru.ixravel.android.service.DYCatalogRecommendation
import ru.ixravel.android.service.DYProduct

/**
 * Holds only screen flags; catalogue data is read from Store.state by the getters below, so an
 * instance stays valid as the store changes.
 */
class ProductsScreen(
        val productsListFetching: Boolean,
        val productsSearchEngaged: Boolean,
        val displayMode: DisplayMode,
        val brandsFromSearch: List<Variant>,
        val selectedSort: String?,
        val promoCodeActivationDisplayed: Boolean,
        val shouldScrollToTop: Boolean,
        val freeTag: FreeTag?) {

    enum class DisplayMode {
        STANDARD,
        SWIPE
    }

    sealed class ProductsTag {
        data class ComplementaryTag(val variant: Variant) : ProductsTag()
        data class CategoryTag(val variant: Variant) : ProductsTag()
    }

    sealed class ProductsListItem {
        class BrandItem(val brandInfoMobile: ProductsResponse.BrandInfoMobile) : ProductsListItem()
        class ProductItem(val product: Product) : ProductsListItem()
        class TagsItem(val tags: List<ProductsTag>) : ProductsListItem()
        class ActionRulesItem(val rules: String) : ProductsListItem()
        object ConfirmAdultItem : ProductsListItem()
        class RecommendationsItem(val products: List<DYProduct>, val widgetId: String) : ProductsListItem()
        /**
         * A grid row of two products; rightProduct is null only for the last row when the product
         * count is odd.
         */
        class ProductItemsPair(val leftProduct: Product, val rightProduct: Product?) : ProductsListItem()
        object EuroSaleBannerItem : ProductsListItem()
    }

    /**
     * Same pairing as ProductItemsPair, but for recommendation products; built by
     * createProductsDYList.
     */
    class ProductDYPair(val leftProduct: DYProduct, val rightProduct: DYProduct?)

    /**
     * Empty while searching; otherwise the last segment of the category facet path, e.g. "A|B|C"
     * gives "C".
     */
    val title: String get() {
        return when {
            productsSearchEngaged -> ""
            else -> {
                val sourceFacet = Store.state.filterParameters?.categoryFacet
                if (sourceFacet.isNullOrEmpty()) "Каталог"
                else {
                    val categories = sourceFacet.split("|")
                    val facet = categories.last()
                    // The literal facet value "***" is shown as its own fixed title instead of the
                    // raw segment.
                    if (facet == "***") "Все товары" else facet
                }
            }
        }
    }

    /**
     * Returns null while searching or fetching, and also when the store has no products response,
     * so callers treat null as "nothing to show".
     */
    val productsListItems: MutableList<ProductsListItem>? get() {
        return when {
            productsSearchEngaged -> null
            productsListFetching -> null
            else -> {
                Store.state.productsResponse?.let { productsResponse ->
                    val productsList = mutableListOf<ProductsListItem>()
                    productsResponse.brandInfoMobile?.let { productsList.add(ProductsListItem.BrandItem(it)) }
                    // Action rules take the place of the first item
                    productsResponse.decoration?.rules?.let {
                        if (it.isNotEmpty()) {
                            when {
                                productsList.size < 1 -> productsList.add(ProductsListItem.ActionRulesItem(it))
                                else -> productsList[0] = ProductsListItem.ActionRulesItem(it)
                            }
                        }
                    }
                    productsResponse.products?.let { productsResponseProducts ->
                        productsResponseProducts.forEach {
                            productsList.add(ProductsListItem.ProductItem(it))
                        }
                    }
                    productsList
                }
            }
        }
    }

    /**
     * Builds the grid list: header rows first, then product pairs. Null under the same conditions
     * as productsListItems.
     */
    val productsListItemPairs: MutableList<ProductsListItem>? get() {
        return when {
            productsSearchEngaged -> null
            productsListFetching -> null
            else -> {
                Store.state.productsResponse?.let { productsResponse ->
                    val productsList = mutableListOf<ProductsListItem>()
                    // With no products the tag, brand, rules and banner rows are all skipped; the
                    // age confirmation row can still be added below.
                    if (productsResponse.products.isEmpty()) {
                        // skip
                    }
                    else {
                        // Category tags take precedence; complementary tags are considered only
                        // when category tags are disabled remotely.
                        if (Store.state.remoteParameters.categoryTagsEnabled) {
                            val categoryFacet: Facet? = productsResponse.facets.firstOrNull { it.type == "tree" }
                            if (categoryFacet != null) {
                                val variants = categoryFacet.selectedCategoryVariant?.variants
                                if (variants != null && variants.isNotEmpty()) {
                                    if (variants.size > 1) {
                                        // sortBy sorts the facet's own variant list in place, so
                                        // the order also changes inside the stored response.
                                        variants.sortBy { it.name }
                                    }
                                    val tags = mutableListOf<ProductsTag>()
                                    variants.forEach { tags.add(ProductsTag.CategoryTag(it)) }
                                    productsList.add(ProductsListItem.TagsItem(tags))
                                }
                            }
                        }
                        else
                        if (Store.state.remoteParameters.tagsOnProductsScreen) {
                            val tagFacet : Facet? = productsResponse.facets.firstOrNull { it.name == "tag" }
                            if (tagFacet != null) {
                                val tags = mutableListOf<ProductsTag>()
                                tagFacet.variantList.forEach { tags.add(ProductsTag.ComplementaryTag(it)) }
                                productsList.add(ProductsListItem.TagsItem(tags))
                            }
                        }
                        productsResponse.brandInfoMobile?.let { productsList.add(ProductsListItem.BrandItem(it)) }
                        // The header holds at most two rows here, so rules overwrite the last one:
                        // with tags plus brand (size 2) rules replace the brand, with one row they
                        // replace it, and with none they are appended.
                        productsResponse.decoration?.rules?.let {
                            if (it.isNotEmpty()) {
                                when (productsList.size) {
                                    1 -> productsList[0] = ProductsListItem.ActionRulesItem(it)
                                    2 -> productsList[1] = ProductsListItem.ActionRulesItem(it)
                                    else -> productsList.add(ProductsListItem.ActionRulesItem(it))
                                }
                            }
                        }
                        // Uses the same slot rule as rules, so the banner overwrites whatever
                        // occupies the last header position, including a rules row placed just
                        // above.
                        if (euroSale) {
                            when (productsList.size) {
                                1 -> productsList[0] = ProductsListItem.EuroSaleBannerItem
                                2 -> productsList[1] = ProductsListItem.EuroSaleBannerItem
                                else -> productsList.add(ProductsListItem.EuroSaleBannerItem)
                            }
                        }
                    }
                    // Inserted at index 0 after the other header rows, so it always leads the
                    // list.
                    if (productsResponse.isConfirmAdult) {
                        productsList.add(0, ProductsListItem.ConfirmAdultItem)
                    }
                    val pairList = mutableListOf<ProductsListItem>()
                    // chunked(2) pairs products in order: five products give three rows, the third
                    // with a null right product.
                    productsResponse.products?.chunked(2) {
                        when {
                            it.size > 1 -> pairList.add(ProductsListItem.ProductItemsPair(it[0], it[1]))
                            else -> pairList.add(ProductsListItem.ProductItemsPair(it[0], null))
                        }
                    }
                    // A recommendation counts only if it has at least one product; a null or empty
                    // product list is ignored.
                    val recommendation: DYCatalogRecommendation? = Store.state.recommendationsProducts?.takeIf {
                        !it.products.isNullOrEmpty()
                    }
                    recommendation?.let {
                        when {
                            // position counts products, so it is halved to get a row index:
                            // position 4 inserts before the third pair, while position 6 with only
                            // three pairs exceeds the row count and appends.
                            pairList.size > it.position/2 -> pairList.add(it.position/2, ProductsListItem.RecommendationsItem(it.products, it.widgetId))
                            else -> pairList.add(ProductsListItem.RecommendationsItem(it.products, it.widgetId))
                        }
                    }
                    // Pairs follow the header, so the recommendation index is relative to the
                    // first pair, not to the whole list.
                    productsList.addAll(pairList)
                    productsList
                }
            }
        }
    }

    /**
     * Hidden in swipe mode and while searching. Also hidden when the flat list is null or empty; a
     * brand or rules row alone still counts as non-empty.
     */
    val sortingMenuEnabled: Boolean get() {
        if (productsSearchEngaged) return false
        if (displayMode == DisplayMode.SWIPE) return false
        val productsList = productsListItems ?: return false
        return productsList.isNotEmpty()
    }

    val filtersButtonEnabled: Boolean get() {
        if (productsSearchEngaged) return false
        val filterParameters = Store.state.filterParameters
        val products = productsListItems
        // A positive paging offset enables the button even while fetching, when the list is null.
        val from = filterParameters?.from ?: 0
        return when {
            (from > 0) -> true
            (products == null) -> false
            else -> products.isNotEmpty()
        }
    }

    /**
     * Same rule as filtersButtonEnabled, but also hidden in swipe mode.
     */
    val scrollToStartButtonEnabled: Boolean get() {
        when {
            (displayMode == DisplayMode.SWIPE) -> return false
            (productsSearchEngaged) -> return false
        }
        val filterParameters = Store.state.filterParameters
        val products = productsListItems
        val from = filterParameters?.from ?: 0
        return when {
            (from > 0) -> true
            (products == null) -> false
            else -> products.isNotEmpty()
        }
    }

    /**
     * Suppressed while the promo activation is already displayed, to avoid offering the same code
     * twice.
     */
    val promoCode: String? get() {
        return when {
            promoCodeActivationDisplayed -> null
            else -> Store.state.productsResponse?.usePromo
        }
    }

    /**
     * True only when the remote flag is on and the special filter holds exactly one value equal to
     * the literal; a second selected value turns it off.
     */
    val euroSale: Boolean get() {
        return when {
            Store.state.remoteParameters.euroSale -> {
                Store.state.filterParameters?.special?.let {
                    when {
                        it.size == 1 -> it.contains("Товары из Европы")
                        else -> false
                    }
                } ?: false
            }
            else -> false
        }
    }

    companion object {
        @JvmStatic
        fun createProductsList(recommendationsProducts: DYCatalogRecommendation?): ArrayList<ProductsListItem> {
            val productsList = arrayListOf<ProductsListItem>()
            recommendationsProducts?.takeIf {
                !it.products.isNullOrEmpty()
            }?.let {
                when {
                    productsList.size > it.position / 2 -> productsList.add(it.position / 2, ProductsListItem.RecommendationsItem(it.products, it.widgetId))
                    else -> productsList.add(ProductsListItem.RecommendationsItem(it.products, it.widgetId))
                }
            }
            return productsList
        }

        @JvmStatic
        fun createProductsDYList(recommendationsProducts: DYCatalogRecommendation?): ArrayList<ProductDYPair> {
            val pairList = arrayListOf<ProductDYPair>()
            recommendationsProducts?.products?.chunked(2) {
                when {
                    it.size > 1 -> pairList.add(ProductDYPair(it[0], it[1]))
                    else -> pairList.add(ProductDYPair(it[0], null))
                }
            }
            return pairList
        }
    }
}
