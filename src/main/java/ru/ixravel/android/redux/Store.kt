/*
 * Keeps the app's whole UI state in one process-wide container and rebuilds it on every dispatched
 * action. Each action is first passed in turn through a fixed list of middlewares, any of which
 * may replace it. The resulting action then goes to many reducers, each computing one field or
 * grouped sub-object of a new State from the current state. The assembled State is pushed into a
 * BehaviorSubject, which backs both the synchronous `state` getter and `stateObservable`. Errors
 * raised by a middleware or reducer are reported to Crashlytics and dispatched again as a SetError
 * action.
 */
package ru.ixravel.android.redux

import android.util.Log

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import com.google.firebase.crashlytics.FirebaseCrashlytics

import ru.ixravel.android.redux.action.SetError
import ru.ixravel.android.redux.temp.RemoteParameters
import ru.ixravel.android.screens.main.model.MainScreen
import ru.ixravel.android.screens.other.model.ImageScreen
import ru.ixravel.android.screens.products.model.ProductsScreen

import ru.ixravel.android.redux.middleware.AnalyticsMiddleware
import ru.ixravel.android.redux.middleware.CheckoutMiddleware
import ru.ixravel.android.redux.middleware.DynamicYieldMiddleware
import ru.ixravel.android.redux.middleware.IxravelApiMiddleware
import ru.ixravel.android.redux.middleware.StorageMiddleware
import ru.ixravel.android.redux.middleware.TildaParserMiddleware
import ru.ixravel.android.redux.reducer.AccountReducer
import ru.ixravel.android.redux.reducer.FiltersReducer
import ru.ixravel.android.redux.reducer.GiftReducer
import ru.ixravel.android.redux.reducer.GlobalReducer
import ru.ixravel.android.redux.reducer.InformationReducer
import ru.ixravel.android.redux.reducer.MainReducer
import ru.ixravel.android.redux.reducer.NeighboringSizesReducer
import ru.ixravel.android.redux.reducer.OrderReducer
import ru.ixravel.android.redux.reducer.PDFReducer
import ru.ixravel.android.redux.reducer.ProductReducer
import ru.ixravel.android.redux.reducer.ProductsReducer
import ru.ixravel.android.redux.reducer.PushOfferReducer
import ru.ixravel.android.redux.reducer.RemoteParametersReducer
import ru.ixravel.android.redux.reducer.TildaBlogReducer
import ru.ixravel.android.redux.reducer.VideoStreamReducer

/**
 * Singleton, so every caller reads and dispatches against the same state. Reducer and middleware
 * instances are created once when the object initialises and are reused on every dispatch.
 */
@Suppress("LocalVariableName")
object Store {

    /**
     * Built once and kept. It must be declared before `stateSubject`, because object properties
     * initialise in textual order and the subject is seeded with it.
     */
    private val defaultState = createDefaultState()

    private val stateSubject: BehaviorSubject<State> = BehaviorSubject.createDefault(defaultState)
    /**
     * `BehaviorSubject.value` is nullable in RxJava's API, so the getter falls back to the default
     * state. During a dispatch this still returns the previous State, because the subject is only
     * updated after the whole new State has been built.
     */
    val state: State get() = stateSubject.value ?: defaultState
    /**
     * Exposed as a plain Observable so outside code can subscribe but cannot push states. Being a
     * BehaviorSubject, it hands each new subscriber the latest State at once.
     */
    val stateObservable: Observable<State> get() = stateSubject

    /**
     * Runs the whole pipeline: log, middlewares, reducers, then publish or report the error. No
     * scheduler is set on this chain, so it runs on the calling thread.
     */
    fun dispatch(action: Action) {
        // Logs every action as received, before any middleware can swap it for another.
        Log.d("IXRAVEL_ACTIONS", action.toString() )

        // Folds the middleware list, seeded with the incoming action, into the action the reducers
        // will see. A middleware returning null keeps the current action; a non-null result
        // replaces it for the rest of the chain. For example, with middlewares [A, B], if A
        // returns null and B returns X, the reducers receive X.
        Observable.fromIterable(middlewares).reduce<Action>(action) { action, middleware ->
            middleware.apply(state, action) ?: action
        }.map { action ->

            val baseResponse = globalReducer.reduceBaseResponse(state, action)
            // Every value below is computed from the pre-action `state` and the final action. Some
            // reducers take the whole state, while others receive only the previous value of their
            // own field, such as `state.mainScreenDataResponse`.
            val basketResponse = globalReducer.reduceBasketResponse(state, action)
            val accountResponse = accountReducer.reduceAccountResponse(state, action)
            val referralResponse = accountReducer.reduceReferralResponse(state, action)
            val requestMainScreenDataResponse = mainReducer.reduceRequestMainScreenDataResponse(state.mainScreenDataResponse, action)
            val mainCategory = globalReducer.reduceMainCategory(state, action)
            // Groups the results of three reducers. The arguments are positional, so their order
            // must match MainScreen's constructor.
            val mainScreen = MainScreen(
                mainReducer.reduceBlockingUpdateDialog(state, action),
                mainReducer.reduceBlockingReferral(state, action),
                mainReducer.reduceLastDisplayTimeReferral(state, action)
            )
            val getLooksResponse = globalReducer.reduceLooks(state, action)
            val tildaArticlePreviews = tildaBlogReducer.reduceTildaArticlePreviews(state.tildaArticlePreviews, action)
            val tildaArticle = tildaBlogReducer.reduceTildaArticle(state.tildaArticle, action)
            val fullscreenTildaBlogPhotoFeatureExplained = tildaBlogReducer.reduceFullscreenTildaBlogPhotoExplained(state.fullscreenTildaBlogPhotoFeatureExplained, action)
            val productsResponse = globalReducer.reduceProductsResponse(state, action)
            // Mixes productsReducer and globalReducer results into one screen model. Like every
            // grouped object here, each argument's position must match the constructor's parameter
            // order.
            val productsScreen = ProductsScreen(
                productsReducer.reduceProductsListFetching(state, action),
                globalReducer.reduceProductsSearchEngaged(state, action),
                productsReducer.reduceDisplayMode(state, action),
                globalReducer.reduceBrandsFromSearch(state, action),
                productsReducer.reduceSelectedSort(state, action),
                productsReducer.reducePromoCodeActivationDisplayed(state, action),
                productsReducer.reduceShouldScrollToTop(state, action),
                productsReducer.reduceFreeTag(state, action)
            )
            val productsSwipeDisplayModeFeatureExplained = productsReducer.reduceSwipeProductsDisplayModeExplained(state, action)
            val deliveryTomorrowFeatureExplained = filtersReducer.reduceDeliveryTomorrowExplained(state, action)
            val searchSuggestions = globalReducer.reduceSearchSuggestions(state, action)
            val productsFullscreenPhotoFeatureExplained = globalReducer.reduceProductsFullscreenPhotoModeExplained(state, action)
            val isFirstLaunch = globalReducer.reduceFirstLaunch(state, action)
            val filterParametersResponse = globalReducer.reduceFilterParameters(state, action)
            val filtersFeatureExplained = filtersReducer.reduceFiltersFeatureExplained(state, action)
            val savedFilter = filtersReducer.reduceSavedFilter(state, action)
            val openedFilter = filtersReducer.reduceOpenedFilter(state.openedFilter, action)
            val giftResponse = giftReducer.reduceGiftResponse(state, action)
            val informationUrl = informationReducer.reduceInformationUrl(state.informationUrl, action)
            val subscribedBrands = globalReducer.reduceSubscribedBrands(state, action)
            val fileNamePDF = pdfReducer.reduceFileNamePDF(state.fileNamePDF, action)
            // Combines remote-configuration flags from mainReducer, globalReducer and
            // remoteParametersReducer. Each flag is recomputed on every action, not only on
            // actions that carry remote parameters.
            val remoteParameters = RemoteParameters(
                mainReducer.reduceMainScreenWidgetsOrder(state, action),
                globalReducer.reduceSwipeProductsDisplayModeAvailable(state, action),
                globalReducer.reduceIsTagRus(state, action),
                globalReducer.reduceHasFewLeftProduct(state, action),
                globalReducer.reduceHasLastProduct(state, action),
                globalReducer.reduceHasThirdPrice(state, action),
                globalReducer.reduceSimilarColors(state, action),
                remoteParametersReducer.reduceFreeDeliveryPromoAvailable(state, action),
                globalReducer.reduceShockSale(state, action),
                remoteParametersReducer.reduceStayhome(state, action),
                remoteParametersReducer.reduceUpdateApp(state, action),
                remoteParametersReducer.reduceEuroSale(state, action),
                remoteParametersReducer.reduceTagsOnProductsScreen(state, action),
                remoteParametersReducer.reduceWineryCatalog(state, action),
                remoteParametersReducer.reduceCheckoutOrderButtonPosition(state, action),
                remoteParametersReducer.reduceProductCardRecommendationProvider(state, action),
                remoteParametersReducer.reduceCheckoutUpsellEnabled(state, action),
                remoteParametersReducer.reduceCategoryTagsEnabled(state, action),
                remoteParametersReducer.reduceAddToCartOnProductsScreenEnabled(state, action),
                remoteParametersReducer.reduceReferral(state, action),
                remoteParametersReducer.reduceReferralPeriodicity(state, action),
                remoteParametersReducer.reduceEmptySearchDY(state, action),
                remoteParametersReducer.reduceTitleEmptySearchDY(state, action),
                remoteParametersReducer.reduceHomepagePopularDY(state, action),
                remoteParametersReducer.reduceHomepageAffinityDY(state, action)
            )
            val favoriteProducts = globalReducer.reduceFavoriteProducts(state, action)
            val productResponse = globalReducer.reduceProductResponse(state, action)
            val productForSizeSelection = productReducer.reduceProductForSizeSelection(state, action)
            val brandsResponse = globalReducer.reduceBrandsResponse(state, action)
            // These two take only their previous value, so their new value can depend on nothing
            // but that value and the action.
            val loading = globalReducer.reduceLoading(state.loading, action)
            val blockingLoading = globalReducer.reduceBlockingLoading(state.blockingLoading, action)
            val imageScreen = ImageScreen(globalReducer.reduceImage(state, action))
            val neighboringSizesResponse = neighboringSizesReducer.reduceNeighboringSizes(state.neighboringSizesResponse, action)
            val neighboringSizesSent = neighboringSizesReducer.reduceNeighboringSizesSent(state.neighboringSizesSent, action)
            val postOrderResponse = orderReducer.reducePostOrderResponse(state.postOrderResponse, action)
            // pushReducer produces three separate fields: offers, promo-code activation and unread
            // notifications.
            val offers = pushReducer.reducePushOffers(state.offers, action)
            val postPromoCodeActivationResponse = pushReducer.reducePromo(state.postPromoCodeActivationResponse, action)
            val isFromSplitOrders = orderReducer.reduceIsFromSplitOrders(state.isFromSplitOrders, action)
            val lastDisplayTimeUpdateBadge = globalReducer.reduceLastDisplayTimeUpdateBadge(state, action)
            val lastDisplayTimeUpdateDialog = globalReducer.reduceLastDisplayTimeUpdateDialog(state, action)
            val exponeaMerged = globalReducer.reduceExponeaMerged(state, action)
            val dyRecommendation = productsReducer.reduceRecommendationsProducts(state, action)
            val hasUnreadNotifications = pushReducer.reduceHasUnreadNotifications(state.hasUnreadNotifications, action)
            val streamMessages = videoStreamReducer.reduceChatMessages(state, action)
            val videoStream = videoStreamReducer.reduceVideoStream(state, action)
            val videoStreamActiveProductSku = videoStreamReducer.reduceVideoStreamActiveProductSku(state, action)
            // Computed like any other field. An error from a failed dispatch reaches this reducer
            // as a SetError action, through the handler at the end of this method.
            val error = globalReducer.reduceError(state.error, action)


            // The arguments are positional and follow State's constructor, not the order in which
            // the values above were computed. For instance, `offers` is passed before
            // `brandsResponse` here, although it is computed later. Adding a field therefore means
            // inserting it at the matching constructor position.
            State(
                baseResponse,
                basketResponse,
                accountResponse,
                referralResponse,
                requestMainScreenDataResponse,
                mainCategory,
                mainScreen,
                getLooksResponse,
                tildaArticlePreviews,
                tildaArticle,
                fullscreenTildaBlogPhotoFeatureExplained,
                productsResponse,
                productsScreen,
                productsSwipeDisplayModeFeatureExplained,
                deliveryTomorrowFeatureExplained,
                searchSuggestions,
                productsFullscreenPhotoFeatureExplained,
                isFirstLaunch,
                filterParametersResponse,
                filtersFeatureExplained,
                savedFilter,
                openedFilter,
                giftResponse,
                informationUrl,
                subscribedBrands,
                fileNamePDF,
                remoteParameters,
                favoriteProducts,
                productResponse,
                productForSizeSelection,
                offers,
                postPromoCodeActivationResponse,
                brandsResponse,
                loading,
                blockingLoading,
                imageScreen,
                neighboringSizesResponse,
                neighboringSizesSent,
                postOrderResponse,
                isFromSplitOrders,
                lastDisplayTimeUpdateBadge,
                lastDisplayTimeUpdateDialog,
                exponeaMerged,
                dyRecommendation,
                hasUnreadNotifications,
                streamMessages,
                videoStream,
                videoStreamActiveProductSku,
                error
            )
        }.subscribe({
            // Publishes the new State. From this point `state` returns it, and every subscriber of
            // `stateObservable` receives it.
            stateSubject.onNext(it)
        }) { throwable ->
            FirebaseCrashlytics.getInstance().recordException(throwable)
            // Dispatches a new action instead of setting the error directly. SetError therefore
            // passes through the same middlewares and reducers, and `reduceError` places it into
            // State.
            dispatch(SetError(throwable))
        }
    }

    /**
     * Each reducer is a single instance shared by all dispatches. Any state it keeps internally
     * would persist between actions.
     */
    private val globalReducer = GlobalReducer()

    private val mainReducer = MainReducer()

    private val tildaBlogReducer = TildaBlogReducer()

    private val informationReducer = InformationReducer()

    private val filtersReducer = FiltersReducer()

    private val pdfReducer = PDFReducer()

    private val neighboringSizesReducer = NeighboringSizesReducer()

    private val orderReducer = OrderReducer()

    private val productsReducer = ProductsReducer()

    /**
     * Named pushReducer, but it holds a PushOfferReducer. It computes offers, promo-code
     * activation and the unread-notifications flag.
     */
    private val pushReducer = PushOfferReducer()

    private val accountReducer = AccountReducer()

    private val remoteParametersReducer = RemoteParametersReducer()

    private val giftReducer = GiftReducer()

    private val productReducer = ProductReducer()

    private val videoStreamReducer = VideoStreamReducer()

    /**
     * Order matters: each middleware receives the action returned by the ones before it. For
     * example, CheckoutMiddleware runs last and sees any replacement made by IxravelApiMiddleware.
     * Every middleware also reads the same pre-action state.
     */
    private val middlewares = listOf<Middleware>(
            TildaParserMiddleware(),
            StorageMiddleware(),
            IxravelApiMiddleware(),
            AnalyticsMiddleware(),
            DynamicYieldMiddleware(),
            CheckoutMiddleware()
    )

}
