/*
 * Holds the whole app state as one immutable data class and builds its starting value.
 * createDefaultState fills the State constructor purely by position. Many arguments are same-typed
 * nulls and Booleans, so adding, removing or reordering a property shifts every later value unless
 * the call is changed to match. A changed state needs a new instance, for example through the data
 * class copy, because every property is a val.
 */
package ru.ixravel.android.redux

import ru.ixravel.android.models.FavoriteProduct
import ru.ixravel.android.models.Offer
import ru.ixravel.android.models.Product
import ru.ixravel.android.models.StreamMessage
import ru.ixravel.android.models.VideoStream
import ru.ixravel.android.network.responses.BaseResponse
import ru.ixravel.android.network.responses.BrandsResponse
import ru.ixravel.android.network.responses.GetLooksResponse
import ru.ixravel.android.network.responses.GiftResponse
import ru.ixravel.android.network.responses.MainScreenDataResponse
import ru.ixravel.android.network.responses.NeighboringSizesResponse
import ru.ixravel.android.network.responses.PostOrderResponse
import ru.ixravel.android.network.responses.PostPromoCodeActivationResponse
import ru.ixravel.android.network.responses.ProductResponse
import ru.ixravel.android.network.responses.ProductsResponse
import ru.ixravel.android.network.responses.ReferralResponse
import ru.ixravel.android.network.responses.basket.BasketResponse
import ru.ixravel.android.network.responses.user.AccountResponse
import ru.ixravel.android.network.tilda.TildaArticle
import ru.ixravel.android.network.tilda.TildaArticlePreview
import ru.ixravel.android.redux.temp.CheckoutOrderButtonPosition
import ru.ixravel.android.redux.temp.ProductCardRecommendationProvider
import ru.ixravel.android.redux.temp.RemoteParameters
import ru.ixravel.android.screens.filter.FilterParameters
import ru.ixravel.android.screens.main.model.MainCategory
import ru.ixravel.android.screens.main.model.MainScreen
import ru.ixravel.android.screens.other.model.ImageScreen
import ru.ixravel.android.screens.products.model.ProductsScreen
import ru.ixravel.android.service.DYCatalogRecommendation

/**
 * Starting state: responses and other optional items are null, and flags, firstLaunch included,
 * are false. Both display timestamps are 0L, the brand list and favorites set are empty, the main
 * category is FEMALE and the products screen starts in STANDARD display mode.
 */
fun createDefaultState(): State {
    // Arguments follow the State property order exactly. For example, the fourth and fifth nulls
    // are referralResponse and mainScreenDataResponse, and the false after the next three nulls is
    // fullscreenTildaBlogPhotoFeatureExplained. The two 0L values are lastDisplayTimeUpdateBadge
    // and lastDisplayTimeUpdateDialog, and the final four nulls are streamMessageList,
    // videoStream, videoStreamActiveProductSku and error. RemoteParameters takes its
    // pipe-separated string, Booleans and enum values by position in the same way.
    return State(
        null, null, null, null, null,
        MainCategory.FEMALE,
        MainScreen(false, false, 0L),
        null, null, null,
        false,
        null,
        ProductsScreen(false, false, ProductsScreen.DisplayMode.STANDARD, emptyList(), null, false, false, null),
        false, false,
        null,
        false, false,
        null,
        false,
        null, null, null, null,
        emptyList(),
        null,
        RemoteParameters(
            "sales|brands|lottery|banner|look|promo|blog|reg|recommendations|recent",
            false, false, false, false, false, false, false, false, false, false, false, false, false,
            CheckoutOrderButtonPosition.BOTTOM,
            ProductCardRecommendationProvider.IXRAVEL,
            false, false, false, false,
            7,
            "Search reco ID strategy",
            "Search reco Title",
            "",
            ""
        ),
        emptySet(),
        null, null, null, null, null,
        false, false,
        ImageScreen(null),
        null,
        false,
        null,
        false,
        0L, 0L,
        false,
        null,
        false,
        null, null, null, null
    )
}

/**
 * Every property is a val, so a state is replaced as a whole, never changed in place. The
 * generated equals compares all properties, so two states differ as soon as any single property
 * differs.
 */
data class State(
    val baseResponse: BaseResponse?,
    val basketResponse: BasketResponse?,
    val accountResponse: AccountResponse?,
    val referralResponse: ReferralResponse?,
    val mainScreenDataResponse: MainScreenDataResponse?,
    val mainCategory: MainCategory,
    val mainScreen: MainScreen,
    val getLooksResponse: GetLooksResponse?,
    val tildaArticlePreviews: List<TildaArticlePreview>?,
    val tildaArticle: TildaArticle?,
    val fullscreenTildaBlogPhotoFeatureExplained: Boolean,
    val productsResponse: ProductsResponse?,
    val productsScreen: ProductsScreen,
    val swipeProductsDisplayModeExplained: Boolean,
    val deliveryTomorrowExplained: Boolean,
    val searchSuggestions: List<String>?,
    val productsFullscreenPhotoModeExplained: Boolean,
    val firstLaunch: Boolean,
    val filterParameters: FilterParameters?,
    val filtersFeatureExplained: Boolean,
    val savedFilter: ProductsResponse.SavedFilter?,
    val openedFilter: String?,
    val giftResponse: GiftResponse?,
    val informationUrl: String?,
    val subscribedBrands: List<String>,
    val fileNamePDF: String?,
    val remoteParameters: RemoteParameters,
    val favoriteProducts: Set<FavoriteProduct>,
    val productResponse: ProductResponse?,
    val productForSizeSelection: Product?,
    val offers: List<Offer>?,
    val postPromoCodeActivationResponse: PostPromoCodeActivationResponse?,
    val brandsResponse: BrandsResponse?,
    val loading: Boolean,
    val blockingLoading: Boolean,
    val imageScreen: ImageScreen,
    val neighboringSizesResponse: NeighboringSizesResponse?,
    val neighboringSizesSent: Boolean,
    val postOrderResponse: PostOrderResponse?,
    val isFromSplitOrders: Boolean,
    val lastDisplayTimeUpdateBadge: Long,
    val lastDisplayTimeUpdateDialog: Long,
    val exponeaMerged: Boolean,
    val recommendationsProducts: DYCatalogRecommendation?,
    val hasUnreadNotifications: Boolean,
    val streamMessageList: List<StreamMessage>?,
    val videoStream: VideoStream?,
    val videoStreamActiveProductSku: String?,
    val error: ReduxError?
)
