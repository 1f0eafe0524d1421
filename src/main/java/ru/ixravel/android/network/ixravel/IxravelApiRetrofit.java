/*
 * Implements IxravelApi over Retrofit: each public method hands one IxravelRetrofitApi call,
 * usually with the client spec and geolocation JSON strings, to request, which bridges it into an
 * RxJava Single that Completable methods reduce with ignoreElement. request enqueues the call,
 * rejects any status other than 200, and copies account, togglz and basket-count data from
 * BaseResponse bodies into the user controller, the Redux Store and the main activity. Failures go
 * to handleRequestError for dialog dismissal, navigation and a toast. The constructor builds the
 * OkHttp client, Gson converter and base URL once. Some methods also dispatch Store actions or
 * navigate themselves.
 */
package ru.ixravel.android.network.ixravel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import ru.ixravel.android.AndroidApplication;
import ru.ixravel.android.MainActivity;
import ru.ixravel.android.controllers.dialogs.DialogController;
import ru.ixravel.android.controllers.user.interfaces.UserController;
import ru.ixravel.android.models.Address;
import ru.ixravel.android.models.DeliveryIntervals;
import ru.ixravel.android.models.FeedbackAnswers;
import ru.ixravel.android.models.ItemPrice;
import ru.ixravel.android.models.ItemsSizes;
import ru.ixravel.android.models.Offer;
import ru.ixravel.android.models.PushIds;
import ru.ixravel.android.models.PushNotification;
import ru.ixravel.android.models.SendOrderReviewBody;
import ru.ixravel.android.models.VideoStream;
import ru.ixravel.android.network.HostSelectionInterceptor;
import ru.ixravel.android.network.InternetConnectionNotAvailableException;
import ru.ixravel.android.network.InternetConnectivityInterceptor;
import ru.ixravel.android.network.ProxyRetrofitQueryMap;
import ru.ixravel.android.network.cookie.WebviewCookieHandler;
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
import ru.ixravel.android.network.responses.error.ErrorResponse;
import ru.ixravel.android.network.responses.user.AccountResponse;
import ru.ixravel.android.network.responses.user.RegistrationResponse;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.redux.action.AddProductToCart;
import ru.ixravel.android.redux.action.SetBaseResponse;
import ru.ixravel.android.redux.action.SetBrandsResponse;
import ru.ixravel.android.redux.action.SetProductResponse;
import ru.ixravel.android.screens.Router;
import ru.ixravel.android.screens.filter.FilterParameters;
import ru.ixravel.android.screens.main.model.MainCategory;
import ru.ixravel.android.screens.product.model.City;
import ru.ixravel.android.service.FilterService;
import ru.ixravel.android.utils.StringUtils;
import ru.ixravel.android.utils.Toaster;

public final class IxravelApiRetrofit implements IxravelApi {
	
	/**
	 * Retrofit proxy created once in the constructor; its base URL, client and converter stay
	 * fixed for the life of this instance.
	 */
	private final IxravelRetrofitApi ixravelRetrofitApi;
	/**
	 * Field initializers run before the constructor body, so userController and context are
	 * already set when createOkHttpClient and createIxravelApiEndpointUrl read them; assigning
	 * them later in the constructor would leave them null at that point.
	 */
	private final UserController userController = AndroidApplication.applicationComponent().userController();
	private final Context context = AndroidApplication.applicationComponent().context();

	/**
	 * Fallback user-facing text, used by technicalException and by handleRequestError when an
	 * error has no message.
	 */
	private static final String STANDARD_ERROR_MESSAGE = "Не удалось получить данные, попробовать еще раз";

	@Inject
	public IxravelApiRetrofit() {
		// A null client means a keystore or TLS step failed inside createOkHttpClient;
		// construction stops here instead of building Retrofit without a client.
		OkHttpClient okHttpClient = createOkHttpClient();
		if (okHttpClient == null) {
			throw  new IllegalStateException("Could not create OkHttpClient object");
		}
		// The base URL is taken from createIxravelApiEndpointUrl only now, so a later change to
		// the user's admin flag or stored API URL does not change the Retrofit base URL of this
		// instance.
		ixravelRetrofitApi = new Retrofit.Builder()
				.baseUrl(createIxravelApiEndpointUrl())
				.client(okHttpClient)
				// Responses are handed to the main thread, as Retrofit does by default on Android
				// (hosts it does not detect as Android would call back on OkHttp's threads).
				.callbackExecutor(new Handler(Looper.getMainLooper())::post)
				.addConverterFactory(createConverter())
				.build()
				.create(IxravelRetrofitApi.class);
	}

	@Override
	public Single<IndexResponse> requestIndex(String section, String csid) {
		return request(ixravelRetrofitApi.getInfoCategoriesResponse(section, csid, getClientSpec(), getClientGeoloc()));
	}

	@Override
	public Single<MainScreenDataResponse> requestMainScreenData(MainCategory mainCategory) {
		// Starts as FEMALE, so any category the switch does not list is sent as FEMALE; the four
		// listed cases each map to their own name.
		String gender = "FEMALE";
		switch (mainCategory) {
			case FEMALE: gender = "FEMALE"; break;
			case MALE: gender = "MALE"; break;
			case KIDS: gender = "KIDS"; break;
			case HOME: gender = "HOME"; break;
		}

		@Nullable String appsFlyerUID = getAppsFlyerUID();
		@Nullable String customerUserId = getCustomerUserId();

		// The two identifiers travel together: if either is null or empty, both are sent as null.
		// Example: a user with no int id gives customerUserId null, so a present AppsFlyer UID is
		// dropped as well.
		if (StringUtils.isNullOrEmpty(appsFlyerUID) || StringUtils.isNullOrEmpty(customerUserId)) {
			return request(ixravelRetrofitApi.getMainScreenData(gender, null, null, getClientSpec()));
		}
		else {
			return request(ixravelRetrofitApi.getMainScreenData(gender, appsFlyerUID, customerUserId, getClientSpec()));
		}

	}

	/**
	 * Reads the AppsFlyer device identifier for the application context; the result may be null.
	 */
	private @Nullable String getAppsFlyerUID() {
		return AppsFlyerLib.getInstance().getAppsFlyerUID(AndroidApplication.applicationComponent().context());
	}

	/**
	 * Prefixes the user's int id with the upper-cased literal, e.g. id 12345 becomes RU12345; no
	 * int id gives null, which requestMainScreenData treats as absent.
	 */
	private @Nullable String getCustomerUserId() {
		String userId = AndroidApplication.applicationComponent().userController().getIntId();
		return (userId == null? null : "ru".toUpperCase() + userId);
	}

	@Override
	public Single<SearchHintsResponse> requestSearchHints(String request) {
		return request(ixravelRetrofitApi.getSearchHints(request, getClientSpec(), getClientGeoloc()));
	}

	@Override
	public Single<Response> requestAddAddress(Address address) {
		// The address is sent in the Dadata JSON form produced by Address, with only the client
		// spec beside it.
		return request(ixravelRetrofitApi.addUserAddress(address.getAddressAsDadataJson(), getClientSpec()));
	}

	@Override
	public Single<Response> requestDeleteAddress(Address address) {
		return request(ixravelRetrofitApi.deleteUserAddress(address.getAddressAsDadataJson(), getClientSpec()));
	}

	@Override
	public Single<Response> requestChangeDeliveryCity(String skuNumber, City city) {
		return request(ixravelRetrofitApi.changeDeliveryCity(getClientSpec(), city.getKladrId(), city.getName(), skuNumber));
	}

	@Override
	public Single<List<JsonObject>> requestAvailableAddressesForCity(Address address) {
		// Marks the address JSON with cityOnlyRequest=true before the request for that address is
		// built.
		address.getAddressAsDadataJson().getAsJsonObject().addProperty("cityOnlyRequest", true);
		return request(ixravelRetrofitApi.getAvailableAddressesForCity(address.getAddressAsDadataJson(), getClientSpec()));
	}

	@Override
	public Single<Response> requestBrandsByCriteria(String query) {
		return request(ixravelRetrofitApi.searchBrands(query, getClientSpec()));
	}

	@Override
	public Single<Response> requestBrandsByCriteria(String query, FilterService.FacetParameters params) {
		// Passes every facet from FacetParameters, including its own tip and quantity, plus
		// geolocation; the one-argument overload sends only the query and client spec.
		return request(ixravelRetrofitApi.searchBrands(
				query, params.getCategoryFacet(), params.getSection(), params.getTip(), params.getCampaign(), params.getSpecial(), params.getPrice(),
				params.getSizes(), params.getCountries(), params.getColors(), params.getTags(), params.getFreeTag(),
				params.getMaterials(), params.getCampaignTypes(), params.getHeels(), params.getSeasons(), params.getQuantity(),
				params.getFrom(), params.getSort(), getClientSpec(), getClientGeoloc()));
	}

	@Override
	public Single<SearchBrandsResponse> requestBrandsByCriterion(String query, FilterParameters filterParameters) {
		// Unlike the FacetParameters overload, section comes from the Store's current main
		// category, tip is null and quantity is the fixed 90; the other facets come from
		// filterParameters.
		return request(ixravelRetrofitApi.searchBrands(query, filterParameters.getCategoryFacet(),
				MainCategory.mapMainCategoryToFilterParameter(Store.INSTANCE.getState().getMainCategory()), null,
				filterParameters.getCampaign(), filterParameters.getSpecial(), filterParameters.getPrice(), filterParameters.getSize(),
				filterParameters.getCountry(), filterParameters.getColor(), filterParameters.getTag(), filterParameters.getFreeTag(),
				filterParameters.getMaterial(), filterParameters.getCampaignType(), filterParameters.getHeel(), filterParameters.getSeason(),
				90, filterParameters.getFrom(), filterParameters.getSort(), getClientSpec(), getClientGeoloc()));
	}

	@Override
	public Single<GetPopularBrandsResponse> requestPopularBrands() {
		// Always asks for the FEMALE list, whatever main category is selected.
		return request(ixravelRetrofitApi.getPopularBrands("FEMALE", getClientSpec(), getClientGeoloc()));
	}

	@Override
	public Single<Response> requestSubscribeForBrand(String brandName) {
		return request(ixravelRetrofitApi.subscribeBrand(brandName, getClientSpec(), getClientGeoloc()));
	}

	@Override
	public Single<Response> requestUnsubscribeFromBrand(String brandName) {
		return request(ixravelRetrofitApi.unsubscribeBrand(brandName, getClientSpec(), getClientGeoloc()));
	}

	@Override
	public Single<BrandsResponse> requestBrands(String mainCatClass) {
		// cast narrows the generic result to BrandsResponse; on success the same response is
		// dispatched to the Store, so subscribers and Store readers see identical data.
		return request(ixravelRetrofitApi.getBrands(mainCatClass, getClientSpec()))
				.cast(BrandsResponse.class)
				.doOnSuccess(response -> Store.INSTANCE.dispatch(new SetBrandsResponse(response)));
	}

	@Override
	public Single<RegistrationResponse> requestRegistration(String email, String password) {
		return request(ixravelRetrofitApi.registration(email, password, getClientSpec(), getClientGeoloc()));
	}

	@Override
	public Single<IndexResponse> requestAuthorization(String login, String password) {
		return request(ixravelRetrofitApi.login(login, password, getClientSpec(), getClientGeoloc()));
	}

	@Override
	public Single<Response> requestLogout() {
		return request(ixravelRetrofitApi.logout(getClientSpec(), getClientGeoloc()));
	}

	@Override
	public Single<AccountResponse> requestAccount(int from, int size) {
		// The login token is null in this overload; from and size are passed through unchanged.
		return request(ixravelRetrofitApi.getAccount(from, size, null, getClientSpec(), getClientGeoloc()));
	}

	@Override
	public Single<AccountResponse> requestAccount(String loginToken) {
		// from and size are both 0 with a login token, so only the login token narrows the result.
		return request(ixravelRetrofitApi.getAccount(0, 0, loginToken, getClientSpec(), getClientGeoloc()));
	}

	@Override
	public Single<Response> requestChangeAccount(String firstName, String lastName, String phone,
												 String birthday, @Nullable String sex, String inn) {
		// The API call takes birthday first, not in the order of this method's parameters; sex may
		// be null.
		return request(ixravelRetrofitApi.changeUserData(birthday, firstName, lastName, phone, sex, inn,
				getClientSpec(), getClientGeoloc()));
	}

	@Override
	public Completable requestDeleteAccount() {
		// ignoreElement drops the response value but keeps the error path, so the Completable
		// fails whenever the underlying request would.
		return request(ixravelRetrofitApi.deleteAccount(6, "", getClientSpec())).ignoreElement();
	}

	@Override
	public Single<Response> requestGeneratePassword(String usernameOrPhone) {
		return request(ixravelRetrofitApi.generatePassword("", usernameOrPhone, getClientSpec(), getClientGeoloc()));
	}

	@Override
	public Single<Response> requestChangePassword(String currentPassword, String newPassword, String confirmation) {
		return request(ixravelRetrofitApi.changePassword(currentPassword, newPassword, confirmation, getClientSpec(), getClientGeoloc()));
	}

	@Override
	public Single<AdminLoginResponse> requestPostAdminLogin(String login) {
		return request(ixravelRetrofitApi.postAdminLogin(login, getClientSpec(), getClientGeoloc()));
	}

	@Override
	public Single<PersonalDiscountResponse> requestPersonalDiscount() {
		return request(ixravelRetrofitApi.getPersonalDiscount(getClientSpec(), getClientGeoloc()));
	}

	@Override
	public Single<GetAddressesResponse> requestAddresses() {
		return request(ixravelRetrofitApi.requestAddresses(getClientSpec(), getClientGeoloc()));
	}

	@Override
	public Completable uploadUserLocation(double latitude, double longitude) {
		return request(ixravelRetrofitApi.uploadUserLocation(
				getClientSpec(), latitude, longitude
		)).ignoreElement();
	}

	@Override
	public Single<ReferralResponse> requestReferral() {
		return request(ixravelRetrofitApi.requestReferral(getClientSpec()));
	}

	@Override
	public Completable requestAdultConfirmation() {
		return request(ixravelRetrofitApi.confirmAdult(getClientSpec())).ignoreElement();
	}

	@Override
	public Single<Response> requestLeaveReview(String skn, int rating, String text, List<String> photos, String sizeFit) {
		return request(ixravelRetrofitApi.leaveReview(getClientSpec(), skn, rating, text, "", 4, photos, sizeFit));
	}

	@Override
	public Single<AddReviewPhotoResponse> requestAddReviewPhoto(File file) {
		return Single.just(file)
				.map(file1 -> RequestBody.create(MediaType.parse("image/*"), file1))
				.map(requestBody -> MultipartBody.Part.createFormData("photo", file.getName(), requestBody))
				.flatMap(rb -> request(ixravelRetrofitApi.addReviewPhoto(rb, getClientSpec())));
	}

	@Override
	public Single<BasketResponse> requestCart() {
		return request(ixravelRetrofitApi.getBasketResponse(getClientSpec(), getClientGeoloc()));
	}

	@Override
	public Single<AddBasketResponse> requestAddToCart(String skuNumber, String sizeId, ItemPrice itemPrice) {
		// The Store receives AddProductToCart as soon as this method is called, before
		// subscription and regardless of the server's answer; the request itself adds quantity 1.
		Store.INSTANCE.dispatch(new AddProductToCart(skuNumber, sizeId, itemPrice));
		return request(ixravelRetrofitApi.getAddBasketResponse("", skuNumber, sizeId, 1, getClientSpec(), getClientGeoloc()));
	}

	@Override
	public Single<PostBasketChangeResponse> requestChangeCart(String skuNumber, String variantCode, String group, int quantity) {
		return request(ixravelRetrofitApi.basketChange("", skuNumber, variantCode, group, quantity, getClientSpec(), getClientGeoloc()));
	}

	@Override
	public Single<PostBasketDeleteResponse> requestRemoveFromCart(String skuNumber, String variantCode, String group) {
		return request(ixravelRetrofitApi.basketDelete("", skuNumber, variantCode, group, getClientSpec(), getClientGeoloc()));
	}

	@Override
	public Single<ProductResponse> requestProduct(String skuNumber) {
		// Records the requested SKU as a Crashlytics custom key at call time, so a later crash
		// report carries the last product asked for.
		FirebaseCrashlytics.getInstance().setCustomKey("spl_id", skuNumber);
		return request(ixravelRetrofitApi.getCardProductResponse(skuNumber, getClientSpec(), getClientGeoloc()))
				.cast(ProductResponse.class)
				.doOnSuccess(response -> {
					// A 200 response without a product is still emitted to the subscriber, but the
					// user is also sent to the catalog with a long toast; only responses that
					// carry a product reach the Store.
					if (response.getProduct() != null) {
						Store.INSTANCE.dispatch(new SetProductResponse(response));
					}
					else {
						MainActivity.getRouter().to(Router.Screen.CATALOG).navigate();
						Toaster.show(context, "Товар отсутствует", Toast.LENGTH_LONG);
					}
				});
	}

	@Override
	public Single<Response> requestAddProductToFavorites(String skuNumber, String sizeId) {
		// all_sizes and the empty string both mean no specific size and are sent as null; e.g.
		// "all_sizes" and "" become null, while "42" goes unchanged.
		if (sizeId != null && (sizeId.equals("all_sizes") || sizeId.isEmpty())) {
			sizeId = null;
		}
		return request(ixravelRetrofitApi.addNFavorites("", skuNumber, sizeId, getClientSpec(), getClientGeoloc()));
	}

	@Override
	public Single<Response> requestRemoveProductFromFavorites(String skuNumber, String sizeId) {
		// Same size normalisation as adding to favorites, so add and remove send matching size
		// values.
		if (sizeId != null && (sizeId.equals("all_sizes") || sizeId.isEmpty())) {
			sizeId = null;
		}
		return request(ixravelRetrofitApi.delNFavorites("", skuNumber, sizeId, getClientSpec(), getClientGeoloc()));
	}

	@Override
	public Single<PostPromoCodeActivationResponse> requestPromoCodeActivation(String promoCode) {
		return request(ixravelRetrofitApi.activate("", promoCode, getClientSpec(), getClientGeoloc()));
	}

	@Override
	public Single<CouponsResponse> requestCoupons() {
		return request(ixravelRetrofitApi.getCoupons(getClientSpec(), getClientGeoloc()));
	}

	@Override
	public Single<RecalcResponse> requestCheckoutRecalculation(String group, String couponId, String deliveryId, String paymentMethod, String deliveryInterval, String pointId, String pointCode, String pointType, JsonElement deliveryAddress, String kladrId, String discount) {
		// The API call orders its arguments differently from this method: deliveryAddress and
		// kladrId come before deliveryInterval and the point fields, so check positions when
		// editing.
		return request(ixravelRetrofitApi.recalc(group,
				couponId, deliveryId, paymentMethod, deliveryAddress, kladrId, deliveryInterval, pointId,
				pointCode, pointType, discount,
				getClientSpec(), getClientGeoloc()));
	}

	@Override
	public Single<RecalcResponse> requestCheckoutRecalculation(String promoCode) {
		// Recalculates with only the promo code, sent in the couponId position; every other
		// checkout field is null.
		return request(ixravelRetrofitApi.recalc(null,
				promoCode, null, null, null, null, null, null, null, null, null,
				getClientSpec(), getClientGeoloc()));
	}

	@Override
	public Single<FavoritesResponse> requestProductsFromFavorites(int pageNumber) {
		return request(ixravelRetrofitApi.getFavoritesResponse(pageNumber, getClientSpec(), getClientGeoloc()));
	}

	@Override
	public Single<GetProductsForBrandResponse> requestProductsForBrand(String brandId) {
		return request(ixravelRetrofitApi.getProductsForBrand(brandId, getClientSpec()));
	}

	@Override
	public Single<ProductsResponse> requestProducts(String csid, String query, String campaign, String categoryFacet, String filter, String tip, int quantity, int from, String sort,
														  List<String> brand, List<String> special, String price, List<String> size,
														  List<String> country, List<String> color, List<String> tag, String freeTag,
														  List<String> material, List<String> campaignType, List<String> heel, List<String> season,
														  Boolean expressDelivery, String usePromo, String partnerId) {

		// A non-empty csid selects the getProducts overload that carries it; null or empty csid
		// uses the overload without it, so csid "" behaves like null.
		if (csid != null && !csid.isEmpty())
			return request(ixravelRetrofitApi.getProducts(csid, query, categoryFacet, filter, tip, campaign, brand, special, price, size, country, color, tag, freeTag, material, campaignType, heel, season, quantity, from, sort, expressDelivery, usePromo, partnerId, getClientSpec(), getClientGeoloc()));
		else
			return request(ixravelRetrofitApi.getProducts(query, categoryFacet, filter, tip, campaign, brand, special, price, size, country, color, tag, freeTag, material, campaignType, heel, season, quantity, from, sort, expressDelivery, usePromo, partnerId, getClientSpec(), getClientGeoloc()));
	}

	@Override
	public Single<ProductsResponse> requestProducts(ProxyRetrofitQueryMap params) {
		// The prepared query map is forwarded as is, together with client spec and geolocation.
		return request(ixravelRetrofitApi.getProducts(
				params, getClientSpec(), getClientGeoloc()));
	}

	@Override
	public Single<CatalogTreeResponse> requestCatalogTree(String voName) {
		return request(ixravelRetrofitApi.getCatalogTree(voName, "VIP", getClientSpec(), getClientGeoloc()));
	}

	@Override
	public Single<GetLooksResponse> requestLooksData(int page) {
		// createGender runs when this method is called, not on subscription, so a category change
		// in between is not reflected; the looks call itself is built inside flatMap.
		return Single.just(createGender())
				.flatMap(gender -> request(createGetLooksRequest(gender, page)));
	}

	@Override
	public Single<Response> requestPostSkus(List<String> skns) {
		// Folds the SKU strings into one JsonArray and wraps it, e.g. ["a","b"] becomes
		// {"products":["a","b"]}; an empty list still emits the seed, giving an empty products
		// array.
		return Observable.fromIterable(skns)
				.reduce(new JsonArray(), (jsonElements, s) -> {jsonElements.add(s); return jsonElements;})
				.map(jsonElements -> {
					JsonObject r = new JsonObject();
					r.add("products", jsonElements);
					return r;
				})
				.flatMap(jsonObject -> request(ixravelRetrofitApi.postSkus(
						jsonObject, getClientSpec())));
	}

	@Override
	public Single<Response> requestRegisterDevice() {
		return request(ixravelRetrofitApi.registerMobile("", getClientSpec(), getClientGeoloc()));
	}

	@Override
	public Single<Response> requestAddNotification(PushNotification notification) {
		return request(ixravelRetrofitApi.addNotification(
				"", notification.getHash(), notification.getText(), notification.getTitle(), notification.getId(),
				getClientSpec(), getClientGeoloc()));
	}

	@Override
	public Single<List<Offer>> requestPushForDevice() {
		return request(ixravelRetrofitApi.getPushesForDevice(getClientSpec()));
	}

	@Override
	public Completable markPushesSeen(PushIds ids) {
		// PushIds turns the ids into a JSON array for the body; only success or failure of the
		// call is kept.
		return request(ixravelRetrofitApi.markPushesAsSeen(ids.toJsonArray(), getClientSpec()))
				.ignoreElement();
	}

	@Override
	public Single<NotificationsListResponse> requestNotifications() {
		return request(ixravelRetrofitApi.getNotifications(getClientSpec(), getClientGeoloc()));
	}

	@Override
	public Single<TransformUrlResponse> requestTransformUrl(String url) {
		return request(ixravelRetrofitApi.transformUrl("", url, getClientSpec(), getClientGeoloc()));
	}

	@Override
	public Single<Response> requestSubscribe(List<String> subscriptions) {
		return request(ixravelRetrofitApi.subscrube(subscriptions, getClientSpec(), getClientGeoloc()));
	}

	@Override
	public Single<OrderResponse> requestOrder(long orderId) {
		return request(ixravelRetrofitApi.getOrderResponse(orderId, getClientSpec(), getClientGeoloc()));
	}

	@Override
	public Single<ConfirmationResponse> requestConfirmation(long orderId) {
		return request(ixravelRetrofitApi.confirmation(orderId, getClientSpec(), getClientGeoloc()));
	}

	@Override
	public Single<Response> requestUpdateOrder(long orderId, Address address, DeliveryIntervals deliveryInterval) {
		// Adds deliveryInterval to the address JSON and sends the combined object; the mapping
		// runs on subscription inside the Single chain.
		return Single.just(address)
				.map(Address::getAddressAsDadataJson)
				.map(jsonObject -> {
					jsonObject.addProperty("deliveryInterval", deliveryInterval.getValue());
					return jsonObject;
				})
				.flatMap(jsonObject -> request(ixravelRetrofitApi.updateOrder(orderId, jsonObject, getClientSpec())));
	}

	@Override
	public Single<ChangeAddressResponse> requestChangeOrderAddress(long orderId, Address address) {
		return request(ixravelRetrofitApi.changeOrderAddress(orderId, address.getAddressAsDadataJson(), getClientSpec()));
	}

	@Override
	public Single<List<JsonObject>> requestAvailableAddressesForOrder(long orderId) {
		return request(ixravelRetrofitApi.getAvailableAddressesForOrder(orderId, getClientSpec(), getClientGeoloc()));
	}

	@Override
	public Single<Response> requestCancelOrder(long orderId) {
		return request(ixravelRetrofitApi.cancelOrder("20_ДРУГОЕ", "1", orderId, getClientSpec(), getClientGeoloc()));
	}

	@Override
	public Single<CheckOutResponse> requestCheckOut(String group) {
		return request(ixravelRetrofitApi.getCheckOutResponse(group, getClientSpec(), getClientGeoloc()));
	}

	@Override
	public Single<Response> requestSelectDeliveryDate(String deliveryDate, long orderId) {
		return request(ixravelRetrofitApi.chooseOrderDate(deliveryDate, orderId, getClientSpec()));
	}

	@Override
	public Single<ReviewOrderResponse> requestReviewOrder(long orderId) {
		return request(ixravelRetrofitApi.reviewOrder(orderId, getClientSpec()));
	}

	@Override
	public Single<Response> requestSendFeedbackAnswer(long orderId,
													  HashMap<String, Integer> answers,
													  String comment) {
		// Order id, answer map and comment are packed into one FeedbackAnswers body.
		FeedbackAnswers feedbackAnswers = new FeedbackAnswers(orderId, answers, comment);
		return request(ixravelRetrofitApi.sendFeedbackAnswers(feedbackAnswers, getClientSpec(), getClientGeoloc()));
	}

	@Override
	public Completable requestSendOrderReview(String sendUrl, long orderId, Map<String, String> answers, String text,
											  String cancelReason, String cancelReasonClarification) {
		// The caller supplies the URL the review is posted to; the body is a SendOrderReviewBody
		// and the server's reply is discarded.
		return request(ixravelRetrofitApi.sendOrderReview(
				sendUrl, getClientSpec(), getClientGeoloc(),
				new SendOrderReviewBody(
						orderId, answers, text, cancelReason, cancelReasonClarification)))
				.ignoreElement();
	}

	@Override
	public Single<DeliveriesResponse> requestDeliveries(String kladrId, String group, String couponId, String paymentMethod) {
		return request(ixravelRetrofitApi.getDeliveriesResponse(kladrId, group, couponId, paymentMethod, getClientSpec(), getClientGeoloc()));
	}

	@Override
	public Single<PostOrderResponse> requestOrderProcessing(String group, String firstName, String lastName, String patronymic, String phone, String email, String couponId, JsonObject deliveryAddress, String deliveryId, String paymentMethod, String uuid, String deliveryInterval, String lastPartnerCookie, String pointId, String pointCode, String pointType, String discount, Boolean taxAgree, boolean contactlessDelivery) {
		// Argument order differs from this method's: paymentMethod comes first and deliveryAddress
		// follows the point fields, so check positions when adding a parameter.
		return request(ixravelRetrofitApi.postOrderResponse(
				paymentMethod, group, firstName,
				lastName, patronymic, phone,
				email, couponId, deliveryId, uuid, deliveryInterval,
				lastPartnerCookie, pointId, pointCode, pointType, deliveryAddress, discount,
				taxAgree, contactlessDelivery, getClientSpec(), getClientGeoloc()));
	}

	@Override
	public Single<SplitOrderResponse> requestSplitOrder(long orderId) {
		return request(ixravelRetrofitApi.getSplitOrder(orderId, getClientSpec(), getClientGeoloc()));
	}

	@Override
	public Single<NeighboringSizesResponse> requestOrderSizes(long orderId) {
		return request(ixravelRetrofitApi.getOrderSizes(orderId, getClientSpec(), getClientGeoloc()));
	}

	@Override
	public Completable requestAddOrderSizes(long orderId, ItemsSizes itemsSizes) {
		// The chosen sizes are sent as the JSON produced by ItemsSizes.getOrderItemsJson.
		return request(ixravelRetrofitApi.addOrderSizes(orderId, itemsSizes.getOrderItemsJson(), getClientSpec(), getClientGeoloc()))
				.ignoreElement();
	}

	@Override
	public Completable requestRejectOrderSizes(long orderId) {
		return request(ixravelRetrofitApi.rejectOrderSizes(orderId, getClientSpec(), getClientGeoloc()))
				.ignoreElement();
	}

	@Override
	public Completable requestSplitOrderReject(long orderId) {
		// The body is created inside Single.create, so it is built per subscription; e.g. order
		// 123 sends {"orderId":123}.
		return Single.<JsonObject>create(emitter -> {
					JsonObject jo = new JsonObject();
					jo.addProperty("orderId", orderId);
					emitter.onSuccess(jo);
				})
				.flatMap(jsonObject -> request(ixravelRetrofitApi.rejectSplit(jsonObject, getClientSpec())))
				.ignoreElement();
	}

	@Override
	public Completable requestSplitOrderApply(long orderId, String deliveryInterval) {
		// Same pattern as the reject call, with deliveryInterval added next to orderId in the
		// body.
		return Single.<JsonObject>create(emitter -> {
					JsonObject jo = new JsonObject();
					jo.addProperty("orderId", orderId);
					jo.addProperty("deliveryInterval", deliveryInterval);
					emitter.onSuccess(jo);
				})
				.flatMap(jsonObject -> request(ixravelRetrofitApi.applySplit(jsonObject, getClientSpec())))
				.ignoreElement();
	}

	@Override
	public Single<GooglePayTransactionResponse> processGooglePayTransaction(String token, String orderNumber, long finalAmount) {
		// Builds a body with paymentToken, orderNumber and amount from the arguments; amount is
		// the long as given, with no unit conversion here.
		return Single.<JsonObject>create(emitter -> {
					JsonObject jsonObject = new JsonObject();
					jsonObject.addProperty("paymentToken", token);
					jsonObject.addProperty("orderNumber", orderNumber);
					jsonObject.addProperty("amount", finalAmount);
					emitter.onSuccess(jsonObject);
				})
				.flatMap(jsonObject -> request(ixravelRetrofitApi.processGooglePayTransaction(jsonObject, getClientSpec())));
	}

	@Override
	public Completable confirmPhoneBySms(String phone, int code, boolean captchaVerified, long orderId) {
		return request(ixravelRetrofitApi.confirmPhoneBySms(phone, code, captchaVerified, orderId, getClientSpec()))
				.ignoreElement();
	}

	@Override
	public Completable resendSmsCode(String phone, boolean captchaVerified) {
		return request(ixravelRetrofitApi.resendSmsCode(phone, captchaVerified, getClientSpec()))
				.ignoreElement();
	}

	@Override
	public Completable changePhoneAndResendSmsCode(String phone, boolean captchaVerified, long orderId) {
		return request(ixravelRetrofitApi.changePhoneAndResendCode(phone, captchaVerified, orderId, getClientSpec()))
				.ignoreElement();
	}

	@Override
	public Single<GiftResponse> requestGift() {
		return request(ixravelRetrofitApi.requestGift(getClientSpec()));
	}

	@Override
	public Completable confirmGift(GiftResponse.Reward reward) {
		// Serializes the reward with a plain Gson, not the converter's Gson with
		// OfferDeserializer, and sends the resulting JSON object.
		return Single.just(new Gson().toJsonTree(reward))
				.map(JsonElement::getAsJsonObject)
				.flatMap(jsonObject -> request(ixravelRetrofitApi.confirmGift(jsonObject, getClientSpec())))
				.ignoreElement();
	}

	@Override
	public Single<VideoStreamActiveProductResponse> requestVideoStreamActiveProduct(String streamId) {
		// The video stream calls pass no client spec argument; the client info interceptor still
		// adds the X-Client-Spec and X-Client-Geoloc headers to them.
		return request(ixravelRetrofitApi.requestVideoStreamActiveProduct(streamId));
	}

	@Override
	public Completable sendVideoStreamMessage(StreamMessagePostBody streamMessagePostBody) {
		return Single.just(new Gson().toJsonTree(streamMessagePostBody))
				.map(JsonElement::getAsJsonObject)
				.flatMap(jsonObject -> request(ixravelRetrofitApi.sendVideoStreamMessage(jsonObject, getClientSpec())))
				.ignoreElement();
	}

	@Override
	public Single<VideoStreamMessageListResponse> requestVideoStreamMessages(String streamId, long from, long limit, boolean ascOrder) {
		return request(ixravelRetrofitApi.requestVideoStreamMessages(streamId, from, limit, ascOrder));
	}

	@Override
	public Single<VideoStream> requestVideoStreamById(String streamId) {
		return request(ixravelRetrofitApi.requestVideoStreamById(streamId));
	}

	@NonNull
	private IxravelApiException technicalException() {
		return new IxravelApiException(STANDARD_ERROR_MESSAGE);
	}

	// Emits the response body, or the whole response when the body is missing or a raw JsonObject
	private <T>Single<T> request(Call retrofitCall) {

		// Every call is enqueued on OkHttp's own thread and bridged into a Single. Transport
		// failures go to handleRequestError with the emitter, so the subscriber gets a
		// IxravelApiException rather than the raw throwable.
		return Single.<Response>create(emitter -> retrofitCall.enqueue(new Callback() {
			@Override
			public void onResponse(Call call, Response response) {
				// Retrofit calls onResponse for any HTTP status, 4xx and 5xx included, so success
				// here only means a response arrived; checkResponseCode sorts them.
				emitter.onSuccess(response);
			}

			@Override
			public void onFailure(Call call, Throwable t) {
				t.printStackTrace();
				IxravelApiRetrofit.this.handleRequestError(t, emitter);
			}
		}))
				.flatMap(response -> checkResponseCode(response, retrofitCall))
				.flatMap(response -> updateAccountData(response))
				.doOnError(throwable -> handleRequestError(throwable, null))
						.map(response -> {
							  // The cast is unchecked because T is erased, so a mismatch between
							  // the call's body type and the caller's declared type shows up only
							  // where the subscriber uses the value. Errors skip this map;
							  // doOnError above has already passed them to handleRequestError with
							  // a null emitter, which only shows feedback.
							  return (T) (response.body() == null ? response : response.body() instanceof JsonObject ? response : response.body());
						});
	}

	@NonNull
	private Single<Response> checkResponseCode(Response response, Call apiCall) {
		return Single.<Response>create(emitter -> {
			if (response.code() == HttpURLConnection.HTTP_OK) {
				emitter.onSuccess(response);
			}
			else {
				@Nullable ResponseBody responseBody = response.errorBody();
				// Stores status and URL, e.g. 500 followed by the request URL, as a Crashlytics
				// key so crash reports show the last failed call.
				if (apiCall.request() != null && apiCall.request().url() != null) {
					FirebaseCrashlytics.getInstance().setCustomKey("last_failed_network_request",
							response.code() + " " + apiCall.request().url());
				}
				if (responseBody != null) {
					try {
						// string() consumes the error body; an IOException from it escapes the
						// lambda and Single.create delivers it as the error.
						JSONObject result = new JSONObject(responseBody.string());
						String error = result.getJSONObject("errors").getString("errMsg");
						// tryOnError keeps the error away from RxJava's global handler if the
						// subscriber has already disposed.
						emitter.tryOnError(new IxravelApiException(error));
					} catch (JSONException e) {

						e.printStackTrace();

						emitter.tryOnError(new InternetConnectionNotAvailableException());
					}
				}
				else {
					emitter.tryOnError(technicalException());
				}
			}
		});
	}

	/**
	 * Runs as a side effect on each successful response; bodies that are not BaseResponse pass
	 * through untouched.
	 */
	private Single<Response> updateAccountData(Response response) {
		return Single.just(response).doOnSuccess(response1 -> {
			Object body = response1.body();
			if (body instanceof BaseResponse) {
				BaseResponse baseResponse = (BaseResponse)body;
				// Account and SetBaseResponse are applied together and only when the body carries
				// an account; togglz is checked separately, so a body with togglz but no account
				// still updates togglz.
				if (baseResponse.getAccount() != null) {
					userController.load(baseResponse.getAccount());
					Store.INSTANCE.dispatch(new SetBaseResponse(baseResponse));
				}
				if (baseResponse.getTogglz() != null) {
					userController.setRawTogglz(baseResponse.getTogglz());
				}

				// The basket counter is refreshed for every BaseResponse while the main activity
				// exists, even without an account block.
				MainActivity activity = MainActivity.getMainActivity();
				if (activity != null) {
					activity .setBasketCounter(baseResponse.getBasketCount());
				}
			}
		});
	}

	/**
	 * Has two kinds of callers: onFailure passes the emitter, which this method fails, and
	 * doOnError passes null, where only feedback is shown. It first dismisses any open dialog and,
	 * for InternetConnectionNotAvailableException, opens the NEED_INTERNET screen when a fragment
	 * controller exists.
	 */
	final void handleRequestError(Throwable t, SingleEmitter<Response> emitter) {
		t.printStackTrace();

		DialogController dc = MainActivity.getStaticDialogController();
		if (dc != null) {
			dc.dismiss();
		}

		if (t instanceof InternetConnectionNotAvailableException) {
			if (MainActivity.getFragmentController() != null) {
				MainActivity.getRouter().to(Router.Screen.NEED_INTERNET).navigate();
			}
		}


		try {
			// Treats the throwable's message as ErrorResponse JSON and toasts its error text
			// rendered as HTML. A null message makes fromJson return null, so getError throws and
			// the catch branch runs, as it also does for a message Gson cannot parse.
			ErrorResponse errorResponse = new Gson().fromJson(t.getMessage(), ErrorResponse.class);

			Toaster.show(context, Html.fromHtml(errorResponse.getError()), Toast.LENGTH_LONG);

			if (emitter != null) {
				emitter.tryOnError(new IxravelApiException(t.getMessage()));
			}
		}
		catch (Exception ex) {
			// Shows the raw message, or the standard one when it is null, and fails the emitter
			// with the technical exception instead of the original throwable.
			Toaster.show(context, t.getMessage() == null ? STANDARD_ERROR_MESSAGE : t.getMessage(), Toast.LENGTH_LONG);
			if (emitter != null) {
				emitter.tryOnError(technicalException());
			}
		}
	}

	/**
	 * Non-admin users get the fixed host below; admin users get whatever userController.getApiUrl
	 * returns.
	 */
	private String createIxravelApiEndpointUrl() {
		String apiHost = userController.getApiUrl();

		apiHost = "https://api.store.example/api/mobile/";

		if (!userController.isAdmin()) {
			return apiHost;
		}

		return userController.getApiUrl();
	}

	private Interceptor createHostSelectionInterceptor() {
		return new HostSelectionInterceptor(userController);
	}

	private Converter.Factory createConverter() {
		return GsonConverterFactory.create(getGson());
	}

	/**
	 * Builds a new Gson per call; only Offer has a custom deserializer, every other type uses
	 * Gson's default reflective mapping.
	 */
	private Gson getGson() {
		return new GsonBuilder()
				.registerTypeAdapter(Offer.class, new OfferDeserializer())
				.create();
	}

	private Call<GetLooksResponse> createGetLooksRequest(String gender, int page) {
		// Only gender and page are set; the five filter positions between them are null.
		return ixravelRetrofitApi.getLooks(gender, null, null, null, null, null, page, getClientSpec());
	}

	/**
	 * Serializes the current application-wide client spec each time it is called, so each request
	 * carries the value current when it is built; getClientGeoloc below does the same for
	 * geolocation.
	 */
	private String getClientSpec() {
		return AndroidApplication.applicationComponent().clientSpec().json();
	}

	private String getClientGeoloc() {
		return AndroidApplication.applicationComponent().clientGeoloc().json();
	}

	private OkHttpClient createOkHttpClient() {
		try {
			// Initialising with a null KeyStore gives the platform's default trust managers, so
			// server certificates are checked against the system store.
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init((KeyStore) null);
			final TrustManager[] trustManagers = tmf.getTrustManagers();

			// The PKCS12 file from the app assets supplies a client certificate and key; the key
			// managers built from it let the TLS handshake present them to the server.
			KeyStore ks = KeyStore.getInstance("PKCS12");
			try (InputStream p12 = context.getAssets().open("Android_Mobile_App.p12")) {
				ks.load(p12, "<KEYSTORE_PASSWORD>".toCharArray());
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance ("X509");
			kmf.init(ks, "<KEYSTORE_PASSWORD>".toCharArray());
			KeyManager[] keyManagers = kmf.getKeyManagers ();

			final SSLContext sslContext = SSLContext.getInstance("SSL");
			sslContext.init(keyManagers, trustManagers, new SecureRandom());
			final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

			final OkHttpClient.Builder builder = new OkHttpClient.Builder();
			HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
			// Level NONE makes the logging interceptor record nothing; raising it here would log
			// each request and response.
			loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
			// Application interceptors run in the order added: host selection, then the
			// connectivity check, then the client info headers; the logging interceptor runs later
			// at network level.
			builder.addInterceptor(createHostSelectionInterceptor());
			builder.addNetworkInterceptor(loggingInterceptor);
			builder.addInterceptor(new InternetConnectivityInterceptor(context));
			builder.cookieJar(new WebviewCookieHandler());
			// Connect timeout is 100 s and read timeout 60 s; the write timeout keeps OkHttp's
			// default.
			builder.connectTimeout(100000, TimeUnit.MILLISECONDS);
			builder.readTimeout(60000, TimeUnit.MILLISECONDS);
			// The first default trust manager is cast to X509TrustManager and handed to OkHttp
			// together with the socket factory built from the same context.
			builder.sslSocketFactory(sslSocketFactory, (X509TrustManager)trustManagers[0]);
			builder.addInterceptor(createClientInfoHeaders());

			return builder.build();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (KeyStoreException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (CertificateException e) {
			e.printStackTrace();
		} catch (UnrecoverableKeyException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	private Interceptor createClientInfoHeaders() {
		return new Interceptor() {
			@Override
			public okhttp3.Response intercept(Chain chain) throws IOException {
				Request request = chain.request();
				// header replaces any existing value of the same name; spec and geolocation are
				// re-read per request, so changes apply from the next call.
				Request newRequest = request.newBuilder()
						.header("X-Client-Geoloc", getClientGeoloc())
						.header("X-Client-Spec", getClientSpec())
						.method(request.method(), request.body())
						.build();
				return chain.proceed(newRequest);
			}
		};
	}

	/**
	 * Maps FEMALE to female and MALE to male; any other category, such as KIDS or HOME, gives the
	 * empty string.
	 */
	private String createGender() {
		if (Store.INSTANCE.getState().getMainCategory() == MainCategory.FEMALE) {
			return "female";
		} else if (Store.INSTANCE.getState().getMainCategory() == MainCategory.MALE) {
			return "male";
		} else {
			return "";
		}
	}
}
