/*
 * Turns store actions into calls on the app's REST API and feeds the answers back into the store
 * as new actions. Each action reaching apply is matched by type; a matching branch starts an
 * RxJava request and returns at once, and the request's success or failure callback later
 * dispatches a result action or SetError through the global Store. The action itself is always
 * returned unchanged, so the rest of the middleware chain sees it whether or not a request
 * started. Product listings go through requestProducts, which cleans facets, merges paged results
 * with the state snapshot and applies the price range, while brand search goes through
 * requestBrands, which reuses the stored products response.
 */
package ru.ixravel.android.redux.middleware

import org.greenrobot.eventbus.EventBus

import retrofit2.Response

import ru.ixravel.android.controllers.user.CookieUserController
import ru.ixravel.android.models.Variant
import ru.ixravel.android.network.ixravel.IxravelApiRetrofit
import ru.ixravel.android.network.responses.ProductsResponse
import ru.ixravel.android.network.responses.ReferralResponse
import ru.ixravel.android.network.responses.StreamMessagePostBody
import ru.ixravel.android.redux.Action
import ru.ixravel.android.redux.Middleware
import ru.ixravel.android.redux.State
import ru.ixravel.android.redux.Store
import ru.ixravel.android.redux.action.ActivatePushPromo
import ru.ixravel.android.redux.action.AddNeighboringSizes
import ru.ixravel.android.redux.action.AddProductToCartFromProductsScreen
import ru.ixravel.android.redux.action.AddProductToFavorites
import ru.ixravel.android.redux.action.AddSubscribedBrand
import ru.ixravel.android.redux.action.ApplyFilters
import ru.ixravel.android.redux.action.ApplySavedFilters
import ru.ixravel.android.redux.action.ApplySizeFilter
import ru.ixravel.android.redux.action.Authenticate
import ru.ixravel.android.redux.action.CompleteLogout
import ru.ixravel.android.redux.action.ConfirmAdult
import ru.ixravel.android.redux.action.ConfirmAdultForProducts
import ru.ixravel.android.redux.action.ConfirmGift
import ru.ixravel.android.redux.action.DiscardFilters
import ru.ixravel.android.redux.action.EngageLogout
import ru.ixravel.android.redux.action.FetchAccount
import ru.ixravel.android.redux.action.FetchActiveStreamProduct
import ru.ixravel.android.redux.action.FetchBasket
import ru.ixravel.android.redux.action.FetchGift
import ru.ixravel.android.redux.action.FetchLooks
import ru.ixravel.android.redux.action.FetchMain
import ru.ixravel.android.redux.action.FetchNeighboringSizes
import ru.ixravel.android.redux.action.FetchProducts
import ru.ixravel.android.redux.action.FetchPushOffers
import ru.ixravel.android.redux.action.FetchReferral
import ru.ixravel.android.redux.action.FetchSearchSuggestions
import ru.ixravel.android.redux.action.FetchStreamAction
import ru.ixravel.android.redux.action.FetchStreamMessagesAction
import ru.ixravel.android.redux.action.LoginSmartLock
import ru.ixravel.android.redux.action.MarkAsSeenPushOffers
import ru.ixravel.android.redux.action.RefuseNeighboringSizes
import ru.ixravel.android.redux.action.RemoveProductFromFavorites
import ru.ixravel.android.redux.action.RemoveSubscribedBrand
import ru.ixravel.android.redux.action.SearchBrands
import ru.ixravel.android.redux.action.SendStreamMessageAction
import ru.ixravel.android.redux.action.SentNeighboringSizes
import ru.ixravel.android.redux.action.SetAccountResponse
import ru.ixravel.android.redux.action.SetActiveStreamProduct
import ru.ixravel.android.redux.action.SetBasketResponse
import ru.ixravel.android.redux.action.SetBrandsFromSearch
import ru.ixravel.android.redux.action.SetError
import ru.ixravel.android.redux.action.SetFreeTag
import ru.ixravel.android.redux.action.SetGiftResponse
import ru.ixravel.android.redux.action.SetLoading
import ru.ixravel.android.redux.action.SetLooksResponse
import ru.ixravel.android.redux.action.SetMainScreenDataResponse
import ru.ixravel.android.redux.action.SetNeighboringSizes
import ru.ixravel.android.redux.action.SetOffers
import ru.ixravel.android.redux.action.SetProductsResponse
import ru.ixravel.android.redux.action.SetPromoCouponActivated
import ru.ixravel.android.redux.action.SetPushesAsSeen
import ru.ixravel.android.redux.action.SetReferralResponse
import ru.ixravel.android.redux.action.SetSavedFilter
import ru.ixravel.android.redux.action.SetSearchSuggestions
import ru.ixravel.android.redux.action.SetShouldScrollToTop
import ru.ixravel.android.redux.action.SetStreamMessagesAction
import ru.ixravel.android.redux.action.SetVideoStreamAction
import ru.ixravel.android.screens.filter.FilterParameters
import ru.ixravel.android.screens.main.model.MainCategory
import ru.ixravel.android.screens.products.data.ProductsData

/**
 * Middleware with no reducer logic of its own: it only starts requests and dispatches what comes
 * back.
 */
class IxravelApiMiddleware() : Middleware {

    /**
     * One API client per middleware instance, shared by every branch and helper below.
     */
    private val ixravelApi = IxravelApiRetrofit()

    /**
     * The state passed in is the snapshot at dispatch time; callbacks that run later either keep
     * using this snapshot or read Store.state afresh, and each branch below chooses one or the
     * other.
     */
    override fun apply(state: State, action: Action): Action {
        // Actions with no branch here start no request and simply fall through to the return.
        when (action) {
            is FetchMain -> {
                // The main screen request is keyed only by the current main category from the
                // state snapshot.
                ixravelApi.requestMainScreenData(
                        state.mainCategory)
                        .subscribe({
                            // The response is posted on the default EventBus before it is
                            // dispatched, so subscribers to CookieUserController.Event see it
                            // first.
                            EventBus.getDefault().post(CookieUserController.Event(it))
                            // Dispatch happens from the subscription callback, so the store
                            // receives the result some time after apply has returned.
                            Store.dispatch(SetMainScreenDataResponse(it))
                        }, {
                            Store.dispatch(SetError(it))
                        })
            }
            is FetchLooks -> {
                // Looks exist only for the female and male categories; any other category gets a
                // null looks response straight away, dispatched inside apply itself.
                when (state.mainCategory) {
                    MainCategory.FEMALE, MainCategory.MALE -> {
                        // The argument is fixed at 0 on every fetch.
                        ixravelApi.requestLooksData(0)
                                .subscribe({
                                    Store.dispatch(SetLooksResponse(it))
                                }, {
                                    Store.dispatch(SetError(it))
                                })
                    }
                    else -> Store.dispatch(SetLooksResponse(null))
                }
            }
            is FetchProducts -> requestProducts(state = state,
                    filterParameters = action.filterParameters)
            is SearchBrands -> requestBrands(state = state,
                    criterion = action.criterion)
            is ApplyFilters -> requestProducts(state = state,
                    filterParameters = action.filterParameters)
            is ApplySavedFilters -> requestProducts(state = state,
                    filterParameters = action.filterParameters)
            is ApplySizeFilter -> requestProducts(state = state,
                    filterParameters = action.filterParameters,
                    onSuccess = { Store.dispatch(SetShouldScrollToTop(true)) })
            is DiscardFilters -> requestProducts(state = state,
                    filterParameters = action.filterParameters)
            is AddProductToFavorites -> {
                // A size of "all_sizes" is sent as null, so only a concrete size reaches the API;
                // success dispatches nothing.
                ixravelApi.requestAddProductToFavorites(
                        action.product.sku,
                        if (action.product.size != "all_sizes") action.product.size else null)
                        .subscribe({}, {
                            Store.dispatch(SetError(it))
                        })
            }
            is RemoveProductFromFavorites -> {
                // Same size rule as adding: "all_sizes" becomes null.
                ixravelApi.requestRemoveProductFromFavorites(
                        action.product.sku,
                        if (action.product.size != "all_sizes") action.product.size else null
                )
                        .onErrorReturnItem(Response.success(null))
                        .subscribe({}, {
                            Store.dispatch(SetError(it))
                        })
            }
            is AddSubscribedBrand -> {
                // ignoreElement drops the response body; only completion or failure matters, and
                // success dispatches nothing.
                ixravelApi.requestSubscribeForBrand(action.brand)
                        .ignoreElement()
                        .subscribe({}, {
                            Store.dispatch(SetError(it))
                        })
            }
            is RemoveSubscribedBrand -> {
                // Mirrors subscribing: the result value is discarded and only an error reaches the
                // store.
                ixravelApi.requestUnsubscribeFromBrand(action.brand)
                        .ignoreElement()
                        .subscribe({}, {
                            Store.dispatch(SetError(it))
                        })
            }
            is FetchSearchSuggestions -> {
                // The returned hints are reduced to their names before dispatch.
                ixravelApi.requestSearchHints(action.criterion)
                        .map {
                            it.map { it.name }
                        }
                        .subscribe({ suggestions ->
                            Store.dispatch(SetSearchSuggestions(suggestions))
                        }, {
                            Store.dispatch(SetError(it))
                        })
            }
            is FetchNeighboringSizes -> {
                // The sizes are keyed by the order id carried in the action.
                ixravelApi.requestOrderSizes(action.orderId)
                        .subscribe({ sizes ->
                            Store.dispatch(SetNeighboringSizes(sizes))
                        }, {
                            Store.dispatch(SetError(it))
                        })
            }
            is FetchPushOffers -> {
                // Offers for this device replace whatever the store held via SetOffers.
                ixravelApi.requestPushForDevice()
                        .subscribe({ offers ->
                            Store.dispatch(SetOffers(offers))
                        }, {
                            Store.dispatch(SetError(it))
                        })
            }
            is MarkAsSeenPushOffers -> {
                ixravelApi.markPushesSeen(action.offerIds)
                        .subscribe({
                            // The ids come from the action rather than the response, and are
                            // marked seen only after the server call succeeds.
                            Store.dispatch(SetPushesAsSeen(action.offerIds.pushIds))
                        }, {
                            Store.dispatch(SetError(it))
                        })
            }
            is ActivatePushPromo -> {
                // The promo from the action is activated on the server and the server's answer is
                // what gets stored.
                ixravelApi.requestPromoCodeActivation(action.promo)
                        .subscribe({
                            Store.dispatch(SetPromoCouponActivated(it))
                        }, {
                            Store.dispatch(SetError(it))
                        })
            }
            is AddNeighboringSizes -> {
                // SentNeighboringSizes carries no data; it only signals that the chosen sizes were
                // accepted.
                ixravelApi.requestAddOrderSizes(action.orderId, action.itemsSizes)
                        .subscribe({
                            Store.dispatch(SentNeighboringSizes())
                        }, {
                            Store.dispatch(SetError(it))
                        })
            }
            is RefuseNeighboringSizes -> {
                // Rejection dispatches nothing on success; only a failure reaches the store.
                ixravelApi.requestRejectOrderSizes(action.orderId)
                        .subscribe({
                        }, {
                            Store.dispatch(SetError(it))
                        })
            }
            is FetchAccount -> {
                // Fixed arguments 0 and 1, the same pair used to refresh the account after logout.
                ixravelApi.requestAccount(0, 1)
                        .subscribe({
                            Store.dispatch(SetAccountResponse(it))
                        }, {
                            Store.dispatch(SetError(it))
                        })
            }
            is LoginSmartLock -> {
                // The id and password come from the action and are sent as they are.
                ixravelApi.requestAuthorization(
                        action.id,
                        action.password)
                        .subscribe({
                            // Authenticate is dispatched only when the returned user name equals
                            // the id that was sent; any other name leaves the store untouched and
                            // reports no error.
                            if (it.account.userName == action.id) {
                                Store.dispatch(Authenticate(action.id, true))
                            }
                        }, {
                            // Unlike the other branches, the throwable is passed by the errorBody
                            // parameter name.
                            Store.dispatch(SetError(errorBody = it))
                        })
            }
            is FetchReferral -> {
                // A null body is replaced by a ReferralResponse(null), so the store never receives
                // a null referral response.
                ixravelApi.requestReferral()
                        .subscribe({ referralResponse ->
                            Store.dispatch(SetReferralResponse(referralResponse ?: ReferralResponse(null)))
                        }, {
                            // On failure the empty referral is dispatched first, then the error,
                            // so the referral state is reset even when the request fails.
                            Store.dispatch(SetReferralResponse(ReferralResponse(null)))
                            Store.dispatch(SetError(it))
                        })
            }
            is EngageLogout -> {
                // Logout and account refresh run as one chain: the account is fetched only after
                // logout succeeds.
                ixravelApi.requestLogout()
                        .flatMap {
                            // CompleteLogout is dispatched inside flatMap, before the account
                            // request starts; if logout fails neither it nor the account update
                            // happens, and if only the account request fails CompleteLogout has
                            // already been dispatched before SetError.
                            Store.dispatch(CompleteLogout())
                            // Same fixed arguments as FetchAccount, so the store receives the
                            // account as the server now sees it after logout.
                            ixravelApi.requestAccount(0, 1)
                        }
                        .subscribe({
                            Store.dispatch(SetAccountResponse(it))
                        }, {
                            Store.dispatch(SetError(it))
                        })
            }
            is FetchGift -> {
                ixravelApi.requestGift()
                        .subscribe({
                            // The gift response is stored so that ConfirmGift can later read its
                            // reward from state.
                            Store.dispatch(SetGiftResponse(it))
                        }, {
                            Store.dispatch(SetError(it))
                        })
            }
            is FetchBasket -> {
                // The whole cart response replaces the basket state.
                ixravelApi.requestCart()
                        .subscribe({
                            Store.dispatch(SetBasketResponse(it))
                        }, {
                            Store.dispatch(SetError(it))
                        })
            }
            is ConfirmGift -> {
                // Reads the reward from the state snapshot; when no gift response is stored the
                // call receives null.
                ixravelApi.confirmGift(state.giftResponse?.reward)
                        .subscribe({}, {
                            Store.dispatch(SetError(it))
                        })
            }
            is ConfirmAdult -> {
                // Success dispatches nothing here; ConfirmAdultForProducts below performs the same
                // call but follows it with a product reload.
                ixravelApi.requestAdultConfirmation()
                        .subscribe({}, {
                            Store.dispatch(SetError(it))
                        })
            }
            is ConfirmAdultForProducts -> {
                ixravelApi.requestAdultConfirmation()
                        .subscribe({
                            // Filter parameters are read from the live store when confirmation
                            // succeeds, while the merge inside requestProducts still uses the
                            // snapshot captured when the action arrived; without stored parameters
                            // nothing is reloaded.
                            Store.state.filterParameters?.let {
                                requestProducts(state, it)
                            }
                        }, {
                            Store.dispatch(SetError(it))
                        })
            }
            is AddProductToCartFromProductsScreen -> {
                // Product id, size and price are taken from the action and sent together as one
                // add-to-cart request.
                ixravelApi.requestAddToCart(
                        action.productId,
                        action.productSize,
                        action.price)
                        .subscribe({
                            // Loading is cleared only on success; a failure dispatches SetError
                            // and leaves the loading flag as it is.
                            Store.dispatch(SetLoading(false))
                        }, {
                            Store.dispatch(SetError(it))
                        })
            }
            is FetchStreamAction -> {
                // The stream is fetched by the id in the action and stored whole.
                ixravelApi.requestVideoStreamById(action.streamId)
                        .subscribe({
                            Store.dispatch(SetVideoStreamAction(it))
                        }, {
                            Store.dispatch(SetError(it))
                        })
            }
            is FetchStreamMessagesAction -> {
                // The numeric arguments are fixed at 0 and Int.MAX_VALUE widened to Long, and the
                // flag at true, on every fetch.
                ixravelApi.requestVideoStreamMessages(
                        action.streamId,
                        0L,
                        Int.MAX_VALUE.toLong(),
                        true
                )
                        .subscribe({
                            Store.dispatch(SetStreamMessagesAction(it))
                        }, {
                            Store.dispatch(SetError(it))
                        })
            }
            is SendStreamMessageAction -> {
                // The stream id and text are wrapped into the post body; a successful send
                // dispatches nothing.
                ixravelApi.sendVideoStreamMessage(
                        StreamMessagePostBody(
                                streamId = action.stream,
                                message = action.message
                        )
                )
                        .subscribe({}, {
                            Store.dispatch(SetError(it))
                        })
            }
            is FetchActiveStreamProduct -> {
                // The product returned for the stream is stored as its active product.
                ixravelApi.requestVideoStreamActiveProduct(action.streamId)
                        .subscribe({ product ->
                            Store.dispatch(SetActiveStreamProduct(product = product))
                        }, {
                            Store.dispatch(SetError(it))
                        })
            }
        }
        // Returning the same action lets it continue to the next middleware and the reducers.
        return action
    }

    /**
     * Shared by every product-loading action; onSuccess runs after all result actions have been
     * dispatched and is used by the size filter to request a scroll to top.
     */
    private fun requestProducts(
            state: State,
            filterParameters: FilterParameters,
            onSuccess: (() -> Unit)? = null
    ) {
        // Every filter field is forwarded in a fixed positional order; the sixth argument is
        // always null and the page size is always ProductsData.QUANTITY, so filterParameters.from
        // selects the page.
        ixravelApi.requestProducts(
                filterParameters.path,
                filterParameters.query,
                filterParameters.campaign,
                filterParameters.categoryFacet,
                filterParameters.filter,
                null,
                ProductsData.QUANTITY,
                filterParameters.from,
                filterParameters.sort,
                filterParameters.brand,
                filterParameters.special,
                filterParameters.price,
                filterParameters.size,
                filterParameters.country,
                filterParameters.color,
                filterParameters.tag,
                filterParameters.freeTag,
                filterParameters.material,
                filterParameters.campaignType,
                filterParameters.heel,
                filterParameters.season,
                filterParameters.expressDelivery,
                filterParameters.usePromo,
                filterParameters.partnerId
        )
                .doOnSuccess { productResponse -> // drop empty facets, price facet goes first
                    val facets = productResponse.facets
                            .filter { it.name.count() > 0 }
                            .filter { it.variantList.isNotEmpty() }
                            .sortedBy { if (it.name == "price") return@sortedBy "1"; return@sortedBy it.name }
                    // The facet list is rewritten in place on the response object because that
                    // same object continues to the subscriber; the name filter and variant filter
                    // drop unusable facets, and the price facet sorts as "1", which puts it ahead
                    // of names starting with letters, e.g. size, price, brand becomes price,
                    // brand, size.
                    productResponse.facets.clear()
                    productResponse.facets.addAll(facets)
                }
                .subscribe({ response ->

                    Store.dispatch(SetSavedFilter(savedFilter = response.savedFilter))

                    // A positive from means a later page, which is appended to the products
                    // already in the state snapshot; from 0 replaces the list.
                    if (filterParameters.from > 0) {
                        // remove duplicates
                        if (state.productsResponse?.products?.containsAll(response.products) == true) {
                            // The new page is emptied only when every one of its products is
                            // already stored, e.g. stored A, B with page A, B gives A, B; a
                            // partial overlap keeps both copies.
                            response.products.clear()
                        }
                        // Stored products go in front of the new page, e.g. stored A, B with page
                        // C, D gives A, B, C, D; with no stored response nothing is prepended.
                        response.products.addAll(0, state.productsResponse?.products ?: listOf())
                    }

                    // Collects the variants of every facet named brand; map is used only for the
                    // side effect of filling this list.
                    val storedBrands = mutableListOf<Variant>()
                    response.facets
                            .filter { it.name == "brand" }
                            .map { storedBrands.addAll(it.variantList) }

                    // Order of dispatch is saved filter, free tag, products, then brands, so
                    // reducers see the products before the brand list built from them.
                    Store.dispatch(SetFreeTag(freeTag = response.freeTag))
                    // Mutates the price facet of the merged response and returns the same object.
                    val preparedResponse = applyPriceRangeToPriceFacet(
                            productsResponse = response,
                            filterParameters = filterParameters
                    )
                    Store.dispatch(SetProductsResponse(productsResponse = preparedResponse))
                    Store.dispatch(SetBrandsFromSearch(brands = storedBrands))

                    onSuccess?.invoke()
                }, {
                    // Any failure, including one thrown while merging in the success callback, is
                    // not dispatched here; only errors from the request chain reach this handler.
                    Store.dispatch(SetError(it))
                })
    }

    /**
     * Refreshes the brand list for a search criterion without reloading products, combining the
     * server's matches with check marks from the stored products response.
     */
    private fun requestBrands(
            state: State,
            criterion: String
    ) {
        val productsScreen = state.productsScreen

        // The search is narrowed by the filter parameters in the state snapshot as well as the
        // criterion.
        ixravelApi.requestBrandsByCriterion(
                criterion,
                state.filterParameters
        )
                .subscribe({ response ->
                    val brands = response.facets.brand.toMutableList()
                    // Works only on the brand facets of the stored products response; without one
                    // the list stays exactly as the server sent it.
                    state.productsResponse?.facets
                            ?.filter { it.name == "brand" }
                            ?.forEach { facet ->

                                if (!brands.isEmpty()) {
                                    // Copies the check mark from the stored variant with the same
                                    // name onto each returned brand, so a brand already selected
                                    // stays selected in the search results.
                                    brands.forEach { param ->
                                        facet.variantList.forEach { serverParam ->
                                            if (param.name == serverParam.name) {
                                                param.isChecked = serverParam.isChecked
                                            }
                                        }
                                    }
                                }
                                // For an empty criterion, checked stored brands that contains does
                                // not find in the list are inserted at the front, e.g. results X,
                                // Y with Z checked give Z, X, Y.
                                if (criterion.isEmpty()) {
                                    facet.variantList.forEach {
                                        if (it.isChecked && !brands.contains(it)) {
                                            brands.add(0, it)
                                        }
                                    }
                                }
                            }

                    // The products response already in state is re-dispatched unchanged, together
                    // with the new brand list. Without a stored response nothing is dispatched at
                    // all.
                    // Read at answer time: a products request sent meanwhile may have answered first.
                    Store.state.productsResponse?.let {
                        Store.dispatch(SetFreeTag(freeTag = it.freeTag))
                        Store.dispatch(SetProductsResponse(productsResponse = it))
                        Store.dispatch(SetBrandsFromSearch(brands = brands))
                    }
                }, {
                    Store.dispatch(SetError(it))
                })
    }

    /**
     * Used after every product load: the current price filter, possibly null, is handed to each
     * facet named price through setPriceLimits.
     */
    private fun applyPriceRangeToPriceFacet(
            productsResponse: ProductsResponse,
            filterParameters: FilterParameters?
    ): ProductsResponse {
        // Changes facets in place; the returned response is the same object that was passed in.
        productsResponse.facets.forEach {
            if (it.name == "price") {
                it.setPriceLimits(filterParameters?.price)
            }
        }
        return productsResponse
    }
}
