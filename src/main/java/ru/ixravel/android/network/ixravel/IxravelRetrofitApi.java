/*
 * Declares the Retrofit service contract the app uses to talk to its shop backend, covering
 * catalog and search, basket and checkout, orders, account, addresses, reviews, video-stream chat
 * and push offers. Retrofit builds the implementation at runtime. Each method returns an unsent
 * Call, and nothing goes over the network until the caller runs execute() or enqueue(). Most
 * methods take a client_spec value and many also take client_geoloc, which the caller must supply
 * on every request. Paths without a leading slash resolve against the base URL's path, while paths
 * starting with "/" resolve from the host root.
 */
package ru.ixravel.android.network.ixravel;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import ru.ixravel.android.models.FeedbackAnswers;
import ru.ixravel.android.models.Offer;
import ru.ixravel.android.models.SendOrderReviewBody;
import ru.ixravel.android.models.VideoStream;
import ru.ixravel.android.network.ProxyRetrofitQueryMap;
import ru.ixravel.android.network.responses.AddBasketResponse;
import ru.ixravel.android.network.responses.AddReviewPhotoResponse;
import ru.ixravel.android.network.responses.AdminLoginResponse;
import ru.ixravel.android.network.responses.BaseResponse;
import ru.ixravel.android.network.responses.BrandsResponse;
import ru.ixravel.android.network.responses.CatalogTreeResponse;
import ru.ixravel.android.network.responses.ChangeAddressResponse;
import ru.ixravel.android.network.responses.CheckOutResponse;
import ru.ixravel.android.network.responses.CouponsResponse;
import ru.ixravel.android.network.responses.DeliveriesResponse;
import ru.ixravel.android.network.responses.FavoritesResponse;
import ru.ixravel.android.network.responses.GetAddressesResponse;
import ru.ixravel.android.network.responses.GetLooksResponse;
import ru.ixravel.android.network.responses.GetPopularBrandsResponse;
import ru.ixravel.android.network.responses.GetProductsForBrandResponse;
import ru.ixravel.android.network.responses.GiftResponse;
import ru.ixravel.android.network.responses.GooglePayTransactionResponse;
import ru.ixravel.android.network.responses.IndexResponse;
import ru.ixravel.android.network.responses.MainScreenDataResponse;
import ru.ixravel.android.network.responses.NeighboringSizesResponse;
import ru.ixravel.android.network.responses.NotificationsListResponse;
import ru.ixravel.android.network.responses.OrderResponse;
import ru.ixravel.android.network.responses.PersonalDiscountResponse;
import ru.ixravel.android.network.responses.PostNotificationAddResponse;
import ru.ixravel.android.network.responses.PostOrderResponse;
import ru.ixravel.android.network.responses.PostPromoCodeActivationResponse;
import ru.ixravel.android.network.responses.ProductResponse;
import ru.ixravel.android.network.responses.ProductsResponse;
import ru.ixravel.android.network.responses.RecalcResponse;
import ru.ixravel.android.network.responses.ReferralResponse;
import ru.ixravel.android.network.responses.RegisterMobileResponse;
import ru.ixravel.android.network.responses.ReviewOrderResponse;
import ru.ixravel.android.network.responses.SearchBrandsResponse;
import ru.ixravel.android.network.responses.SearchHintsResponse;
import ru.ixravel.android.network.responses.SendFeedbackAnswersResponse;
import ru.ixravel.android.network.responses.SplitOrderResponse;
import ru.ixravel.android.network.responses.TransformUrlResponse;
import ru.ixravel.android.network.responses.VideoStreamActiveProductResponse;
import ru.ixravel.android.network.responses.VideoStreamMessageListResponse;
import ru.ixravel.android.network.responses.basket.BasketResponse;
import ru.ixravel.android.network.responses.basket.ConfirmationResponse;
import ru.ixravel.android.network.responses.basket.PostBasketChangeResponse;
import ru.ixravel.android.network.responses.basket.PostBasketDeleteResponse;
import ru.ixravel.android.network.responses.user.AccountResponse;
import ru.ixravel.android.network.responses.user.RegistrationResponse;

/**
 * Every method except getSearchHints adds the header "Accept: application/json". Responses are
 * decoded into the named response models, into raw Gson trees (JsonElement, JsonObject) where no
 * model exists, or discarded when the type is Void. Parameter order inside a method does not
 * matter to Retrofit, because each argument is placed by its annotation.
 */
public interface IxravelRetrofitApi {

    /**
     * The token travels as the request body, serialized by whichever converter the Retrofit
     * instance has for String, while client_spec goes in the query string. The reply stays an
     * unparsed JsonElement.
     */
    @POST("mobile/updateToken")
    @Headers("Accept: application/json")
    Call<JsonElement> updateFCMToken(@Body String token, @Query("client_spec") String clientSpec);

    /**
     * The response must be a JSON array so that it can be decoded straight into a list of Offer
     * objects.
     */
    @GET("offers")
    @Headers("Accept: application/json")
    Call<List<Offer>> getPushesForDevice(@Query("client_spec") String clientSpec);

    /**
     * With Call<Void> the response body is thrown away, so the caller can only judge success from
     * the HTTP status.
     */
    @POST("offers")
    @Headers("Accept: application/json")
    Call<Void> markPushesAsSeen(@Body JsonArray offers, @Query("client_spec") String clientSpec);

    /**
     * The url argument is percent-encoded as an ordinary query value. The linkId string is sent as
     * the body.
     */
    @POST("transformUrl")
    @Headers("Accept: application/json")
    Call<TransformUrlResponse> transformUrl(@Body String linkId, @Query("url") String url, @Query("client_spec") String clientSpec, @Query("client_geoloc") String clientGeoloc);

    /**
     * page is a primitive int, so it is always sent, and 0 goes out as page=0. A null clientSpec
     * or clientGeoloc drops that parameter from the URL.
     */
    @GET("favorites")
    @Headers("Accept: application/json")
    Call<FavoritesResponse> getFavoritesResponse(@Query("page") int page, @Query("client_spec") String clientSpec, @Query("client_geoloc") String clientGeoloc);

    @GET("basket")
    @Headers("Accept: application/json")
    Call<BasketResponse> getBasketResponse(@Query("client_spec") String clientSpec, @Query("client_geoloc") String clientGeoloc);

    /**
     * quantity is always present because it is a primitive. skuNumber and variantCode are left out
     * when they are null, which lets the caller add an item without naming a variant.
     */
    @POST("basket")
    @Headers("Accept: application/json")
    Call<AddBasketResponse> getAddBasketResponse(@Body String linkId, @Query("skuNumber") String skuNumber, @Query("variantCode") String variantCode, @Query("quantity") int quantity, @Query("client_spec") String clientSpec, @Query("client_geoloc") String clientGeoloc);

    /**
     * spl is percent-encoded as one path segment because encoded is false by default. A value such
     * as "a/b" becomes "a%2Fb" and does not add a segment.
     */
    @GET("spl/{spl}")
    @Headers("Accept: application/json")
    Call<ProductResponse> getCardProductResponse(@Path("spl") String spl, @Query("client_spec") String clientSpec, @Query("client_geoloc") String clientGeoloc);

    /**
     * All notification details go in the query string; the body carries only linkId.
     */
    @POST("notifications/add")
    @Headers("Accept: application/json")
    Call<PostNotificationAddResponse> addNotification(@Body String linkId, @Query("hash") String hash, @Query("text") String text, @Query("title") String title, @Query("id") String id, @Query("client_spec") String clientSpec, @Query("client_geoloc") String clientGeoloc);

    /**
     * The query fragment written in the annotation stays in the URL, and Retrofit appends code,
     * client_spec and client_geoloc after it with "&".
     */
    @POST("coupon/activate?place=")
    @Headers("Accept: application/json")
    Call<PostPromoCodeActivationResponse> activate(@Body String linkId, @Query("code") String promoCode, @Query("client_spec") String clientSpec, @Query("client_geoloc") String clientGeoloc);

    /**
     * "." resolves to the directory of the base URL itself, so the request hits the base path with
     * only these query parameters added.
     */
    @GET(".")
    @Headers("Accept: application/json")
    Call<GetPopularBrandsResponse> getPopularBrands(@Query("showIn") String showIn, @Query("client_spec") String clientSpec, @Query("client_geoloc") String clientGeoloc);

    /**
     * orderId is written into the path as its decimal text, for example 42 gives
     * account/orders/address/42. The reply is an array of raw JSON objects that the caller must
     * read field by field.
     */
    @GET("account/orders/address/{orderId}")
    @Headers("Accept: application/json")
    Call<List<JsonObject>> getAvailableAddressesForOrder(@Path("orderId") long orderId, @Query("client_spec") String clientSpec, @Query("client_geoloc") String clientGeoloc);


    /**
     * The same order/{orderId}/sizes path is read by this GET, written by addOrderSizes, and
     * closed by the POST to its /reject child.
     */
    @GET("order/{orderId}/sizes")
    @Headers("Accept: application/json")
    Call<NeighboringSizesResponse> getOrderSizes(@Path("orderId") long orderId, @Query("client_spec") String clientSpec, @Query("client_geoloc") String clientGeoloc);

    /**
     * Unlike most order calls, this one and updateOrder send only client_spec, with no geolocation
     * parameter.
     */
    @POST("account/orders/address/{orderId}/intervals")
    @Headers("Accept: application/json")
    Call<ChangeAddressResponse> changeOrderAddress(@Path("orderId") long orderId,
                                                   @Body JsonElement address,
                                                   @Query("client_spec") String clientSpec);

    /**
     * The JSON tree in orderData is sent as the body as it is, and the reply body is discarded.
     */
    @POST("account/orders/address/{orderId}/updateProduct")
    @Headers("Accept: application/json")
    Call<Void> updateOrder(@Path("orderId") long orderId,
                           @Body JsonElement orderData, @Query("client_spec") String clientSpec);

    /**
     * orderItems is sent as a JSON object body. Only the HTTP status tells the caller whether the
     * sizes were accepted.
     */
    @POST("order/{orderId}/sizes")
    @Headers("Accept: application/json")
    Call<Void> addOrderSizes(@Path("orderId") long orderId, @Body JsonObject orderItems,
                             @Query("client_spec") String clientSpec, @Query("client_geoloc") String clientGeoloc);

    /**
     * The call has no body parameter and relies on the path and query alone to identify the order.
     */
    @POST("order/{orderId}/sizes/reject")
    @Headers("Accept: application/json")
    Call<Void> rejectOrderSizes(@Path("orderId") long orderId, @Query("client_spec") String clientSpec,
                                @Query("client_geoloc") String clientGeoloc);

    /**
     * Each list is expanded into repeated query keys, so clothes = ["a", "b"] gives
     * clothes=a&clothes=b. A null list adds nothing. skip is always sent and acts as the paging
     * offset, taken from startIndex.
     */
    @GET("actuallooks")
    @Headers("Accept: application/json")
    Call<GetLooksResponse> getLooks(@Query("gender") String gender, @Query("clothes") List<String> clothes, @Query("pants") List<String> pants, @Query("shoes") List<String> shoes, @Query("style") List<String> style, @Query("color") List<String> color, @Query("skip") int startIndex, @Query("client_spec") String clientSpec);

    /**
     * type and host go in the query string and choose which category tree the server returns.
     */
    @GET("getcategorytree")
    @Headers("Accept: application/json")
    Call<CatalogTreeResponse> getCatalogTree(@Query("type") String type, @Query("host") String host,
                                             @Query("client_spec") String clientSpec, @Query("client_geoloc") String clientGeoloc);

    /**
     * group selects which basket group the checkout data is built for.
     */
    @GET("checkout")
    @Headers("Accept: application/json")
    Call<CheckOutResponse> getCheckOutResponse(@Query("group") String group, @Query("client_spec") String clientSpec, @Query("client_geoloc") String clientGeoloc);

    /**
     * The leading slash resolves path from the host root and ignores any path in the base URL.
     * encoded = true keeps slashes in path as they are, so "women/shoes" gives /women/shoes
     * instead of one escaped segment. Null filters and empty-valued boxed parameters are dropped,
     * and the primitive quantity and from are always sent.
     */
    @GET("/{path}")
    @Headers("Accept: application/json")
    Call<ProductsResponse> getProducts(
            @Path(value = "path", encoded = true) String path,
            @Query("q") String q,
            @Query("category_facet") String category_facet,
            @Query("filter") String filter,
            @Query("tip") String tip,
            @Query("campaign") String campaign,
            @Query("brand") List<String> brand,
            @Query("special") List<String> special,
            @Query("price") String price,
            @Query("size") List<String> size,
            @Query("country") List<String> country,
            @Query("color") List<String> color,
            @Query("tag") List<String> tag,
            @Query("freeTag") String freetag,
            @Query("material") List<String> material,
            @Query("campaignType") List<String> campaignType,
            @Query("heel") List<String> heel,
            @Query("season") List<String> season,
            @Query("quantity") int quantity,
            @Query("from") int from,
            @Query("sort") String sort,
            @Query("expressDelivery") Boolean expressDelivery,
            @Query("usePromo") String usePromo,
            @Query("partnerId") String aggregatorId,
            @Query("client_spec") String clientSpec,
            @Query("client_geoloc") String clientGeoloc);

    /**
     * Takes the same filter set as the path-based overload but always targets "search" under the
     * base URL. Java picks the overload by argument count and types, so calls must match one
     * signature exactly.
     */
    @GET("search")
    @Headers("Accept: application/json")
    Call<ProductsResponse> getProducts(
            @Query("q") String q,
            @Query("category_facet") String category_facet,
            @Query("filter") String filter,
            @Query("tip") String tip,
            @Query("campaign") String campaign,
            @Query("brand") List<String> brand,
            @Query("special") List<String> special,
            @Query("price") String price,
            @Query("size") List<String> size,
            @Query("country") List<String> country,
            @Query("color") List<String> color,
            @Query("tag") List<String> tag,
            @Query("freeTag") String freetag,
            @Query("material") List<String> material,
            @Query("campaignType") List<String> campaignType,
            @Query("heel") List<String> heel,
            @Query("season") List<String> season,
            @Query("quantity") int quantity,
            @Query("from") int from,
            @Query("sort") String sort,
            @Query("expressDelivery") Boolean expressDelivery,
            @Query("usePromo") String usePromo,
            @Query("partnerId") String aggregatorId,
            @Query("client_spec") String clientSpec,
            @Query("client_geoloc") String clientGeoloc);

    /**
     * The brand is sent as a single query value here, unlike the list form in the product search
     * overloads.
     */
    @GET("search")
    @Headers("Accept: application/json")
    Call<GetProductsForBrandResponse> getProductsForBrand(
            @Query("brand") String brand,
            @Query("client_spec") String clientSpec
    );

    /**
     * Every entry of queryMap becomes its own query parameter, added next to client_spec and
     * client_geoloc. Retrofit rejects a null map or null keys when the request is built.
     */
    @GET("search")
    @Headers("Accept: application/json")
    Call<ProductsResponse> getProducts(
            @QueryMap ProxyRetrofitQueryMap queryMap,
            @Query("client_spec") String clientSpec,
            @Query("client_geoloc") String clientGeoloc);

    /**
     * No leading slash, so this multi-segment path is appended to the base URL's path and not to
     * the host root.
     */
    @GET("api/rest/mobile/v1/index")
    @Headers("Accept: application/json")
    Call<MainScreenDataResponse> getMainScreenData(
            @Query("showIn") String showIn,
            @Query("appsFlyerUID") String appsFlyerUID,
            @Query("customerID") String customerID, @Query("client_spec") String clientSpec
    );

    @GET("?filter=ALL")
    @Headers("Accept: application/json")
    Call<IndexResponse> getInfoCategoriesResponse(@Query("showIn") String host, @Query("type") String type, @Query("client_spec") String clientSpec, @Query("client_geoloc") String clientGeoloc);

    /**
     * Null couponId or paymentMethod is left out, so delivery options can be fetched before those
     * are chosen.
     */
    @GET("deliveries")
    @Headers("Accept: application/json")
    Call<DeliveriesResponse> getDeliveriesResponse(@Query("kladrId") String kladrId, @Query("group") String group, @Query("couponId") String couponId, @Query("paymentMethod") String paymentMethod, @Query("client_spec") String clientSpec, @Query("client_geoloc") String clientGeoloc);

    /**
     * The body is form-encoded and null fields are omitted. deliveryAddress is turned into text by
     * the instance's string converter, which defaults to toString(), so a JsonElement goes as JSON
     * text. set_cookie is sent as a request header named Set-Cookie and is skipped when null.
     * Boolean taxAgree is dropped when null, while primitive contactlessDelivery always sends true
     * or false.
     */
    @POST("order")
    @FormUrlEncoded
    @Headers("Accept: application/json")
    Call<PostOrderResponse> postOrderResponse(@Field("paymentMethod") String paymentMethod, @Field("group") String group, @Field("firstName") String firstName, @Field("lastName") String lastName, @Field("patronymic") String patronymic, @Field("phone") String phone, @Field("email") String email, @Field("couponId") String couponId, @Field("deliveryId") String deliveryId, @Field("uuid") String uuid, @Field("deliveryInterval") String deliveryInterval, @Header("Set-Cookie") String set_cookie, @Field("pointId") String pointId, @Field("pointCode") String pointCode, @Field("pointType") String pointType, @Field("deliveryAddress") JsonElement deliveryAddress, @Field("discount") String discount, @Field("taxAgree") Boolean taxAgree, @Field("contactlessDelivery") boolean isContactLessDeliveryEnabled, @Query("client_spec") String clientSpec, @Query("client_geoloc") String clientGeoloc);

    /**
     * Unlike postOrderResponse, client_spec and client_geoloc travel here as form fields in the
     * body and not in the query string. Other null fields are omitted, so a partial recalculation
     * can be requested with only the chosen options.
     */
    @POST("checkout/recalc")
    @FormUrlEncoded
    @Headers("Accept: application/json")
    Call<RecalcResponse> recalc(@Field("group") String group,
                                @Field("couponId") String couponId,
                                @Field("deliveryId") String deliveryId,
                                @Field("paymentMethod") String paymentMethod,
                                @Field("deliveryAddress") JsonElement deliveryAddress,
                                @Field("kladrId") String kladrId,
                                @Field("deliveryInterval") String deliveryInterval,
                                @Field("pointId") String pointId,
                                @Field("pointCode") String pointCode,
                                @Field("pointType") String pointType,
                                @Field("discount") String discount,
                                @Field("client_spec") String clientSpec, @Field("client_geoloc") String clientGeoloc);

    /**
     * Fetches the confirmation data for an order that already has a numeric id.
     */
    @GET("order/{orderId}/confirmation")
    @Headers("Accept: application/json")
    Call<ConfirmationResponse> confirmation(@Path("orderId") long orderId, @Query("client_spec") String clientSpec, @Query("client_geoloc") String clientGeoloc);

    /**
     * from and quantity page the account's embedded lists and are always sent. tid is omitted when
     * null.
     */
    @GET("account")
    @Headers("Accept: application/json")
    Call<AccountResponse> getAccount(@Query("from") int from, @Query("quantity") int quantity, @Query("tid") String tid, @Query("client_spec") String clientSpec, @Query("client_geoloc") String clientGeoloc);

    /**
     * Only client identification goes in the query string; the notification list comes back
     * decoded into a model.
     */
    @GET("notifications")
    @Headers("Accept: application/json")
    Call<NotificationsListResponse> getNotifications(@Query("client_spec") String clientSpec, @Query("client_geoloc") String clientGeoloc);

    /**
     * Credentials and client data all go in the form body, while the annotation fixes
     * remember-me=1 in the URL. The reply reuses the IndexResponse model.
     */
    @POST("login?remember-me=1")
    @FormUrlEncoded
    @Headers("Accept: application/json")
    Call<IndexResponse> login(@Field("username") String login, @Field("password") String password, @Field("client_spec") String clientSpec, @Field("client_geoloc") String clientGeoloc);

    /**
     * A plain GET with no body. Only the HTTP status matters, since the reply is discarded.
     */
    @GET("logout")
    @Headers("Accept: application/json")
    Call<Void> logout(@Query("client_spec") String clientSpec, @Query("client_geoloc") String clientGeoloc);

    /**
     * Lists the account's coupons with no paging parameters.
     */
    @GET("account/coupons")
    @Headers("Accept: application/json")
    Call<CouponsResponse> getCoupons(@Query("client_spec") String clientSpec, @Query("client_geoloc") String clientGeoloc);

    /**
     * email and password go in the form body, and client data goes in the query string.
     */
    @POST("register")
    @FormUrlEncoded
    @Headers("Accept: application/json")
    Call<RegistrationResponse> registration(@Field("email") String email, @Field("password") String password, @Query("client_spec") String clientSpec, @Query("client_geoloc") String clientGeoloc);

    /**
     * Sends only linkId as the body and client data as query parameters.
     */
    @POST("register/mobile")
    @Headers("Accept: application/json")
    Call<RegisterMobileResponse> registerMobile(@Body String linkId, @Query("client_spec") String clientSpec, @Query("client_geoloc") String clientGeoloc);

    /**
     * The current, new and confirming passwords are all sent as separate form fields, and the
     * reply is the shared BaseResponse.
     */
    @POST("account/password")
    @FormUrlEncoded
    @Headers("Accept: application/json")
    Call<BaseResponse> changePassword(@Field("currentPass") String currentPass, @Field("newPass") String newPass, @Field("confirm") String confirm, @Query("client_spec") String clientSpec, @Query("client_geoloc") String clientGeoloc);

    /**
     * Any profile field passed as null is left out of the form, so one call can change a subset of
     * the details.
     */
    @FormUrlEncoded
    @POST("account/details")
    @Headers("Accept: application/json")
    Call<BaseResponse> changeUserData(@Field("birthday") String birthday, @Field("firstName") String firstName, @Field("lastName") String lastName, @Field("phone") String phone, @Field("sex") String sex, @Field("inn") String inn, @Query("client_spec") String clientSpec, @Query("client_geoloc") String clientGeoloc);

    /**
     * usernameOrPhone goes in the query string, not in the body.
     */
    @POST("generatePassword")
    @Headers("Accept: application/json")
    Call<BaseResponse> generatePassword(@Body String linkId, @Query("usernameOrPhone") String usernameOrPhone, @Query("client_spec") String clientSpec, @Query("client_geoloc") String clientGeoloc);

    /**
     * paymentMethod=COD is fixed in the annotation, and the call's query values are appended after
     * it. quantity is always sent.
     */
    @POST("basket/change?paymentMethod=COD")
    @Headers("Accept: application/json")
    Call<PostBasketChangeResponse> basketChange(@Body String linkId, @Query("skuNumber") String skuNumber, @Query("variantCode") String variantCode, @Query("group") String group, @Query("quantity") int quantity, @Query("client_spec") String clientSpec, @Query("client_geoloc") String clientGeoloc);

    /**
     * Returns a raw JsonElement. size is dropped when null, so an item can be added without naming
     * a size.
     */
    @POST("favorites/add")
    @Headers("Accept: application/json")
    Call<JsonElement> addNFavorites(@Body String linkId, @Query("skuNumber") String skuNumber, @Query("size") String size, @Query("client_spec") String clientSpec, @Query("client_geoloc") String clientGeoloc);

    /**
     * Shares the fixed paymentMethod=COD query and the sku/variant/group keys with basketChange,
     * but sends no quantity.
     */
    @POST("basket/delete?paymentMethod=COD")
    @Headers("Accept: application/json")
    Call<PostBasketDeleteResponse> basketDelete(@Body String linkId, @Query("skuNumber") String skuNumber, @Query("variantCode") String variantCode, @Query("group") String group, @Query("client_spec") String clientSpec, @Query("client_geoloc") String clientGeoloc);

    /**
     * Mirrors addNFavorites with the same keys, and the result is also left as a raw JsonElement.
     */
    @POST("favorites/del")
    @Headers("Accept: application/json")
    Call<JsonElement> delNFavorites(@Body String linkId, @Query("skuNumber") String skuNumber, @Query("size") String size, @Query("client_spec") String clientSpec, @Query("client_geoloc") String clientGeoloc);


    /**
     * deliveryInterval goes in the form body and orderId in the path. Only client_spec is added as
     * a query parameter.
     */
    @FormUrlEncoded
    @POST("account/orders/shipping/{orderId}")
    @Headers("Accept: application/json")
    Call<BaseResponse> chooseOrderDate(@Field("deliveryInterval") String deliveryInterval, @Path("orderId") long orderId, @Query("client_spec") String clientSpec);

    /**
     * section chooses which brand list of the account is returned.
     */
    @GET("account/brands")
    @Headers("Accept: application/json")
    Call<BrandsResponse> getBrands(@Query("section") String section, @Query("client_spec") String clientSpec);

    /**
     * The list becomes repeated form fields, so ["a", "b"] gives subscriptions=a&subscriptions=b.
     * An empty list adds no pair.
     */
    @POST("account/newsletters")
    @FormUrlEncoded
    @Headers("Accept: application/json")
    Call<BaseResponse> subscrube(@Field("subscriptions") List<String> subscriptions, @Query("client_spec") String clientSpec, @Query("client_geoloc") String clientGeoloc);

    /**
     * cancelReason and full are form fields; a null value is left out of the body.
     */
    @POST("account/orders/cancel/{orderId}")
    @FormUrlEncoded
    @Headers("Accept: application/json")
    Call<BaseResponse> cancelOrder(@Field("cancelReason") String cancelReason, @Field("full") String full, @Path("orderId") long orderId, @Query("client_spec") String clientSpec, @Query("client_geoloc") String clientGeoloc);

    /**
     * id is the numeric order id placed in the path.
     */
    @GET("account/orders/details/{id}")
    @Headers("Accept: application/json")
    Call<OrderResponse> getOrderResponse(@Path("id") long id, @Query("client_spec") String clientSpec, @Query("client_geoloc") String clientGeoloc);


    /**
     * Sends only client_spec.
     */
    @GET("account/referral")
    @Headers("Accept: application/json")
    Call<ReferralResponse> requestReferral(@Query("client_spec") String clientSpec);


    /**
     * Returns the saved addresses decoded into GetAddressesResponse.
     */
    @GET("account/address")
    @Headers("Accept: application/json")
    Call<GetAddressesResponse> requestAddresses(@Query("client_spec") String clientSpec, @Query("client_geoloc") String clientGeoloc);

    /**
     * Needs no arguments besides client identification.
     */
    @GET("account/personal-discount")
    @Headers("Accept: application/json")
    Call<PersonalDiscountResponse> getPersonalDiscount(@Query("client_spec") String clientSpec, @Query("client_geoloc") String clientGeoloc);


    /**
     * The leading slash means /gift-quiz/reward is taken from the host root and skips the base
     * path. confirmGift posts to the same URL.
     */
    @GET("/gift-quiz/reward")
    @Headers("Accept: application/json")
    Call<GiftResponse> requestGift(@Query("client_spec") String clientSpec);

    /**
     * answers is sent as a JSON object body, and the reply is discarded.
     */
    @POST("/gift-quiz/reward")
    @Headers("Accept: application/json")
    Call<Void> confirmGift(@Body JsonObject answers, @Query("client_spec") String clientSpec);

    /**
     * POST with the partial address as the JSON body. The reply is a raw array of candidate
     * address objects.
     */
    @POST("address/new/list")
    @Headers("Accept: application/json")
    Call<List<JsonObject>> getAvailableAddressesForCity(@Body JsonElement address, @Query("client_spec") String clientSpec);

    /**
     * client_spec stays in the query string while kladrId, city and skuNumber go in the form body.
     * A null skuNumber is omitted.
     */
    @POST("changeCity")
    @FormUrlEncoded
    @Headers("Accept: application/json")
    Call<JsonObject> changeDeliveryCity(@Query("client_spec") String clientSpec, @Field("kladrId") String kladrId, @Field("city") String city, @Field("skuNumber") String skuNumber);

    /**
     * addUserAddress and deleteUserAddress both send a JsonElement body and report success only
     * through the HTTP status.
     */
    @POST("address/new/add")
    @Headers("Accept: application/json")
    Call<Void> addUserAddress(@Body JsonElement address, @Query("client_spec") String clientSpec);

    /**
     * The address to delete is identified by whatever fields the JSON body carries.
     */
    @POST("address/new/delete")
    @Headers("Accept: application/json")
    Call<Void> deleteUserAddress(@Body JsonElement address, @Query("client_spec") String clientSpec);

    /**
     * Shares its name with the search/brand overload further down. The two-argument form calls
     * "brands" with k and returns raw JSON.
     */
    @GET("brands")
    @Headers("Accept: application/json")
    Call<JsonObject> searchBrands(@Query("k") String text, @Query("client_spec") String clientSpec);

    /**
     * Both headers are fixed, and Retrofit uses the declared Content-Type as the media type of the
     * request body.
     */
    @POST("install-products")
    @Headers({
            "Accept: application/json",
            "Content-Type: application/json"})
    Call<Void> postSkus(@Body JsonElement skus, @Query("client_spec") String clientSpec);

    /**
     * The only method without an Accept header, so the server picks the response format.
     */
    @GET("typeahead")
    Call<SearchHintsResponse> getSearchHints(@Query("q") String searchHintText, @Query("client_spec") String clientSpec, @Query("client_geoloc") String clientGeoloc);

    /**
     * The body is linkId and the brand name goes in the query as name. unsubscribeBrand has the
     * same shape.
     */
    @POST("brand/subscribe")
    @Headers("Accept: application/json")
    Call<JsonObject> subscribeBrand(@Query("name") String brand, @Query("client_spec") String clientSpec, @Body String linkId);

    /**
     * Same parameters as subscribeBrand, sent to the unsubscribe path.
     */
    @POST("brand/unsubscribe")
    @Headers("Accept: application/json")
    Call<JsonObject> unsubscribeBrand(@Query("name") String brand, @Query("client_spec") String clientSpec, @Body String linkId);

    /**
     * All four videoStream methods use host-root paths. This one sends streamId as an escaped path
     * segment and sends no client_spec.
     */
    @GET("/videoStream/{streamId}")
    @Headers("Accept: application/json")
    Call<VideoStream> requestVideoStreamById(@Path(value = "streamId") String streamId);

    /**
     * streamId is passed as a query value here and not as a path segment.
     */
    @GET("/videoStream/getActiveProduct")
    @Headers("Accept: application/json")
    Call<VideoStreamActiveProductResponse> requestVideoStreamActiveProduct(@Query("streamId") String streamId);

    /**
     * from, to and all are boxed, so each is left out when null. Calling with all three null sends
     * only streamId.
     */
    @GET("/videoStream/chat/getMessages")
    @Headers("Accept: application/json")
    Call<VideoStreamMessageListResponse> requestVideoStreamMessages(@Query("streamId") String streamId, @Query("from") Long from, @Query("to") Long to, @Query("all") Boolean all);

    /**
     * The message JSON object is the body, and only client_spec is added to the query string.
     */
    @POST("/videoStream/chat/sendMessage")
    @Headers("Accept: application/json")
    Call<Void> sendVideoStreamMessage(@Body JsonObject message, @Query("client_spec") String clientSpec);

    /**
     * lat and lng are rendered with their string form, for example 55.5 becomes lat=55.5, and both
     * are always sent because they are primitives.
     */
    @FormUrlEncoded
    @POST("/autodetectCity")
    @Headers("Accept: application/json")
    Call<Void> uploadUserLocation(@Query("client_spec") String clientSpec, @Field("lat") double lat, @Field("lng") double lng);

    /**
     * deleteReasonId is a primitive and is always sent. deleteReasonText is dropped when null.
     */
    @FormUrlEncoded
    @POST("account/delete")
    @Headers("Accept: application/json")
    Call<Void> deleteAccount(@Field("deleteReason") int deleteReasonId,
                             @Field("deleteReasonText") String deleteReasonText,
                             @Query("client_spec") String clientSpec);

    @POST("account/confirmAdult")
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"})
    Call<Void> confirmAdult(@Query("client_spec") String clientSpec);

    /**
     * The host-root path takes the numeric orderId as its last segment.
     */
    @GET("/orderReview/{orderId}")
    @Headers("Accept: application/json")
    Call<ReviewOrderResponse> reviewOrder(@Path(value = "orderId") long orderId,
                                          @Query("client_spec") String clientSpec);

    /**
     * The annotation names no path, so the caller's sendUrl decides the target. It can be an
     * absolute URL or one relative to the base URL, and the query parameters are appended to it.
     */
    @POST
    @Headers("Accept: application/json")
    Call<Void> sendOrderReview(@Url String sendUrl,
                               @Query("client_spec") String clientSpec,
                               @Query("client_geoloc") String clientGeoloc,
                               @Body SendOrderReviewBody review);

    /**
     * code, captchaVerified and orderId are primitives, so every confirmation request carries all
     * three along with phone.
     */
    @POST("/sms/checkout/confirm")
    @Headers("Accept: application/json")
    Call<Void> confirmPhoneBySms(@Query("phone") String phone,
                                 @Query("code") int code,
                                 @Query("captchaVerified") boolean captchaVerified,
                                 @Query("orderId") long orderId,
                                 @Query("client_spec") String clientSpec);

    /**
     * Replaces the phone on the order and asks for a new code, keyed by orderId.
     */
    @POST("/sms/checkout/replaceAndSendCode")
    @Headers("Accept: application/json")
    Call<Void> changePhoneAndResendCode(@Query("phone") String phone,
                                        @Query("captchaVerified") boolean captchaVerified,
                                        @Query("orderId") long orderId,
                                        @Query("client_spec") String clientSpec);

    /**
     * Unlike the two calls above, this one sends no orderId and is keyed only by phone.
     */
    @POST("/sms/checkout/sendCode")
    @Headers("Accept: application/json")
    Call<Void> resendSmsCode(@Query("phone") String phone,
                             @Query("captchaVerified") boolean captchaVerified,
                             @Query("client_spec") String clientSpec);

    /**
     * The transaction JSON object is the body, decoded into GooglePayTransactionResponse.
     */
    @POST("api/rest/payment/v1/google/register")
    @Headers("Accept: application/json")
    Call<GooglePayTransactionResponse> processGooglePayTransaction(@Body JsonObject transaction,
                                                    @Query("client_spec") String clientSpec);

    /**
     * Host-root path with the username as the only form field and client data in the query string.
     */
    @POST("/protected/admin/callCenter/operator/loginAs")
    @FormUrlEncoded
    @Headers("Accept: application/json")
    Call<AdminLoginResponse> postAdminLogin(@Field("username") String username,
                                            @Query("client_spec") String clientSpec,
                                            @Query("client_geoloc") String clientGeoloc);

    /**
     * Reads the split proposal for an order. rejectSplit and applySplit answer it with the same
     * kind of JSON body.
     */
    @GET("order/{orderId}/split")
    @Headers("Accept: application/json")
    Call<SplitOrderResponse> getSplitOrder(@Path("orderId") long orderId,
                                           @Query("client_spec") String clientSpec,
                                           @Query("client_geoloc") String clientGeoloc);

    /**
     * The reply is discarded, so the outcome is known only from the HTTP status.
     */
    @POST("checkout/split/reject")
    @Headers("Accept: application/json")
    Call<Void> rejectSplit(@Body JsonElement splitRequest, @Query("client_spec") String clientSpec);

    /**
     * Same body shape as rejectSplit, posted to the approve path.
     */
    @POST("checkout/split/approve")
    @Headers("Accept: application/json")
    Call<Void> applySplit(@Body JsonElement splitRequest, @Query("client_spec") String clientSpec);

    /**
     * mark and badMarkCause are primitives and always sent, so badMarkCause goes out even when it
     * is 0. photoIds becomes repeated photoIds fields, and a null comment, brand or sizeFit is
     * left out.
     */
    @FormUrlEncoded
    @POST("product/review")
    @Headers("Accept: application/json")
    Call<JsonObject> leaveReview(@Query("client_spec") String clientSpec,
                                 @Field("skuNumber") String sku,
                                 @Field("mark") int mark,
                                 @Field("comment") String comment,
                                 @Field("brand") String brand,
                                 @Field("badMarkCause") int badMarkCause,
                                 @Field("photoIds") List<String> photoIds,
                                 @Field("sizeFit") String sizeFit);

    @Multipart
    @POST("review/add_photo")
    @Headers("Accept: application/json")
    Call<AddReviewPhotoResponse> addReviewPhoto(@Part MultipartBody.Part photo,
                                                @Query("client_spec") String clientSpec);

    /**
     * answers is serialized as the body by the instance's converter for FeedbackAnswers.
     */
    @Headers("Accept: application/json")
    @POST("mobile/feedback")
    Call<SendFeedbackAnswersResponse> sendFeedbackAnswers(@Body FeedbackAnswers answers, @Query("client_spec") String clientSpec, @Query("client_geoloc") String clientGeoloc);

    /**
     * Overload of searchBrands for "search/brand". It takes the product search filters without
     * brand, expressDelivery, usePromo or partnerId, and sends the typed text as brandSearch.
     */
    @GET("search/brand")
    @Headers("Accept: application/json")
    Call<SearchBrandsResponse> searchBrands(
            @Query("brandSearch") String brand,
            @Query("category_facet") String category_facet,
            @Query("filter") String filter,
            @Query("tip") String tip,
            @Query("campaign") String campaign,
            @Query("special") List<String> special,
            @Query("price") String price,
            @Query("size") List<String> size,
            @Query("country") List<String> country,
            @Query("color") List<String> color,
            @Query("tag") List<String> tag,
            @Query("freeTag") String freetag,
            @Query("material") List<String> material,
            @Query("campaignType") List<String> campaignType,
            @Query("heel") List<String> heel,
            @Query("season") List<String> season,
            @Query("quantity") int quantity,
            @Query("from") int from,
            @Query("sort") String sort,
            @Query("client_spec") String clientSpec,
            @Query("client_geoloc") String clientGeoloc);
}
