/*
 * Reports app activity to Dynamic Yield and fetches its product recommendations. Screens first set
 * a page context with a setup call. Each event then wraps that context, the user id and the
 * process-wide session id in one envelope and posts it without waiting. Recommendation calls build
 * the same envelope, using either the stored context (strategy widgets) or a page made for the
 * request (category, product card, checkout). They run a blocking choose request on an io thread
 * and turn the first variation's slots into DYProduct lists. Category widgets are looked up in
 * categoriesRecommendations, which must be filled before getCategoryProducts can find any.
 */
package ru.ixravel.android.service

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject
import ru.ixravel.android.AndroidApplication
import ru.ixravel.android.models.CatalogTree
import ru.ixravel.android.models.ItemBasket
import ru.ixravel.android.models.ItemPrice
import java.io.IOException
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

// Maps the "item" object of every array element, skipping elements whose "item" isn't an object
internal fun <T>JSONArray.mapItems(transform : (JSONObject) -> T) =
    (0 until length()).mapNotNull { getJSONObject(it)["item"] as? JSONObject }.map(transform)

/**
 * Dynamic Yield over its server API: events go to "collect/user/event" without waiting for an
 * answer, recommendations come from "serve/user/choose" by selector name. Every request carries
 * the user, the session and the page context set last. A widget id is the selector name it is
 * requested by.
 */
object DynamicYieldService {
    // Every path passed to post is appended to this base, so paths carry no leading slash.
    private const val BASE_URL = "https://direct.dy-api.com/v2/"
    private const val API_KEY = "<DY_API_KEY>"
    // The selector name the checkout upsell is fetched by; callers also pass it as the widget id
    // in click and impression events.
    private const val CHECKOUT_RECOMMENDATION_WIDGET_ID = "checkout_upsell"
    // The selector name used for product card recommendations, and their widget id in click and
    // impression events.
    private const val PRODUCT_CARD_RECOMMENDATION_WIDGET_ID = "product_card_recommendations"
    // The favourites' size key that stands for no particular size
    private const val ALL_SIZES = "all_sizes"

    private val jsonMediaType = "application/json; charset=utf-8".toMediaType()
    private val client = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()
    // Created once when the object is first used, so all requests from one process share this
    // session id and a restart starts a new one.
    private val sessionId = UUID.randomUUID().toString()
    // Has the same lifetime as sessionId and identifies the user only when envelope can't get a
    // non-empty udid.
    private val fallbackUserId = UUID.randomUUID().toString()

    // Written by the setup calls and read by sendEvent and getStrategyProducts, possibly on other
    // threads. Each setup replaces the whole object instead of changing it, so a reader sees
    // either the old page or the new one.
    @Volatile
    private var pageContext = page("HOMEPAGE", "home", emptyList())

    /** Catalog recommendation widgets by category path, registered while the catalog tree loads. */
    val categoriesRecommendations: MutableMap<String, CatalogTree.Recommendations> = ConcurrentHashMap()

    fun getCheckoutRecommendationWidgetId(): String = CHECKOUT_RECOMMENDATION_WIDGET_ID

    fun getProductCardRecommendationWidgetId(): String = PRODUCT_CARD_RECOMMENDATION_WIDGET_ID

    // Restores the context the object starts with.
    fun setupHomePageContext() {
        pageContext = page("HOMEPAGE", "home", emptyList())
    }

    /** A category path "A|B" becomes the category list [A, B]. */
    fun setupCategoryPageContext(category: String) {
        // Kotlin's split takes "|" literally, not as a regex; a path without "|" gives a
        // one-element list.
        pageContext = page("CATEGORY", category, category.split("|"))
    }

    fun setupProductPageContext(productId: String, productSize: String?) {
        // Location and data both carry the size-qualified sku, e.g. "123" with size "M" gives
        // "123_M".
        val sku = sku(productId, productSize)
        pageContext = page("PRODUCT", sku, listOf(sku))
    }

    fun setupCartPageContext(items: List<ItemBasket>) {
        // An empty cart still sets a CART page, with an empty data list.
        pageContext = page("CART", "cart", items.map { sku(it.skuNumber, it.variantCode) })
    }

    fun setupOtherPageContext(name: String) {
        pageContext = page("OTHER", name, emptyList())
    }

    // Adding sends dyType add-to-wishlist-v1 and removing sends no dyType. Both use the same sku
    // rule, so an all_sizes favourite reports the bare sku.
    fun productFavoredEvent(skuNumber: String?, size: String?) =
        sendEvent("Add to Wishlist", JSONObject().put("dyType", "add-to-wishlist-v1").put("productId", sku(skuNumber, size)))

    fun productUnfavoredEvent(skuNumber: String?, size: String?) =
        sendEvent("Remove from Wishlist", JSONObject().put("productId", sku(skuNumber, size)))

    fun productVisitedEvent(productId: String, productSize: String?) =
        sendEvent("Product Visit", JSONObject().put("productId", sku(productId, productSize)))

    // Quantity is always 1; currency falls back to RUB when the price has none.
    fun productAddedToCartEvent(price: ItemPrice, size: String, productId: String) =
        sendEvent("Add to Cart", JSONObject()
            .put("dyType", "add-to-cart-v1")
            .put("value", price.value)
            .put("currency", price.currencyCode ?: "RUB")
            .put("productId", sku(productId, size))
            .put("quantity", 1))

    // Currency is fixed to RUB whatever the items carry; an item without a price is reported at
    // 0.0.
    fun orderConfirmedEvent(products: List<ItemBasket>, totalAmount: Double) =
        sendEvent("Purchase", JSONObject()
            .put("dyType", "purchase-v1")
            .put("value", totalAmount)
            .put("currency", "RUB")
            .put("cart", JSONArray(products.map {
                JSONObject()
                    .put("productId", sku(it.skuNumber, it.variantCode))
                    .put("quantity", it.count)
                    .put("itemPrice", it.price?.value ?: 0.0)
            })))

    fun brandSubscribedEvent(brand: String) = sendEvent("Brand Subscription", JSONObject().put("brand", brand))

    fun brandVisitedEvent(brand: String) = sendEvent("Brand Visit", JSONObject().put("brand", brand))

    fun categoryVisitedEvent(category: String) = sendEvent("Category Visit", JSONObject().put("category", category))

    /** A search opened or closed without a keyword is not reported. */
    fun keywordSearchEvent(keyword: String?) {
        if (!keyword.isNullOrBlank()) {
            sendEvent("Keyword Search", JSONObject().put("dyType", "keyword-search-v1").put("keywords", keyword))
        }
    }

    // The login becomes the customer id (cuid), with cuidType "login".
    fun authenticationEvent(login: String) =
        sendEvent("Login", JSONObject().put("dyType", "login-v1").put("cuid", login).put("cuidType", "login"))

    fun referralVisitedEvent() = sendEvent("Referral Visit", JSONObject())

    fun referralSharedEvent() = sendEvent("Referral Share", JSONObject())

    fun recommendationClicked(widgetId: String, sku: String) =
        sendEvent("Recommendation Click", JSONObject().put("widgetId", widgetId).put("productId", sku))

    fun recommendationVisited(widgetId: String, productIds: List<String?>) =
        sendEvent("Recommendation Impression", JSONObject().put("widgetId", widgetId).put("productIds", JSONArray(productIds)))

    /**
     * The widget registered for the category, placed at its default position; completes empty
     * when the category has none.
     */
    fun getCategoryProducts(categoryFacet: String?): Maybe<DYCatalogRecommendation> {
        // A null facet and a facet with no registered widget both complete empty without sending a
        // request.
        if (categoryFacet == null) return Maybe.empty()
        val recommendations = categoriesRecommendations[categoryFacet]
        val widgetId = recommendations?.widgetId?.variableName ?: return Maybe.empty()
        // A missing or non-numeric default position places the widget at 0.
        val position = recommendations.position?.defaultValue?.toIntOrNull() ?: 0
        // Builds its own CATEGORY page instead of using pageContext, so the stored context is left
        // unchanged. An empty choice still emits a recommendation with no products, and request
        // errors reach the Maybe as errors.
        return choose(widgetId, page("CATEGORY", categoryFacet, categoryFacet.split("|")))
            .map { DYCatalogRecommendation(it, position, widgetId) }
            .toMaybe()
    }

    /** strategy is "strategyId,skipCards": the widget is the strategy, placed after skipCards cards. */
    fun getRecommendedProducts(strategy: String): Single<DYCatalogRecommendation> =
        getStrategyProducts(strategy, null)

    // page is sent as the selector's args; see choose.
    fun getRecommendedProductsWithPagination(strategy: String, page: Int): Single<DYCatalogRecommendation> =
        getStrategyProducts(strategy, page)

    /** Recommendations for the product card of one product size. */
    fun getRecommendedProducts(skuNumber: String, variantCode: String?): Observable<DYProduct> {
        val sku = sku(skuNumber, variantCode)
        // Each product arrives as its own emission; an empty answer completes without items.
        return choose(PRODUCT_CARD_RECOMMENDATION_WIDGET_ID, page("PRODUCT", sku, listOf(sku)))
            .flatMapObservable { Observable.fromIterable(it) }
    }

    /** Upsell for a checkout holding these items. */
    fun getUpsellProducts(items: List<ItemBasket>): Observable<DYProduct> =
        choose(CHECKOUT_RECOMMENDATION_WIDGET_ID, page("CART", "cart", items.map { sku(it.skuNumber, it.variantCode) }))
            .flatMapObservable { Observable.fromIterable(it) }

    private fun getStrategyProducts(strategy: String, pageNumber: Int?): Single<DYCatalogRecommendation> {
        val variable = DYRecommendationsVariable(strategy)
        // pageContext is read now, at call time, not when the Single runs. For "s1,3" the widget
        // is "s1" placed at 3; "s1" alone places it at 0.
        return choose(variable.strategyId, pageContext, pageNumber)
            .map { DYCatalogRecommendation(it, variable.skipCards ?: 0, variable.strategyId) }
    }

    // Qualifies a sku with its size: ("123", "M") gives "123_M", while a null, empty or all_sizes
    // size leaves "123" unchanged.
    private fun sku(skuNumber: String?, size: String?) =
        if (size.isNullOrEmpty() || size == ALL_SIZES) skuNumber else "${skuNumber}_$size"

    private fun page(type: String, location: String?, data: List<String?>) =
        JSONObject().put("type", type).put("location", location).put("data", JSONArray(data))

    private fun envelope(page: JSONObject): JSONObject {
        // runCatching turns any failure to reach the user controller into the fallback id, as does
        // an empty udid.
        val userId = runCatching { AndroidApplication.applicationComponent().userController().udid }
            .getOrNull()?.takeIf { it.isNotEmpty() } ?: fallbackUserId
        // The same id fills dyid and dyid_server, and consent is always sent as accepted.
        return JSONObject()
            .put("user", JSONObject().put("dyid", userId).put("dyid_server", userId).put("active_consent_accepted", true))
            .put("session", JSONObject().put("dy", sessionId))
            .put("context", JSONObject().put("page", page))
    }

    // Only builds the call: sendEvent enqueues it, and choose executes it on the current thread.
    private fun post(path: String, body: JSONObject) = client.newCall(Request.Builder()
        .url(BASE_URL + path)
        .header("DY-API-Key", API_KEY)
        .post(body.toString().toRequestBody(jsonMediaType))
        .build())

    /** Fire and forget: a failed report is dropped. */
    private fun sendEvent(name: String, properties: JSONObject) {
        // The page context is captured here, so an event belongs to the page set most recently
        // before this call, not to the page current when the request leaves.
        val body = envelope(pageContext)
            .put("events", JSONArray().put(JSONObject().put("name", name).put("properties", properties)))
        // enqueue returns at once and runs the request on OkHttp's own threads.
        post("collect/user/event", body).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {}
            // The response is closed to release its connection, since nothing reads it.
            override fun onResponse(call: Call, response: Response) = response.close()
        })
    }

    /**
     * The slots of the first variation of the selector's choice, on an io thread; a non-2xx answer
     * is an error.
     */
    private fun choose(selector: String, page: JSONObject, pageNumber: Int? = null): Single<List<DYProduct>> =
        Single.fromCallable {
            // Each request carries one selector, and the answer is matched back to it by name.
            val selectorJson = JSONObject().put("names", JSONArray().put(selector))
            // Pagination goes in args keyed by the selector; e.g. selector "s1" with page 2 sends
            // {"s1":{"page":2}}.
            pageNumber?.let { selectorJson.put("args", JSONObject().put(selector, JSONObject().put("page", it))) }
            val body = envelope(page)
                .put("selector", selectorJson)
                .put("options", JSONObject().put("isImplicitPageview", false))
            // execute blocks, which is why the work runs inside fromCallable on the io scheduler.
            // use closes the response even when parsing throws.
            post("serve/user/choose", body).execute().use { response ->
                if (!response.isSuccessful) throw IOException("Dynamic Yield answered ${response.code} to $selector")
                // A body without a choices array throws JSONException, which also ends the Single
                // with an error.
                val choices = JSONObject(response.body!!.string()).getJSONArray("choices")
                // When no choice carries the selector's name, the result is an empty list, not an
                // error.
                val choice = (0 until choices.length()).map { choices.getJSONObject(it) }
                    .firstOrNull { it.optString("name") == selector } ?: return@use emptyList<DYProduct>()
                // Only the first variation is used. A missing payload, data or slots at any step
                // gives an empty list, while a missing variations array throws.
                choice.getJSONArray("variations").optJSONObject(0)
                    ?.optJSONObject("payload")?.optJSONObject("data")?.optJSONArray("slots")
                    ?.mapItems { item ->
                        DYProduct(item.stringOrNull("sku"), item.stringOrNull("image_url"), item.stringOrNull("name"),
                            item.stringOrNull("brand"), item.stringOrNull("discounted_price"), item.stringOrNull("price"))
                    } ?: emptyList()
            }
        }.subscribeOn(Schedulers.io())

    // isNull is true both for an absent key and for JSON null. Any other value, numbers included,
    // becomes its string form, so a price of 1990 reads "1990".
    private fun JSONObject.stringOrNull(key: String) = if (isNull(key)) null else get(key).toString()
}
