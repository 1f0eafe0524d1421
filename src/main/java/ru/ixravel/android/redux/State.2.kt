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
import ru.ixravel.android.redux.temp.RemoteParameters
import ru.ixravel.android.screens.filter.FilterParameters
import ru.ixravel.android.screens.main.model.MainCategory
import ru.ixravel.android.screens.main.model.MainScreen
import ru.ixravel.android.screens.other.model.ImageScreen
import ru.ixravel.android.screens.products.model.ProductsScreen
import ru.ixravel.android.service.DYCatalogRecommendation

/**
 * Every property is a read-only val with no default, so each change yields a new State, typically
 * through copy(), and any added property must be supplied at every place a State is constructed.
 * Generated equals and hashCode compare all properties, including the lists and the set by
 * content, so two states with equal contents compare equal. Declaration order fixes the componentN
 * functions, so reordering properties changes what positional destructuring picks up. Nullable
 * properties may be null, and readers must handle that. favoriteProducts is a Set, so entries that
 * are equal under FavoriteProduct's equals are held only once.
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
