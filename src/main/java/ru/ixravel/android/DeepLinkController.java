package ru.ixravel.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.appsflyer.AppsFlyerConversionListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

import ru.ixravel.android.controllers.user.interfaces.UserController;
import ru.ixravel.android.network.ixravel.IxravelApi;
import ru.ixravel.android.network.ixravel.IxravelApiException;
import ru.ixravel.android.network.responses.TransformUrlResponse;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.redux.action.FetchFiltersFeatureExplained;
import ru.ixravel.android.redux.action.FetchLooks;
import ru.ixravel.android.redux.action.FetchMain;
import ru.ixravel.android.redux.action.FetchProducts;
import ru.ixravel.android.redux.action.SetFirstLaunch;
import ru.ixravel.android.redux.action.SetInformationUrl;
import ru.ixravel.android.redux.action.SetMainCategory;
import ru.ixravel.android.screens.Router;
import ru.ixravel.android.screens.about.AboutWebViewFragment;
import ru.ixravel.android.screens.filter.FilterParameters;
import ru.ixravel.android.screens.main.model.MainCategory;
import ru.ixravel.android.screens.product.view.ProductCardFragmentArguments;
import ru.ixravel.android.screens.profile.orders.OrderFragment;
import ru.ixravel.android.screens.video.VideoStreamFragment;
import ru.ixravel.android.utils.StringUtils;

/**
 * Routes incoming links from intents, push extras, resolved web URLs and attribution callbacks to
 * app screens. Network subscriptions are collected in compositeDisposable so that dispose()
 * cancels them.
 */
class DeepLinkController implements Disposable {
	private IxravelApi ixravelApi;
	private FirebaseAnalytics firebaseAnalytics;
	private Router router;
	private UserController userController;
	private final CompositeDisposable compositeDisposable;
	private String srcid;

	DeepLinkController(IxravelApi ixravelApi, FirebaseAnalytics firebaseAnalytics, Router router,
	                   UserController userController) {
		this.ixravelApi = ixravelApi;
		this.firebaseAnalytics = firebaseAnalytics;
		this.router = router;
		this.userController = userController;
		this.compositeDisposable = new CompositeDisposable();
	}

	/**
	 * The whole string is percent-decoded once, then every plus becomes a space. For example,
	 * "q=red+dress" yields "red dress", and a literal plus in the link is also lost.
	 */
	private Uri decodeUri(Uri uri) {
		String decodedURI = Uri.decode(uri.toString())
				.replace("%7\u0421", "|")
				.replace("+", " ")
				.replace("%2B", " ");

		return Uri.parse(decodedURI);
	}

	/**
	 * Routing depends only on the first path segment. Any exception, such as a non-numeric order
	 * id, is printed and swallowed, so a bad link leaves the current screen unchanged.
	 */
	public void deepLinking(Uri uri, boolean fromTransUrl) {
		try {
			uri = decodeUri(uri);

			List<String> path = uri.getPathSegments();

			// With no path, a showIn query switches the main category and refetches the main
			// content and looks without navigating. Otherwise the main screen opens.
			if (path.size() > 0) {
				switch (path.get(0)) {
					case "spl":
						// Reporting the sku values is fire-and-forget and does not delay
						// navigation.
						sendDeeplinkSkus(uri);
						if (path.size() < 2) {
							firebaseAnalytics.logEvent("from_search_main", null);
							router.to(Router.Screen.MAIN).navigate();
						} else {
							firebaseAnalytics.logEvent("from_search_product", null);
							String productId = path.get(1);
							router.to(Router.Screen.PRODUCT).withArguments(new ProductCardFragmentArguments(productId)).navigate();
						}
						break;
					case "product":
						router.to(Router.Screen.CATALOG).navigate();
						break;
					case "search":
						firebaseAnalytics.logEvent("from_search_listing", null);

						// A search link without category_facet has one built from the nc1..nc6
						// parameters before filtering.
						if (uri.getQueryParameter("category_facet") == null) {
							uri = changeToCategoryFacet(uri);
						}

						sendDeeplinkSkus(uri);

						Store.INSTANCE.dispatch(new FetchFiltersFeatureExplained());
						Store.INSTANCE.dispatch(new FetchProducts(new FilterParameters(null, uri)));
						router.to(Router.Screen.PRODUCTS).withAnimation(Router.Animation.SLIDE_FROM_RIGHT).navigate();
						break;

					case "catalog":
						// The joined path keeps the leading "catalog" segment, so
						// /catalog/women/shoes gives "catalog/women/shoes".
						StringBuilder builder = new StringBuilder("");

						for (int i = 0; i < path.size(); i++) {
							String segment = path.get(i);

							builder.append(segment);

							if (i < path.size() - 1) {
								builder.append("/");
							}
						}

						Store.INSTANCE.dispatch(new FetchFiltersFeatureExplained());
						Store.INSTANCE.dispatch(new FetchProducts(new FilterParameters(builder.toString(), uri)));
						router.to(Router.Screen.PRODUCTS).navigate();
						break;
					case "brands":
						router.navigateToBrandsScreen();
						break;
					case "basket":
					case "checkout":
						firebaseAnalytics.logEvent("from_search_basket", null);
						deepLinkBasket();
						break;
					case "account":
						if (path.size() > 1) {
							// An account sub-path not listed here navigates nowhere.
							switch (path.get(1)) {
								case "personal-data":
									// The account response is not read. The request only gates
									// navigation, and the auth check runs after it succeeds.
									compositeDisposable.add(ixravelApi.requestAccount(0, 45)
											.subscribe(response -> {
												if (userController.isAuth())
													router.to(Router.Screen.PERSONAL_INFORMATION)
															.withAnimation(Router.Animation.SLIDE_FROM_RIGHT).navigate();
												else {
													// The personal data screen is stored first so that
													// it is reopened after the user signs in.
													router.setScreenToReturnToAfterAuthentication(new Router.NavigableScreen(Router.Screen.PERSONAL_INFORMATION,
															Router.Screen.PERSONAL_INFORMATION, null));
													router.to(Router.Screen.IDENTIFICATION)
															.withAnimation(Router.Animation.SLIDE_FROM_RIGHT).navigate();
												}
											}, e -> {
												// Only API errors show a toast. Any other failure
												// ends silently with no navigation.
												if (e instanceof IxravelApiException)
													Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
											}));
									break;
								case "brands":
									deepLinkBrands();
									break;
								case "shop":
									router.to(Router.Screen.SHOPS).navigate();
									break;
								case "coupons":
									deepLinkCoupons();
									break;
								case "orderdetails":
									// For /account/orderdetails/123 the third segment is parsed as
									// order id 123.
									if (path.size() >= 3) {
										deepLinkOrder(Long.parseLong(path.get(2)));
									} else {
										deepLinkOrders();
									}
									break;
								case "orders":
									String orderId = uri.getQueryParameter("id");
									if (orderId != null)
										deepLinkOrder(Long.parseLong(orderId));
									else
										deepLinkOrders();
									break;
								case "help":
									router.to(Router.Screen.HELP_CENTER).navigate();
									break;
								case "favorites":
									deepLinkFavourites();
									break;
								case "personal-discount":
									compositeDisposable.add(ixravelApi.requestAccount(0, 45)
											.subscribe(response -> {
												if (userController.isAuth())
														router.to(Router.Screen.PERSONAL_DISCOUNT).navigate();
												else
													router.to(Router.Screen.PROFILE).navigate();
											}, e -> {
												if (e instanceof IxravelApiException)
													Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
											}));
									break;
							}
						} else {
							router.to(Router.Screen.PROFILE).navigate();
						}
						break;
					case "blog":
						router.to(Router.Screen.TILDA_BLOG).navigate();
						break;
					case "i":
						if (path.size() >= 2) {
							switch (path.get(1)) {
								case "policy":
								case "personal-data":
									showWebView(uri.toString());
									break;
								default:
									router.to(Router.Screen.MAIN).navigate();
							}
						} else {
							router.to(Router.Screen.MAIN).navigate();
						}
						break;
					case "info":
						if (path.size() >= 2) {
							switch (path.get(1)) {
								case "t":
									router.to(Router.Screen.SHOPS).navigate();
									break;
								default:
									// Transform url for web-view
									router.to(Router.Screen.ABOUT)
											.withArguments(new AboutWebViewFragment.AboutWebViewFragmentArguments(uri.buildUpon()
													.appendQueryParameter("webview", "true").build().toString(), "О нас")).navigate();
									break;
							}
						} else {
							router.to(Router.Screen.MAIN).navigate();
						}
						break;
					case "videoStream":
						String streamId = uri.getQueryParameter("streamId");
						if (streamId != null) {
							router.to(Router.Screen.VIDEO_STREAM).withArguments(new VideoStreamFragment.VideoStreamArguments(streamId)).navigate();
						} else {
							router.to(Router.Screen.MAIN).navigate();
						}
						break;
					default:
						firebaseAnalytics.logEvent("from_search_main", null);
						router.to(Router.Screen.MAIN).navigate();
						break;
				}

			} else {
				String showIn = uri.getQueryParameter("showIn");
				if (showIn != null) {
					MainCategory category = MainCategory.fromDeepLinkString(showIn);
					Store.INSTANCE.dispatch(new SetMainCategory(category));
					Store.INSTANCE.dispatch(new FetchMain());
					Store.INSTANCE.dispatch(new FetchLooks());
				} else {
					router.to(Router.Screen.MAIN).navigate();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts every repeated sku query value in one request. Links without sku send nothing, and a
	 * successful response is ignored.
	 */
	private void sendDeeplinkSkus(Uri uri) {
		List<String> productsFromUri = uri.getQueryParameters("sku");
		if (productsFromUri.size() != 0) {
			Disposable disposable = ixravelApi.requestPostSkus(productsFromUri)
					.subscribe(response -> {
					}, error -> {
						error.printStackTrace();
						Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
					});
			compositeDisposable.add(disposable);
		}
	}


	private void deepLinkOrders() {
		router.to(Router.Screen.ORDERS).navigate();
	}

	private void deepLinkBrands() {
		Disposable disposable = ixravelApi.requestAccount(0, 45)
				.subscribe(response -> {
					router.to(Router.Screen.BRANDS).navigate();
				}, e -> {
					if (e instanceof IxravelApiException)
						Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
				});
		compositeDisposable.add(disposable);
	}

	private void deepLinkCoupons() {
		Disposable disposable = ixravelApi.requestAccount(0, 45)
				.subscribe(response -> {
					if (userController.isAuth())
						router.to(Router.Screen.COUPONS).navigate();
					else
						router.to(Router.Screen.IDENTIFICATION).navigate();
				}, e -> {
					if (e instanceof IxravelApiException)
						Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
				});
		compositeDisposable.add(disposable);
	}

	private void deepLinkFavourites() {
		Disposable disposable = ixravelApi.requestAccount(0, 45)
				.subscribe(response -> {
					router.to(Router.Screen.FAVORITES).navigate();
				}, e -> {
					if (e instanceof IxravelApiException)
						Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
				});
		compositeDisposable.add(disposable);
	}

	private void deepLinkOrder(long orderId) {
		router
				.to(Router.Screen.ORDER)
				.withArguments(new OrderFragment.OrderFragmentArguments(orderId))
				.navigate();
	}

	/**
	 * Joins nc1..nc6 with "|" and stops at the first missing level. For example, nc1=a, nc2=b,
	 * nc4=d gives "a|b". Without nc1 an empty category_facet is still appended to the existing
	 * query.
	 */
	private Uri changeToCategoryFacet(Uri uri) {
		String nc1, nc2, nc3, nc4, nc5, nc6, categoryFacet;
		nc1 = uri.getQueryParameter("nc1");
		nc2 = uri.getQueryParameter("nc2");
		nc3 = uri.getQueryParameter("nc3");
		nc4 = uri.getQueryParameter("nc4");
		nc5 = uri.getQueryParameter("nc5");
		nc6 = uri.getQueryParameter("nc6");

		categoryFacet = "";

		if (nc1 != null) {
			categoryFacet += nc1;
			if (nc2 != null) {
				categoryFacet += "|" + nc2;
				if (nc3 != null) {
					categoryFacet += "|" + nc3;
					if (nc4 != null) {
						categoryFacet += "|" + nc4;
						if (nc5 != null) {
							categoryFacet += "|" + nc5;
							if (nc6 != null) {
								categoryFacet += "|" + nc6;
							}
						}
					}
				}
			}
		}

		Uri.Builder builder = uri.buildUpon();
		builder.appendQueryParameter("category_facet", categoryFacet);

		return builder.build();

	}

	private void deepLinkBasket() {
		router.navigateToCart();
	}

	private void showWebView(String url) {
		Store.INSTANCE.dispatch(new SetInformationUrl(url));
		router.to(Router.Screen.INFORMATION).withAnimation(Router.Animation.SLIDE_FROM_RIGHT).navigate();
	}

	@Override
	public void dispose() {
		compositeDisposable.dispose();
	}

	@Override
	public boolean isDisposed() {
		return compositeDisposable.isDisposed();
	}

	/**
	 * Returns true only when deepLinking ran synchronously. An http(s) link is resolved
	 * asynchronously through transformUrl and returns false, as does a link with an empty path.
	 */
	public boolean handleDeeplink(Intent intent) {
		boolean handled = false;
		Bundle extras = intent.getExtras();
		Uri deepLink = intent.getData();
		if (extras == null) {
			if (deepLink != null && !(deepLink.getScheme().equals("http") || deepLink.getScheme().equals("https"))) {
				if (!StringUtils.isNullOrEmpty(deepLink.getPath())) {
					deepLinking(deepLink, false);
					handled = true;
				}
			} else {
				if (deepLink != null && (deepLink.getScheme().equals("http") || deepLink.getScheme().equals("https"))) {
					transformUrl(deepLink);
				}
			}
		} else {
			// A push "link" extra takes precedence over the intent data, and it is logged to
			// analytics before routing.
			final String uri = extras.getString("link");
			if (uri != null) {
				deepLink = Uri.parse(uri);
				sendProductsListFromPush(deepLink);
				if (deepLink != null && !StringUtils.isNullOrEmpty(deepLink.getPath())) {
						deepLinking(deepLink, false);
					handled = true;
				}
			} else if (deepLink != null && (deepLink.getScheme().equals("http") || deepLink.getScheme().equals("https"))) {
				transformUrl(deepLink);
			} else if (deepLink != null && !(deepLink.getScheme().equals("http") || deepLink.getScheme().equals("https"))) {
				if (!StringUtils.isNullOrEmpty(deepLink.getPath())) {
					deepLinking(deepLink, false);
					handled = true;
				}
			}
		}
		return handled;
	}

	/**
	 * srcid is stored before the request, so getSrcid() reflects the latest web link even if
	 * resolving it fails.
	 */
	private void transformUrl(Uri url) {
		srcid = url.getQueryParameter("srcid");

		compositeDisposable.add(ixravelApi.requestTransformUrl(url.toString())
				.subscribe(
						(TransformUrlResponse response) -> deepLinking(Uri.parse(response.getUrl()), true),
						e -> e.printStackTrace()
				));

	}

	public String getSrcid() {
		return srcid;
	}


	// Отмечает в аналитике открытие списка товаров из пуша
	private void sendProductsListFromPush(Uri uri) {
		Bundle b = new Bundle();
		b.putString("Откуда", "Пуш");
		firebaseAnalytics.logEvent("view_item_list", b);
	}

	/**
	 * af_dp is followed only on the first launch. Either callback clears that flag afterwards, so
	 * later attribution data never routes.
	 */
	private AppsFlyerConversionListener appsFlyerConversionListener = new AppsFlyerConversionListener() {

		@Override
		public void onConversionDataSuccess(Map<String, Object> conversionData) {
			if (Store.INSTANCE.getState().getFirstLaunch()) {
				if (conversionData.containsKey("af_dp")) {
					Uri uri = Uri.parse((String) conversionData.get("af_dp"));
					deepLinking(uri,false);
				}
			}
			Store.INSTANCE.dispatch(new SetFirstLaunch(false));
			// A missing key sets the user property to null.
			firebaseAnalytics.setUserProperty("campaign",(String) conversionData.get("campaign"));
			firebaseAnalytics.setUserProperty("media_source",(String) conversionData.get("media_source"));
		}

		@Override
		public void onConversionDataFail(String s) {
		}

		@Override
		public void onAppOpenAttribution(Map<String, String> attributionData) {
			if (Store.INSTANCE.getState().getFirstLaunch()) {
				if (attributionData.containsKey("af_dp")) {
					Uri uri = Uri.parse(attributionData.get("af_dp"));
					deepLinking(uri,false);
				}
			}
			Store.INSTANCE.dispatch(new SetFirstLaunch(false));
		}

		@Override
		public void onAttributionFailure(String s) {
		}
	};

	public AppsFlyerConversionListener getAppsFlyerConversionListener() {
		return appsFlyerConversionListener;
	}

	private Context getApplicationContext() {
		return null;
	}

}
