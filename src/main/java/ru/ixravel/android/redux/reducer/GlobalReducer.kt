/*
 * Builds each slice of the next redux State from the current State and one Action, with one method
 * per slice. None of the methods reads another's output, so the order in which they are called
 * does not matter. Most return the matching action's payload and otherwise hand back the current
 * value, often read from a nested group such as remoteParameters or productsScreen. The loading,
 * blocking-loading and error methods receive only their previous slice instead of the whole State.
 * One action can move several slices at once: SetProductsResponse replaces the products response,
 * ends search mode and blocking loading, and merges favorites.
 */
package ru.ixravel.android.redux.reducer

import ru.ixravel.android.models.Brand
import ru.ixravel.android.models.FavoriteProduct
import ru.ixravel.android.models.Items
import ru.ixravel.android.models.Look
import ru.ixravel.android.models.Product
import ru.ixravel.android.models.Variant
import ru.ixravel.android.network.responses.BaseResponse
import ru.ixravel.android.network.responses.BrandsResponse
import ru.ixravel.android.network.responses.GetLooksResponse
import ru.ixravel.android.network.responses.MainScreenDataResponse
import ru.ixravel.android.network.responses.ProductResponse
import ru.ixravel.android.network.responses.ProductsResponse
import ru.ixravel.android.network.responses.basket.BasketResponse
import ru.ixravel.android.redux.Action
import ru.ixravel.android.redux.ReduxError
import ru.ixravel.android.redux.State
import ru.ixravel.android.redux.action.ActivatePushPromo
import ru.ixravel.android.redux.action.AddProductToCartFromProductsScreen
import ru.ixravel.android.redux.action.AddProductToFavorites
import ru.ixravel.android.redux.action.AddSubscribedBrand
import ru.ixravel.android.redux.action.ApplyFilters
import ru.ixravel.android.redux.action.ApplySavedFilters
import ru.ixravel.android.redux.action.ApplySizeFilter
import ru.ixravel.android.redux.action.ConfirmAdultForProducts
import ru.ixravel.android.redux.action.DiscardFilters
import ru.ixravel.android.redux.action.EngageLogout
import ru.ixravel.android.redux.action.FetchAccount
import ru.ixravel.android.redux.action.FetchGift
import ru.ixravel.android.redux.action.FetchMain
import ru.ixravel.android.redux.action.FetchProducts
import ru.ixravel.android.redux.action.FetchPushOffers
import ru.ixravel.android.redux.action.RemoveProductFromFavorites
import ru.ixravel.android.redux.action.RemoveSubscribedBrand
import ru.ixravel.android.redux.action.ResetError
import ru.ixravel.android.redux.action.SearchBrands
import ru.ixravel.android.redux.action.SetBaseResponse
import ru.ixravel.android.redux.action.SetBasketResponse
import ru.ixravel.android.redux.action.SetBrandsFromSearch
import ru.ixravel.android.redux.action.SetBrandsResponse
import ru.ixravel.android.redux.action.SetError
import ru.ixravel.android.redux.action.SetExponeaMerged
import ru.ixravel.android.redux.action.SetFirstLaunch
import ru.ixravel.android.redux.action.SetGiftResponse
import ru.ixravel.android.redux.action.SetHasFewLeftProduct
import ru.ixravel.android.redux.action.SetHasLastProduct
import ru.ixravel.android.redux.action.SetHasThirdPrice
import ru.ixravel.android.redux.action.SetImage
import ru.ixravel.android.redux.action.SetIsTagRus
import ru.ixravel.android.redux.action.SetLastDisplayTimeUpdateBadge
import ru.ixravel.android.redux.action.SetLastDisplayTimeUpdateDialog
import ru.ixravel.android.redux.action.SetLoading
import ru.ixravel.android.redux.action.SetLooksResponse
import ru.ixravel.android.redux.action.SetMainCategory
import ru.ixravel.android.redux.action.SetMainScreenDataResponse
import ru.ixravel.android.redux.action.SetOffers
import ru.ixravel.android.redux.action.SetProductResponse
import ru.ixravel.android.redux.action.SetProducts
import ru.ixravel.android.redux.action.SetProductsFullscreenPhotoModeExplained
import ru.ixravel.android.redux.action.SetProductsResponse
import ru.ixravel.android.redux.action.SetProductsSearchEngaged
import ru.ixravel.android.redux.action.SetPromoCouponActivated
import ru.ixravel.android.redux.action.SetSearchSuggestions
import ru.ixravel.android.redux.action.SetShockSale
import ru.ixravel.android.redux.action.SetSimilarColors
import ru.ixravel.android.redux.action.SetSwipeProductsDisplayModeAvailable
import ru.ixravel.android.screens.filter.FilterParameters
import ru.ixravel.android.screens.main.model.MainCategory

class GlobalReducer {
    /**
     * Pattern shared by the single-action methods below: one action type overwrites the slice, and
     * every other action returns it untouched.
     */
    fun reduceMainCategory(state: State, action: Action) =
            if (action is SetMainCategory) {
                action.mainCategory
            } else {
                state.mainCategory
            }

    fun reduceLooks(state: State, action: Action) =
            if (action is SetLooksResponse) {
                action.getLooksResponse
            } else {
                state.getLooksResponse
            }

    /**
     * Falls back to imageScreen.image, so the current image is kept inside the image screen group
     * of State.
     */
    fun reduceImage(state: State, action: Action): String? {
        return when (action) {
            is SetImage -> action.image
            else -> state.imageScreen.image
        }
    }

    /**
     * SetProductsResponse forces false, so a new products page leaves search mode even without an
     * explicit SetProductsSearchEngaged(false).
     */
    fun reduceProductsSearchEngaged(state: State, action: Action) =
            when (action) {
                is SetProductsSearchEngaged -> {
                    action.engaged
                }
                is SetProductsResponse -> false
                else -> state.productsScreen.productsSearchEngaged
            }

    /**
     * No action resets this value; only SetSwipeProductsDisplayModeAvailable changes it, and the
     * current value comes from remoteParameters.
     */
    fun reduceSwipeProductsDisplayModeAvailable(state: State, action: Action) =
            when (action) {
                is SetSwipeProductsDisplayModeAvailable -> {
                    action.available
                }
                else -> state.remoteParameters.swipeProductsDisplayModeAvailable
            }

    // Suggestions are cleared when search is toggled or products are fetched
    fun reduceSearchSuggestions(state: State, action: Action): List<String>? {
        // Both clearing cases yield null rather than an empty list, so null is the cleared state
        // that readers must handle.
        return when (action) {
            is SetSearchSuggestions -> action.suggestions
            is SetProductsSearchEngaged -> null
            is FetchProducts -> null
            else -> state.searchSuggestions
        }
    }

    /**
     * Reads the current value from remoteParameters, like the other remote switches below.
     */
    fun reduceIsTagRus(state: State, action: Action) =
            if (action is SetIsTagRus) {
                action.isTagRus
            } else {
                state.remoteParameters.isTagRus
            }

    /**
     * Stores the action's value as is; nothing here compares it with the current time.
     */
    fun reduceLastDisplayTimeUpdateBadge(state: State, action: Action) =
            if (action is SetLastDisplayTimeUpdateBadge) {
                action.lastDisplayTimeUpdateBadge
            } else {
                state.lastDisplayTimeUpdateBadge
            }

    fun reduceLastDisplayTimeUpdateDialog(state: State, action: Action) =
            if (action is SetLastDisplayTimeUpdateDialog) {
                action.lastDisplayTimeUpdateDialog
            } else {
                state.lastDisplayTimeUpdateDialog
            }

    /**
     * The payload goes into the slice held as remoteParameters.thirdPriceAvailable, not under a
     * hasThirdPrice name.
     */
    fun reduceHasThirdPrice(state: State, action: Action) =
            if (action is SetHasThirdPrice) {
                action.hasThirdPrice
            } else {
                state.remoteParameters.thirdPriceAvailable
            }

    fun reduceHasFewLeftProduct(state: State, action: Action) =
            if (action is SetHasFewLeftProduct) {
                action.hasFewLeftProduct
            } else {
                state.remoteParameters.hasFewLeftProduct
            }

    fun reduceHasLastProduct(state: State, action: Action) =
            if (action is SetHasLastProduct) {
                action.hasLastProduct
            } else {
                state.remoteParameters.hasLastProduct
            }

    /**
     * Falls back to remoteParameters.similarColors; this value is separate from the similarColors
     * list read from product responses in reduceFavoriteProducts.
     */
    fun reduceSimilarColors(state: State, action: Action) =
            if (action is SetSimilarColors) {
                action.similarColors
            } else {
                state.remoteParameters.similarColors
            }

    fun reduceProductsFullscreenPhotoModeExplained(state: State, action: Action) =
            if (action is SetProductsFullscreenPhotoModeExplained) {
                action.explained
            } else {
                state.productsFullscreenPhotoModeExplained
            }

    /**
     * Any SetFirstLaunch, true or false, replaces the stored value.
     */
    fun reduceFirstLaunch(state: State, action: Action) =
            if (action is SetFirstLaunch)
                action.firstLaunch
            else {
                state.firstLaunch
            }

    /**
     * Keeps subscriptions ordered newest first; the add and remove branches build a fresh list, so
     * the previous State's list is not mutated.
     */
    fun reduceSubscribedBrands(state: State, action: Action) =
            when (action) {
                is AddSubscribedBrand -> {
                    val subscribedBrands = mutableListOf<String>()
                    subscribedBrands.add(action.brand)
                    subscribedBrands.addAll(state.subscribedBrands)
                    // distinct keeps the first occurrence, so re-adding a brand moves it to the
                    // front: [a, b] plus b gives [b, a, b], then [b, a].
                    subscribedBrands.distinct()
                }
                is RemoveSubscribedBrand -> {
                    val subscribedBrands = mutableListOf<String>()
                    subscribedBrands.addAll(state.subscribedBrands)
                    // remove drops only the first match and ignores an absent brand, leaving an
                    // unchanged copy.
                    subscribedBrands.remove(action.brand)
                    subscribedBrands
                }
                else -> state.subscribedBrands
            }

    fun reduceProductsResponse(state: State, action: Action) =
            if (action is SetProductsResponse) {
                action.productsResponse
            } else {
                state.productsResponse
            }

    /**
     * Any of the five filter actions replaces the parameters wholesale with whatever it carries,
     * null included; FetchProducts overwrites them too, so fetching with new parameters and
     * applying filters update the same slice.
     */
    fun reduceFilterParameters(state: State, action: Action): FilterParameters? {
        return when (action) {
            is FetchProducts -> action.filterParameters
            is ApplyFilters -> action.filterParameters
            is ApplySavedFilters -> action.filterParameters
            is ApplySizeFilter -> action.filterParameters
            is DiscardFilters -> action.filterParameters
            else -> state.filterParameters
        }
    }

    /**
     * Takes the previous flag instead of State. Request actions raise it and their results lower
     * it: FetchMain pairs with SetMainScreenDataResponse, FetchAccount with SetBaseResponse, and
     * FetchGift with SetGiftResponse. SetError lowers it, so an error ends the loading state.
     * SetLoading sets it to whatever value it carries.
     */
    fun reduceLoading(state: Boolean, action: Action): Boolean {
        return when (action) {
            is FetchMain -> true
            is SetMainScreenDataResponse -> false
            is FetchAccount -> true
            is SetBaseResponse -> false
            is EngageLogout -> true
            is FetchGift -> true
            is SetGiftResponse -> false
            is ConfirmAdultForProducts -> true
            is AddProductToCartFromProductsScreen -> true
            is SetOffers -> false
            is FetchPushOffers -> true
            is SetLoading -> action.loading
            is SetError -> false
            else -> state
        }
    }

    /**
     * Separate from reduceLoading: product list and filter requests, plus push promo activation,
     * raise this flag. A products result, a promo confirmation or any SetError lowers it, and
     * every other action keeps the previous value.
     */
    fun reduceBlockingLoading(state: Boolean, action: Action): Boolean {
        return when (action) {
            is FetchProducts -> true
            is ApplyFilters -> true
            is ApplySavedFilters -> true
            is ApplySizeFilter -> true
            is SearchBrands -> true
            is DiscardFilters -> true
            is SetProducts -> false
            is SetProductsResponse -> false
            is SetError -> false
            is ActivatePushPromo -> true
            is SetPromoCouponActivated -> false
            else -> state
        }
    }

    /**
     * Keeps only the throwable's message, which can be null, so ReduxError may hold no text and
     * the throwable itself is dropped. The error stays until ResetError, and a later SetError
     * replaces it.
     */
    fun reduceError(state: ReduxError?, action: Action): ReduxError? {
        return when (action) {
            is SetError -> ReduxError(action.throwable.message)
            is ResetError -> null
            else -> state
        }
    }

    fun reduceShockSale(state: State, action: Action) =
            if (action is SetShockSale) {
                action.shockSale
            } else {
                state.remoteParameters.shockSale
            }

    /**
     * Falls back to productsScreen.brandsFromSearch, the same group that holds
     * productsSearchEngaged.
     */
    fun reduceBrandsFromSearch(state: State, action: Action) =
            if (action is SetBrandsFromSearch) {
                action.brandsFromSearch
            } else {
                state.productsScreen.brandsFromSearch
            }

    /**
     * Only SetBaseResponse replaces the base response; FetchAccount and EngageLogout change only
     * the loading flag, not this slice.
     */
    fun reduceBaseResponse(state: State, action: Action) =
            if (action is SetBaseResponse) {
                action.baseResponse
            } else {
                state.baseResponse
            }

    /**
     * Only SetExponeaMerged changes this flag, setting it to whatever value it carries.
     */
    fun reduceExponeaMerged(state: State, action: Action): Boolean {
        return when (action) {
            is SetExponeaMerged -> action.exponeaMerged
            else -> state.exponeaMerged
        }
    }

    /**
     * Tracks favorites as FavoriteProduct(sku, variant) pairs, where the variant "all_sizes" marks
     * the product as a whole. Add and remove actions edit single entries. Each response action
     * only adds the favorites it reports and never removes any, so an entry stays until
     * RemoveProductFromFavorites.
     */
    fun reduceFavoriteProducts(state: State, action: Action): Set<FavoriteProduct> {
        return when (action) {

            is AddProductToFavorites -> {
                // toMutableSet copies, so the set in the previous State is left untouched; the
                // same copy-first step opens each edit and response branch.
                val newFavoriteProducts = state.favoriteProducts.toMutableSet()
                newFavoriteProducts.add(action.product)
                newFavoriteProducts
            }

            is RemoveProductFromFavorites -> {
                val newFavoriteProducts = state.favoriteProducts.toMutableSet()
                // Removing a pair that is not in the set leaves the copy unchanged; an "all_sizes"
                // entry and a variant entry of the same sku are removed independently.
                newFavoriteProducts.remove(action.product)
                newFavoriteProducts
            }
            is SetProductsResponse -> {
                val newFavoriteProducts = state.favoriteProducts.toMutableSet()
                // A product flagged isInFavorites adds its all_sizes entry, and each favored item
                // adds its own entry: sku A marked in favorites whose item A-42 is favored yields
                // (A, all_sizes) and (A, A-42).
                action.productsResponse.products.forEach {
                    if (it.isInFavorites) {
                        newFavoriteProducts.add(FavoriteProduct(it.skuNumber, "all_sizes"))
                    }
                    it.items.forEach { item ->
                        if (item.isFavored) {
                            newFavoriteProducts.add(FavoriteProduct(it.skuNumber, item.variantCode))
                        }
                    }
                }
                newFavoriteProducts
            }
            is SetProductResponse -> {
                val newFavoriteProducts = state.favoriteProducts.toMutableSet()
                // product is nullable; comparing with true treats a missing product as not
                // favored.
                if (action.response.product?.isInFavorites == true) {
                    newFavoriteProducts.add(FavoriteProduct(action.response.product.skuNumber, "all_sizes"))
                }
                // Runs only when product and items are non-null; the lambda then reads product
                // directly.
                action.response.product?.items?.forEach {
                    if (it.isFavored) {
                        newFavoriteProducts.add(FavoriteProduct(action.response.product.skuNumber, it.variantCode))
                    }
                }
                // Similar-color entries may be null and contribute only whole-product entries;
                // their items are not checked.
                action.response.similarColors?.forEach {
                    if (it?.isInFavorites == true) {
                        newFavoriteProducts.add(FavoriteProduct(it.skuNumber, "all_sizes"))
                    }
                }
                newFavoriteProducts
            }
            is SetMainScreenDataResponse -> {
                val newFavoriteProducts = state.favoriteProducts.toMutableSet()
                with(action) {
                    // Only recommendations and last seen products are scanned, and only at the
                    // product level.
                    mainScreenDataResponse.components.recommendations.forEach {
                        if (it.isInFavorites) {
                            newFavoriteProducts.add(FavoriteProduct(it.skuNumber, "all_sizes"))
                        }
                    }

                    mainScreenDataResponse.components.mobileProducts.lastSeen.forEach {
                        if (it.isInFavorites) {
                            newFavoriteProducts.add(FavoriteProduct(it.skuNumber, "all_sizes"))
                        }
                    }
                }
                newFavoriteProducts
            }

            is SetLooksResponse -> {
                val newFavoriteProducts = state.favoriteProducts.toMutableSet()
                // A null response, looks wrapper or list skips the scan and returns an unchanged
                // copy.
                action.getLooksResponse?.looks?.looks?.forEach {
                    it.products.forEach { product ->
                        if (product.isInFavorites) {
                            newFavoriteProducts.add(FavoriteProduct(product.skuNumber, "all_sizes"))
                        }
                    }
                }
                newFavoriteProducts
            }


            is SetBrandsResponse -> {
                val newFavoriteProducts = state.favoriteProducts.toMutableSet()
                // Each brand's products are scanned at the product level only.
                action.response.brands.forEach {
                    it.products.forEach { product ->
                        if (product.isInFavorites) {
                            newFavoriteProducts.add(FavoriteProduct(product.skuNumber, "all_sizes"))
                        }
                    }
                }
                newFavoriteProducts
            }


            else -> state.favoriteProducts
        }
    }

    /**
     * SetProductResponse replaces this slice wholesale; reduceFavoriteProducts reads the same
     * action separately.
     */
    fun reduceProductResponse(state: State, action: Action) =
            if (action is SetProductResponse) {
                action.response
            } else {
                state.productResponse
            }

    fun reduceBrandsResponse(state: State, action: Action) =
            if (action is SetBrandsResponse) {
                action.response
            } else {
                state.brandsResponse
            }

    /**
     * Only SetBasketResponse replaces the basket; AddProductToCartFromProductsScreen only raises
     * the loading flag.
     */
    fun reduceBasketResponse(state: State, action: Action) =
            if (action is SetBasketResponse) {
                action.basketResponse
            } else {
                state.basketResponse
            }
}
