/*
 * Declares the network calls the app makes for account and session, catalog and products, basket
 * and checkout, orders, addresses and delivery, brands, favourites, reviews, push offers and video
 * streams. Results come back through RxJava types. A Single of a response class delivers one
 * parsed result or an error. A Single of the raw retrofit2 Response leaves status and body to the
 * caller. A Completable reports only success or failure. The basket calls requestDeliveries,
 * requestChangeCart, requestRemoveFromCart, requestCheckoutRecalculation, requestCheckOut and
 * requestOrderProcessing each take the same basket group string, while follow-ups on a placed
 * order, such as cancelling, splitting, resizing or readdressing, take the order's long id.
 */
package ru.ixravel.android.network.ixravel;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

import ru.ixravel.android.models.Address;
import ru.ixravel.android.models.DeliveryIntervals;
import ru.ixravel.android.models.ItemPrice;
import ru.ixravel.android.models.ItemsSizes;
import ru.ixravel.android.models.Offer;
import ru.ixravel.android.models.PushIds;
import ru.ixravel.android.models.PushNotification;
import ru.ixravel.android.models.VideoStream;
import ru.ixravel.android.network.ProxyRetrofitQueryMap;
import ru.ixravel.android.network.responses.AddBasketResponse;
import ru.ixravel.android.network.responses.AddReviewPhotoResponse;
import ru.ixravel.android.network.responses.AdminLoginResponse;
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
import ru.ixravel.android.network.responses.PostOrderResponse;
import ru.ixravel.android.network.responses.PostPromoCodeActivationResponse;
import ru.ixravel.android.network.responses.ProductResponse;
import ru.ixravel.android.network.responses.ProductsResponse;
import ru.ixravel.android.network.responses.RecalcResponse;
import ru.ixravel.android.network.responses.ReferralResponse;
import ru.ixravel.android.network.responses.ReviewOrderResponse;
import ru.ixravel.android.network.responses.SearchBrandsResponse;
import ru.ixravel.android.network.responses.SearchHintsResponse;
import ru.ixravel.android.network.responses.SplitOrderResponse;
import ru.ixravel.android.network.responses.StreamMessagePostBody;
import ru.ixravel.android.network.responses.TransformUrlResponse;
import ru.ixravel.android.network.responses.VideoStreamActiveProductResponse;
import ru.ixravel.android.network.responses.VideoStreamMessageListResponse;
import ru.ixravel.android.network.responses.basket.BasketResponse;
import ru.ixravel.android.network.responses.basket.ConfirmationResponse;
import ru.ixravel.android.network.responses.basket.PostBasketChangeResponse;
import ru.ixravel.android.network.responses.basket.PostBasketDeleteResponse;
import ru.ixravel.android.network.responses.user.AccountResponse;
import ru.ixravel.android.network.responses.user.RegistrationResponse;
import ru.ixravel.android.screens.filter.FilterParameters;
import ru.ixravel.android.screens.main.model.MainCategory;
import ru.ixravel.android.screens.product.model.City;
import ru.ixravel.android.service.FilterService;

/**
 * Every method returns Single or Completable, so any failure reaches the caller through the Rx
 * error path rather than as a thrown exception from the call itself.
 */
public interface IxravelApi {
    /**
     * Starts from a section and device, whereas requestAuthorization starts from
     * credentials. Both yield an IndexResponse, so callers can handle either result the same way.
     */
    Single<IndexResponse> requestIndex(String section, String device);

    /**
     * requestRegistration takes the same login and password pair but answers with
     * RegistrationResponse rather than IndexResponse.
     */
    Single<IndexResponse> requestAuthorization(String login, String password);

    /**
     * Two overloads share this name: this one takes from and size as plain ints, the next one
     * takes a login token string instead.
     */
    Single<AccountResponse> requestAccount(int from, int size);

    /**
     * Overload resolution is by argument type alone, so any single String argument lands here,
     * never in the paged form.
     */
    Single<AccountResponse> requestAccount(String loginToken);

    /**
     * Response is used as a raw type with no type argument, so here and in every other Single of
     * Response the caller must read and cast the body itself.
     */
    Single<Response> requestPostSkus(List<String> skus);

    /**
     * No argument names the session to end.
     */
    Single<Response> requestLogout();

    /**
     * The answer's getTree list holds the catalog for the given category.
     */
    Single<CatalogTreeResponse> requestCatalogTree(String category);

    /**
     * Every filter is a nullable object (String, List, Boolean), so any of them can be left unset.
     * Only quantity and from are primitives and always carry a value. Many neighbouring arguments
     * share a type, so a swapped pair still compiles; keep call sites in this exact order.
     */
    Single<ProductsResponse> requestProducts(String path,
                                             String query,
                                             String campaign,
                                             String categoryFacet,
                                             String filter,
                                             String tip,
                                             int quantity,
                                             int from,
                                             String sort,
                                             List<String> brand,
                                             List<String> special,
                                             String price,
                                             List<String> size,
                                             List<String> country,
                                             List<String> color,
                                             List<String> tag,
                                             String freeTag,
                                             List<String> material,
                                             List<String> campaignType,
                                             List<String> heel,
                                             List<String> season,
                                             Boolean expressDelivery,
                                             String usePromo,
                                             String partnerId);

    /**
     * Overload for callers that already hold every query value in one ProxyRetrofitQueryMap, which
     * avoids the long positional list above; both overloads yield ProductsResponse.
     */
    Single<ProductsResponse> requestProducts(ProxyRetrofitQueryMap params);

    /**
     * Fetches one product by SKU, unlike the list-returning requestProducts.
     */
    Single<ProductResponse> requestProduct(String sku);

    /**
     * Shares kladrId, group, couponId and paymentMethod with requestCheckoutRecalculation, so both
     * can be fed from one set of checkout choices.
     */
    Single<DeliveriesResponse> requestDeliveries(String kladrId,
                                                 String group,
                                                 String couponId,
                                                 String paymentMethod);

    /**
     * No argument; the basket is not chosen by the caller.
     */
    Single<BasketResponse> requestCart();

    Single<CouponsResponse> requestCoupons();

    /**
     * The third argument is the item's price (ItemPrice), not a quantity; unlike requestChangeCart,
     * which takes a plain int count, no count is passed here.
     */
    Single<AddBasketResponse> requestAddToCart(String sku,
            String size,
            ItemPrice price);

    /**
     * The line is picked by sku and variant code within a basket group, and count is its new
     * quantity.
     */
    Single<PostBasketChangeResponse> requestChangeCart(String sku,
                                                       String variantCode,
                                                       String group,
                                                       int count);

    /**
     * Names the line by sku and size, whereas requestChangeCart names it by sku and variantCode;
     * both still need the basket group.
     */
    Single<PostBasketDeleteResponse> requestRemoveFromCart(String sku,
                                                           String size,
                                                           String group);

    /**
     * Both address calls take a whole Address object and answer with a raw Response.
     */
    Single<Response> requestDeleteAddress(Address address);

    Single<Response> requestAddAddress(Address address);

    /**
     * Selections travel as separate strings; the delivery address is a prebuilt JsonElement
     * passed on as is. The overload at the end of this interface sends only a promo code.
     */
    Single<RecalcResponse> requestCheckoutRecalculation(
                                                        String group,
                                                        String couponId,
                                                        String deliveryId,
                                                        String paymentMethod,
                                                        String deliveryInterval,
                                                        String pointId,
                                                        String pointCode,
                                                        String pointType,
                                                        JsonElement deliveryAddress,
                                                        String kladrId,
                                                        String discount);

    /**
     * Only the basket group is passed; delivery, payment and contact choices travel in
     * requestCheckoutRecalculation and requestOrderProcessing instead.
     */
    Single<CheckOutResponse> requestCheckOut(String group);

    /**
     * Long positional list of mostly String arguments, so a swapped pair compiles silently.
     * taxAgree is a nullable Boolean and can be left unset, while contactlessDelivery is a
     * primitive and always has a value.
     */
    Single<PostOrderResponse> requestOrderProcessing(
                                                     String group,
                                                     String firstName,
                                                     String lastName,
                                                     String patronymic,
                                                     String phone,
                                                     String email,
                                                     String couponId,
                                                     JsonObject deliveryAddress,
                                                     String deliveryId,
                                                     String paymentMethod,
                                                     String uuid,
                                                     String deliveryInterval,
                                                     String lastPartnerCookie,
                                                     String pointId,
                                                     String pointCode,
                                                     String pointType,
                                                     String discount,
                                                     Boolean taxAgree,
                                                     boolean contactlessDelivery);

    /**
     * The answer carries the brand list plus section titles and personal recommendations, all read
     * through BrandsResponse.
     */
    Single<BrandsResponse> requestBrands(String category);

    Single<NotificationsListResponse> requestNotifications();

    /**
     * rating is a primitive int and has no unset value, while sizeFit is a nullable String.
     */
    Single<Response> requestLeaveReview(String sku,
                                      int rating,
                                      String comment,
                                      List<String> photoIds,
                                      String sizeFit);

    /**
     * Coordinates go as two doubles, latitude first; swapping them still compiles.
     */
    Completable uploadUserLocation(double latitude, double longitude);

    Single<OrderResponse> requestOrder(long id);

    Single<PersonalDiscountResponse> requestPersonalDiscount();

    /**
     * answers must be a HashMap, not just any Map, and maps a String key to an Integer;
     * requestSendOrderReview instead takes Map of String to String.
     */
    Single<Response> requestSendFeedbackAnswer(long orderId,
            HashMap<String, Integer> answers, String comment);

    /**
     * The returned AdminLoginResponse hands back its url without its first six characters.
     */
    Single<AdminLoginResponse> requestPostAdminLogin(String login);

    Single<Response> requestCancelOrder(long id);

    /**
     * The whole subscription list goes in one call as Strings.
     */
    Single<Response> requestSubscribe(List<String> subscriptions);

    /**
     * Brands are named here by brandName, whereas requestProductsForBrand takes a brandId.
     */
    Single<Response> requestSubscribeForBrand(String brandName);

    Single<Response> requestUnsubscribeFromBrand(String brandName);

    Single<GetAddressesResponse> requestAddresses();

    /**
     * Yields a ReviewOrderResponse for the order, while requestSendOrderReview below posts the
     * answers back.
     */
    Single<ReviewOrderResponse> requestReviewOrder(long orderId);

    /**
     * The target sendUrl comes from the caller, and only success or failure is reported.
     */
    Completable requestSendOrderReview(String sendUrl,
            long orderId,
            Map<String, String> answers,
            String comment,
            String cancelReason,
            String cancelReasonClarification);

    /**
     * Returns typed SearchBrandsResponse, whereas the similarly named requestBrandsByCriteria
     * overloads below return a raw Response.
     */
    Single<SearchBrandsResponse> requestBrandsByCriterion(String query,
            FilterParameters filter);

    Single<Response> requestBrandsByCriteria(String criteria);

    /**
     * Differs from the one-argument overload only by the extra FacetParameters.
     */
    Single<Response> requestBrandsByCriteria(String criterion, FilterService.FacetParameters facetParameters);

    Single<TransformUrlResponse> requestTransformUrl(String rawUrl);

    Single<RegistrationResponse> requestRegistration(String login,
                                                     String password);

    /**
     * Takes a File on disk; the answer gives the stored photo's id, date, uploader name, URL and
     * preview URL.
     */
    Single<AddReviewPhotoResponse> requestAddReviewPhoto(File file);

    /**
     * Every field, birthday and sex included, is a String, so their format is the caller's job.
     */
    Single<Response> requestChangeAccount(String firstName,
                                          String lastName,
                                          String phone,
                                          String birthday,
                                          String sex,
                                          String inn);


    /**
     * The confirmation is sent as its own String alongside the new password.
     */
    Single<Response> requestChangePassword(String oldPassword,
                                           String newPassword,
                                           String confirmation);

    Single<GetPopularBrandsResponse> requestPopularBrands();

    /**
     * Selects the main screen content by a MainCategory value rather than a string.
     */
    Single<MainScreenDataResponse> requestMainScreenData(MainCategory category);


    Single<GiftResponse> requestGift();

    /**
     * Takes a GiftResponse.Reward, the nested type of requestGift's result, and reports only
     * success or failure.
     */
    Completable confirmGift(GiftResponse.Reward reward);

    Single<Response> requestGeneratePassword(String email);

    /**
     * No argument; the device is not named by the caller.
     */
    Single<Response> requestRegisterDevice();

    /**
     * Both of these no-argument calls report only success or failure.
     */
    Completable requestAdultConfirmation();

    Completable requestDeleteAccount();

    Single<ReferralResponse> requestReferral();

    /**
     * Activates a promo code and returns PostPromoCodeActivationResponse; the last method of this
     * interface instead recalculates checkout from a promo code.
     */
    Single<PostPromoCodeActivationResponse> requestPromoCodeActivation(String promoCode);

    Single<SearchHintsResponse> requestSearchHints(String query);

    /**
     * Takes the product's skuNumber with a City object and answers with a raw Response.
     */
    Single<Response> requestChangeDeliveryCity(String skuNumber,
                                               City city);

    Single<ConfirmationResponse> requestConfirmation(long orderId);

    Single<GetProductsForBrandResponse> requestProductsForBrand(String brandId);

    /**
     * Favourites come a page at a time by int page number; requestLooksData pages the same way.
     */
    Single<FavoritesResponse> requestProductsFromFavorites(int page);

    /**
     * Adding and removing both name the item by sku and size.
     */
    Single<Response> requestAddProductToFavorites(String sku,
                                                  String size); // like

    Single<Response> requestRemoveProductFromFavorites(String sku,
                                                       String size); // like

    /**
     * Fetches the order's size choices; requestAddOrderSizes sends an ItemsSizes selection for the
     * same orderId and requestRejectOrderSizes declines it.
     */
    Single<NeighboringSizesResponse> requestOrderSizes(long orderId);

    Completable requestAddOrderSizes(long orderId,
                                      ItemsSizes items);

    Completable requestRejectOrderSizes(long orderId);

    /**
     * Fetches the split proposal; requestSplitOrderApply accepts it with a chosen deliveryInterval
     * and requestSplitOrderReject declines it, both by the same orderId.
     */
    Single<SplitOrderResponse> requestSplitOrder(long orderId);

    Completable requestSplitOrderApply(long orderId,
                                       String deliveryInterval);

    Completable requestSplitOrderReject(long orderId);

    /**
     * Results are untyped Gson JsonObjects rather than Address models, so callers read fields by
     * name; requestAvailableAddressesForOrder returns the same shape.
     */
    Single<List<JsonObject>> requestAvailableAddressesForCity(Address address);

    Single<List<JsonObject>> requestAvailableAddressesForOrder(long id);

    /**
     * The answer holds the delivery intervals for the new address, both as a flat list and grouped
     * by key.
     */
    Single<ChangeAddressResponse> requestChangeOrderAddress(long id,
            Address address);

    /**
     * deliveryInterval is a DeliveryIntervals, the same type listed in ChangeAddressResponse.
     */
    Single<Response> requestUpdateOrder(long id,
            Address address,
            DeliveryIntervals deliveryInterval);

    /**
     * captchaVerified is a primitive boolean, so it is always sent as true or false.
     */
    Completable resendSmsCode(String phone, boolean captchaVerified);

    /**
     * Same as resendSmsCode but also ties the new phone to the given orderId.
     */
    Completable changePhoneAndResendSmsCode(String phone,
            boolean captchaVerified,
            long orderId);

    /**
     * The date travels as a String, so its format is the caller's job.
     */
    Single<Response> requestSelectDeliveryDate(String deliveryDate,
                                               long orderId);


    /**
     * Returns a plain List of Offer, not a response wrapper.
     */
    Single<List<Offer>> requestPushForDevice();

    Single<Response> requestAddNotification(PushNotification notification);

    /**
     * Marks pushes as seen by a PushIds value and reports only success or failure.
     */
    Completable markPushesSeen(PushIds ids);

    /**
     * code is an int, so a code typed as "0123" becomes 123 once parsed into it and any leading
     * zero is lost.
     */
    Completable confirmPhoneBySms(String phone,
            int code,
            boolean captchaVerified,
            long orderId);

    /**
     * amount is a whole long (the caller passes the price in roubles times 100), so no
     * floating-point rounding happens at this boundary; the conversion is the caller's job.
     */
    Single<GooglePayTransactionResponse> processGooglePayTransaction(String token,
            String orderNumber,
            long amount);

    /**
     * The message travels as one StreamMessagePostBody object.
     */
    Completable sendVideoStreamMessage(StreamMessagePostBody post);

    Single<VideoStream> requestVideoStreamById(String id);

    /**
     * from and limit are longs that page through the stream's messages, and ascOrder picks
     * ascending when true.
     */
    Single<VideoStreamMessageListResponse> requestVideoStreamMessages(String id,
            long from,
            long limit,
            boolean ascOrder);

    /**
     * Fetches the product currently active in the stream with the given id.
     */
    Single<VideoStreamActiveProductResponse> requestVideoStreamActiveProduct(String id);


    Single<GetLooksResponse> requestLooksData(int page);

    /**
     * Java picks this overload only for a call with exactly one String argument.
     */
    Single<RecalcResponse> requestCheckoutRecalculation(String promoCode);
}
