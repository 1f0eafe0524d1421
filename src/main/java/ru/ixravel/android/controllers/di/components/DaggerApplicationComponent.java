/*
 * Builds and holds the app's object graph. A Builder takes the one required ApplicationModule, the
 * private constructor runs initialize once, and initialize wires every provider field in
 * dependency order. Most providers are wrapped in DoubleCheck, so each such object is created on
 * its first get() and reused for the component's lifetime. Presenters, BrandsViewModel,
 * RateAppViewModel, FavoritesViewController and ReviewProductsViewController are built afresh on
 * each request. The accessor methods hand out these objects, and the inject methods fill fields of
 * fragments and a worker through their MembersInjector helpers, drawing on the same shared
 * instances.
 */
package ru.ixravel.android.controllers.di.components;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.net.CookieManager;

import javax.inject.Provider;

import ru.ixravel.android.AndroidApplication;
import ru.ixravel.android.controllers.di.modules.ApplicationModule;
import ru.ixravel.android.controllers.di.modules.ApplicationModule_ProvideABServiceFactory;
import ru.ixravel.android.controllers.di.modules.ApplicationModule_ProvideAnalyticServiceFactory;
import ru.ixravel.android.controllers.di.modules.ApplicationModule_ProvideAndroidApplicationFactory;
import ru.ixravel.android.controllers.di.modules.ApplicationModule_ProvideBrandsServiceFactory;
import ru.ixravel.android.controllers.di.modules.ApplicationModule_ProvideCartServiceFactory;
import ru.ixravel.android.controllers.di.modules.ApplicationModule_ProvideClientGeolocFactory;
import ru.ixravel.android.controllers.di.modules.ApplicationModule_ProvideClientSpecFactory;
import ru.ixravel.android.controllers.di.modules.ApplicationModule_ProvideConfigFactory;
import ru.ixravel.android.controllers.di.modules.ApplicationModule_ProvideContextFactory;
import ru.ixravel.android.controllers.di.modules.ApplicationModule_ProvideCookieManagerFactory;
import ru.ixravel.android.controllers.di.modules.ApplicationModule_ProvideDadataApiFactory;
import ru.ixravel.android.controllers.di.modules.ApplicationModule_ProvideDelayRatingUseCaseFactory;
import ru.ixravel.android.controllers.di.modules.ApplicationModule_ProvideGoogleAnalyticsFactory;
import ru.ixravel.android.controllers.di.modules.ApplicationModule_ProvideGsonFactory;
import ru.ixravel.android.controllers.di.modules.ApplicationModule_ProvideIxravelApiFactory;
import ru.ixravel.android.controllers.di.modules.ApplicationModule_ProvidePostFeedbackUseCaseFactory;
import ru.ixravel.android.controllers.di.modules.ApplicationModule_ProvidePostRatingUseCaseFactory;
import ru.ixravel.android.controllers.di.modules.ApplicationModule_ProvideProductServiceFactory;
import ru.ixravel.android.controllers.di.modules.ApplicationModule_ProvideProductsManagerFactory;
import ru.ixravel.android.controllers.di.modules.ApplicationModule_ProvideRequestBrandsUseCaseFactory;
import ru.ixravel.android.controllers.di.modules.ApplicationModule_ProvideShopsServiceFactory;
import ru.ixravel.android.controllers.di.modules.ApplicationModule_ProvideSupportServiceFactory;
import ru.ixravel.android.controllers.di.modules.ApplicationModule_ProvideSystemServiceFactory;
import ru.ixravel.android.controllers.di.modules.ApplicationModule_ProvideTardisServiceFactory;
import ru.ixravel.android.controllers.di.modules.ApplicationModule_ProvideTrackerFactory;
import ru.ixravel.android.controllers.di.modules.ApplicationModule_ProvideUserControllerFactory;
import ru.ixravel.android.controllers.di.modules.ApplicationModule_ProvideUserServiceFactory;
import ru.ixravel.android.controllers.user.interfaces.UserController;
import ru.ixravel.android.data.Config;
import ru.ixravel.android.network.ClientGeoloc;
import ru.ixravel.android.network.ClientSpec;
import ru.ixravel.android.network.dadata.DadataApi;
import ru.ixravel.android.network.dadata.DadataApiRetrofit;
import ru.ixravel.android.network.dadata.DadataApiRetrofit_Factory;
import ru.ixravel.android.network.ixravel.IxravelApi;
import ru.ixravel.android.network.ixravel.IxravelApiRetrofit_Factory;
import ru.ixravel.android.screens.BottomNavigationViewController;
import ru.ixravel.android.screens.catalog.CatalogCategoryFragment;
import ru.ixravel.android.screens.catalog.CatalogCategoryFragment_MembersInjector;
import ru.ixravel.android.screens.catalog.CatalogFragment;
import ru.ixravel.android.screens.catalog.CatalogFragment_MembersInjector;
import ru.ixravel.android.screens.catalog.CatalogSubcategoryFragment;
import ru.ixravel.android.screens.catalog.CatalogSubcategoryFragment_MembersInjector;
import ru.ixravel.android.screens.catalog.CatalogViewController_Factory;
import ru.ixravel.android.screens.filter.FiltersFragment;
import ru.ixravel.android.screens.filter.category.CategoryFilterFragment;
import ru.ixravel.android.screens.filter.simple.FilterFragment;
import ru.ixravel.android.screens.looks.LookFragment;
import ru.ixravel.android.screens.looks.LookFragment_MembersInjector;
import ru.ixravel.android.screens.looks.LookProductViewHolder;
import ru.ixravel.android.screens.looks.LooksFragment;
import ru.ixravel.android.screens.looks.LooksFragment_MembersInjector;
import ru.ixravel.android.screens.looks.LooksViewController_Factory;
import ru.ixravel.android.screens.main.brands.BrandsFragment;
import ru.ixravel.android.screens.main.brands.BrandsFragment_MembersInjector;
import ru.ixravel.android.screens.main.brands.BrandsViewModel;
import ru.ixravel.android.screens.main.main.MainFragment;
import ru.ixravel.android.screens.main.main.MainFragment_MembersInjector;
import ru.ixravel.android.screens.main.main.ProductViewHolder;
import ru.ixravel.android.screens.main.rate.RateAppFragment;
import ru.ixravel.android.screens.main.rate.RateAppFragment_MembersInjector;
import ru.ixravel.android.screens.main.rate.RateAppViewModel;
import ru.ixravel.android.screens.main.tilda.TildaArticleFragment;
import ru.ixravel.android.screens.main.tilda.TildaBlogFragment;
import ru.ixravel.android.screens.main.usecases.DelayRatingInteractor_Factory;
import ru.ixravel.android.screens.main.usecases.DelayRatingUseCase;
import ru.ixravel.android.screens.main.usecases.PostFeedbackInteractor_Factory;
import ru.ixravel.android.screens.main.usecases.PostFeedbackUseCase;
import ru.ixravel.android.screens.main.usecases.PostRatingInteractor_Factory;
import ru.ixravel.android.screens.main.usecases.PostRatingUseCase;
import ru.ixravel.android.screens.main.usecases.RequestBrandsInteractor;
import ru.ixravel.android.screens.main.usecases.RequestBrandsInteractor_Factory;
import ru.ixravel.android.screens.main.usecases.RequestBrandsUseCase;
import ru.ixravel.android.screens.ordering.CouponsFragment;
import ru.ixravel.android.screens.ordering.CouponsFragment_MembersInjector;
import ru.ixravel.android.screens.ordering.CouponsViewController_Factory;
import ru.ixravel.android.screens.ordering.CreateCouponDialogFragment;
import ru.ixravel.android.screens.ordering.CreateCouponDialogFragment_MembersInjector;
import ru.ixravel.android.screens.ordering.SmsConfirmPhoneDialogFragment;
import ru.ixravel.android.screens.ordering.SmsConfirmPhoneDialogFragment_MembersInjector;
import ru.ixravel.android.screens.ordering.confirmation.ConfirmationFragment;
import ru.ixravel.android.screens.ordering.confirmation.ConfirmationFragment_MembersInjector;
import ru.ixravel.android.screens.ordering.confirmation.ConfirmationViewController;
import ru.ixravel.android.screens.ordering.confirmation.ConfirmationViewController_Factory;
import ru.ixravel.android.screens.ordering.deliveryaddresses.CreateDeliveryAddressFragment;
import ru.ixravel.android.screens.ordering.deliveryaddresses.CreateDeliveryAddressFragment_MembersInjector;
import ru.ixravel.android.screens.ordering.deliveryaddresses.CreateDeliveryAddressViewController_Factory;
import ru.ixravel.android.screens.ordering.deliveryaddresses.DeliveryAddressesFragment;
import ru.ixravel.android.screens.ordering.deliveryaddresses.DeliveryAddressesFragment_MembersInjector;
import ru.ixravel.android.screens.ordering.deliveryaddresses.DeliveryAddressesViewModel;
import ru.ixravel.android.screens.ordering.deliveryaddresses.DeliveryAddressesViewModel_Factory;
import ru.ixravel.android.screens.ordering.pickuppoints.PickupPointTypesFragment;
import ru.ixravel.android.screens.ordering.pickuppoints.PickupPointTypesFragment_MembersInjector;
import ru.ixravel.android.screens.ordering.pickuppoints.PickupPointsFragment;
import ru.ixravel.android.screens.ordering.pickuppoints.PickupPointsFragment_MembersInjector;
import ru.ixravel.android.screens.ordering.pickuppoints.PickupPointsViewController;
import ru.ixravel.android.screens.ordering.pickuppoints.PickupPointsViewController_Factory;
import ru.ixravel.android.screens.product.presenter.ChangeDeliveryCityPresenter;
import ru.ixravel.android.screens.product.presenter.FullscreenProductImagesPresenter;
import ru.ixravel.android.screens.product.presenter.FullscreenProductVideoPresenter;
import ru.ixravel.android.screens.product.presenter.ProductCardPresenter;
import ru.ixravel.android.screens.product.presenter.ProductCardPresenter_Factory;
import ru.ixravel.android.screens.product.presenter.ProductPanoramaPresenter;
import ru.ixravel.android.screens.product.view.differentcolors.DifferentColorsForProductFragment;
import ru.ixravel.android.screens.product.view.differentcolors.DifferentColorsForProductFragment_MembersInjector;
import ru.ixravel.android.screens.product.view.differentcolors.DifferentColorsForProductViewController;
import ru.ixravel.android.screens.product.view.differentcolors.DifferentColorsForProductViewController_Factory;
import ru.ixravel.android.screens.product.view.tardis.TardisDressingRoomFragment;
import ru.ixravel.android.screens.product.view.tardis.TardisDressingRoomFragment_MembersInjector;
import ru.ixravel.android.screens.product.view.tardis.TardisSizePageFragment;
import ru.ixravel.android.screens.product.view.tardis.TardisSizePageFragment_MembersInjector;
import ru.ixravel.android.screens.product.view.tardis.TardisSizesFragment;
import ru.ixravel.android.screens.product.view.tardis.TardisSizesFragment_MembersInjector;
import ru.ixravel.android.screens.product.view.tardis.TardisViewController;
import ru.ixravel.android.screens.product.view.tardis.TardisViewController_Factory;
import ru.ixravel.android.screens.products.BrandDescriptionFragment;
import ru.ixravel.android.screens.products.data.ProductsManager;
import ru.ixravel.android.screens.profile.brands.presenter.SearchBrandsPresenter;
import ru.ixravel.android.screens.profile.brands.presenter.SubscribedBrandsPresenter;
import ru.ixravel.android.screens.profile.favorites.FavoritesPageFragment;
import ru.ixravel.android.screens.profile.favorites.FavoritesPageFragment_MembersInjector;
import ru.ixravel.android.screens.profile.favorites.FavoritesViewController;
import ru.ixravel.android.screens.profile.favorites.FavoritesViewController_Factory;
import ru.ixravel.android.screens.profile.mail.NotificationsFragment;
import ru.ixravel.android.screens.profile.referral.ReferralFragment;
import ru.ixravel.android.screens.profile.referral.ReferralFragment_MembersInjector;
import ru.ixravel.android.screens.profile.referral.ReferralViewController;
import ru.ixravel.android.screens.profile.referral.ReferralViewController_Factory;
import ru.ixravel.android.screens.profile.shops.ShopsPresenter;
import ru.ixravel.android.screens.profile.shops.shop.ShopPresenter;
import ru.ixravel.android.screens.reviews.ReviewProductsFragment;
import ru.ixravel.android.screens.reviews.ReviewProductsFragment_MembersInjector;
import ru.ixravel.android.screens.reviews.ReviewProductsViewController_Factory;
import ru.ixravel.android.screens.reviews.ReviewsPresenter;
import ru.ixravel.android.screens.reviews.leavereview.LeaveReviewPresenter;
import ru.ixravel.android.screens.support.ContactSupportOptionsPresenter;
import ru.ixravel.android.screens.support.ContactSupportPresenter;
import ru.ixravel.android.service.ABService;
import ru.ixravel.android.service.AnalyticService;
import ru.ixravel.android.service.BrandsService;
import ru.ixravel.android.service.BrandsServiceImpl;
import ru.ixravel.android.service.BrandsServiceImpl_Factory;
import ru.ixravel.android.service.CartService;
import ru.ixravel.android.service.CartServiceImpl;
import ru.ixravel.android.service.CartServiceImpl_Factory;
import ru.ixravel.android.service.PeriodicLocationReportWorker;
import ru.ixravel.android.service.PeriodicLocationReportWorker_MembersInjector;
import ru.ixravel.android.service.ProductService;
import ru.ixravel.android.service.ProductServiceImpl;
import ru.ixravel.android.service.ProductServiceImpl_Factory;
import ru.ixravel.android.service.ShopsService;
import ru.ixravel.android.service.SupportService;
import ru.ixravel.android.service.SystemService;
import ru.ixravel.android.service.TardisService;
import ru.ixravel.android.service.UserService;
import ru.ixravel.android.service.UserServiceImpl;
import ru.ixravel.android.service.UserServiceImpl_Factory;

/**
 * Implements ApplicationComponent and can only be created through builder(). Each component owns
 * its own memoized objects. If build() is called twice, the result is two separate graphs: for
 * example, two IxravelApi instances and two CartService instances that share no state with each
 * other.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Memoized Context taken from the module. It is the root dependency for Config, CookieManager
   * and GoogleAnalytics, so it is assigned first in initialize.
   */
  private Provider<Context> provideContextProvider;

  private Provider<Config> provideConfigProvider;

  /**
   * Built from Config. It is in turn the only input of DadataApiRetrofit, which links user state
   * to the DadataApi used by UserServiceImpl.
   */
  private Provider<UserController> provideUserControllerProvider;

  private Provider<CookieManager> provideCookieManagerProvider;

  private Provider<GoogleAnalytics> provideGoogleAnalyticsProvider;

  /**
   * Built from the memoized GoogleAnalytics. The first tracker() call therefore creates both
   * objects, in the order Context, GoogleAnalytics, Tracker.
   */
  private Provider<Tracker> provideTrackerProvider;

  private Provider<Gson> provideGsonProvider;

  /**
   * Together with Gson, feeds ClientSpec; nothing else in this class reads it.
   */
  private Provider<AndroidApplication> provideAndroidApplicationProvider;

  private Provider<ClientSpec> provideClientSpecProvider;

  private Provider<ClientGeoloc> provideClientGeolocProvider;

  private Provider<ProductsManager> provideProductsManagerProvider;

  /**
   * Shared network entry point. The four service implementations, CouponsViewController,
   * ReferralViewController, FavoritesViewController, SearchBrandsPresenter,
   * SmsConfirmPhoneDialogFragment and PeriodicLocationReportWorker all receive the instance held
   * here.
   */
  private Provider<IxravelApi> provideIxravelApiProvider;

  private Provider<BrandsService> provideBrandsServiceProvider;

  private Provider<AnalyticService> provideAnalyticServiceProvider;

  private Provider<TardisService> provideTardisServiceProvider;

  private Provider<ProductService> provideProductServiceProvider;

  /**
   * Not wrapped in DoubleCheck, so every get() on it runs its factory again. Its only use in this
   * class is as input to the memoized provideDadataApiProvider.
   */
  private Provider<DadataApiRetrofit> dadataApiRetrofitProvider;

  private Provider<DadataApi> provideDadataApiProvider;

  private Provider<UserService> provideUserServiceProvider;

  private Provider<CartService> provideCartServiceProvider;

  private Provider<SystemService> provideSystemServiceProvider;

  /**
   * Memoized and handed to ProductCardPresenter and to the three tardis fragments. A selection
   * made on one of those screens lives in the same object that the others read.
   */
  private Provider<TardisViewController> tardisViewControllerProvider;

  private Provider<ABService> provideABServiceProvider;

  private Provider<SupportService> provideSupportServiceProvider;

  private Provider<ShopsService> provideShopsServiceProvider;

  /**
   * Unwrapped interactor factory, reached here only through the memoized
   * provideRequestBrandsUseCaseProvider.
   */
  private Provider<RequestBrandsInteractor> requestBrandsInteractorProvider;

  private Provider<RequestBrandsUseCase> provideRequestBrandsUseCaseProvider;

  private Provider<DelayRatingUseCase> provideDelayRatingUseCaseProvider;

  private Provider<PostRatingUseCase> providePostRatingUseCaseProvider;

  private Provider<PostFeedbackUseCase> providePostFeedbackUseCaseProvider;

  private Provider<ConfirmationViewController> confirmationViewControllerProvider;

  /**
   * One instance is injected into both PickupPointsFragment and PickupPointTypesFragment, so the
   * two screens work on the same controller.
   */
  private Provider<PickupPointsViewController> pickupPointsViewControllerProvider;

  private Provider<DeliveryAddressesViewModel> deliveryAddressesViewModelProvider;

  /**
   * This field and three others below are declared with the raw Provider type. Their get() returns
   * Object, and the compiler does not check that the injected value matches what the fragment
   * expects.
   */
  private Provider createDeliveryAddressViewControllerProvider;

  private Provider couponsViewControllerProvider;

  private Provider looksViewControllerProvider;

  private Provider<DifferentColorsForProductViewController> differentColorsForProductViewControllerProvider;

  private Provider catalogViewControllerProvider;

  /**
   * This and the next three Impl providers are unwrapped factories. Each is used only as the input
   * of a memoized provide*Service provider, which keeps a single service per component.
   */
  private Provider<ProductServiceImpl> productServiceImplProvider;

  private Provider<UserServiceImpl> userServiceImplProvider;

  private Provider<CartServiceImpl> cartServiceImplProvider;

  private Provider<BrandsServiceImpl> brandsServiceImplProvider;

  private Provider<ReferralViewController> referralViewControllerProvider;

  /**
   * Private, so the only caller is Builder.build(), which has already rejected a missing module.
   * All wiring finishes here, before any accessor or inject method can run.
   */
  private DaggerApplicationComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Returns an empty Builder. build() throws until applicationModule(...) has been given a
   * non-null module.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Constructs a new BrandsViewModel on each call around the memoized RequestBrandsUseCase. Two
   * BrandsFragment injections get two view models that share one use case.
   */
  private BrandsViewModel getBrandsViewModel() {
    return new BrandsViewModel(provideRequestBrandsUseCaseProvider.get());
  }

  /**
   * Constructs a new RateAppViewModel per injection. Its three rating use cases and the
   * AnalyticService are the component-wide memoized instances, so any state held in them outlives
   * a single RateAppFragment.
   */
  private RateAppViewModel getRateAppViewModel() {
    return new RateAppViewModel(
        provideDelayRatingUseCaseProvider.get(),
        providePostRatingUseCaseProvider.get(),
        providePostFeedbackUseCaseProvider.get(),
        provideAnalyticServiceProvider.get());
  }

  /**
   * Calls the static constructor helper directly instead of going through a Provider field, so no
   * instance of the controller is kept by the component.
   */
  private FavoritesViewController getFavoritesViewController() {
    return FavoritesViewController_Factory.newFavoritesViewController(provideIxravelApiProvider.get());
  }

  /**
   * Assignment order is a rule here. Each factory captures the Provider references passed to
   * create(), so if a field were read before its own assignment, the factory would hold null and
   * fail on its first get(). Only factory and DoubleCheck wrapper objects are made here; each
   * service is built on the first get() of its provider. The unchecked suppression covers the raw
   * Provider casts further down.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Assigned first because Config, CookieManager and GoogleAnalytics all take this provider as
    // input.
    this.provideContextProvider =
        DoubleCheck.provider(ApplicationModule_ProvideContextFactory.create(builder.applicationModule));

    // Needs provideContextProvider, and must come before UserController, which is built from
    // Config.
    this.provideConfigProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideConfigFactory.create(
                builder.applicationModule, provideContextProvider));

    // Must precede dadataApiRetrofitProvider, which captures this provider.
    this.provideUserControllerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideUserControllerFactory.create(
                builder.applicationModule, provideConfigProvider));

    // Depends only on Context. It is exposed through cookieManager() and is not passed to any
    // other factory in this class.
    this.provideCookieManagerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideCookieManagerFactory.create(
                builder.applicationModule, provideContextProvider));

    // Must precede provideTrackerProvider, which is built from it.
    this.provideGoogleAnalyticsProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideGoogleAnalyticsFactory.create(
                builder.applicationModule, provideContextProvider));

    // Built from GoogleAnalytics, not directly from Context.
    this.provideTrackerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideTrackerFactory.create(
                builder.applicationModule, provideGoogleAnalyticsProvider));

    // Has no input besides the module, but must be assigned before ClientSpec, ClientGeoloc and
    // ProductsManager, which all capture it.
    this.provideGsonProvider =
        DoubleCheck.provider(ApplicationModule_ProvideGsonFactory.create(builder.applicationModule));

    // Assigned before ClientSpec, whose factory needs both this provider and Gson.
    this.provideAndroidApplicationProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideAndroidApplicationFactory.create(builder.applicationModule));

    // Combines the AndroidApplication and Gson providers; both fields are already set by this
    // point.
    this.provideClientSpecProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideClientSpecFactory.create(
                builder.applicationModule, provideAndroidApplicationProvider, provideGsonProvider));

    // Needs only Gson from the graph.
    this.provideClientGeolocProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideClientGeolocFactory.create(
                builder.applicationModule, provideGsonProvider));

    // Needs only Gson. It is exposed through productsManager() and is not injected anywhere else
    // in this class.
    this.provideProductsManagerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideProductsManagerFactory.create(
                builder.applicationModule, provideGsonProvider));

    // The Retrofit factory is not memoized by itself, but it is only reached through this
    // DoubleCheck. In practice a single IxravelApi exists per component.
    this.provideIxravelApiProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideIxravelApiFactory.create(
                builder.applicationModule, IxravelApiRetrofit_Factory.create()));

    // Captures the memoized IxravelApi, so the implementation receives the shared API instance
    // rather than a new one.
    this.brandsServiceImplProvider =
        BrandsServiceImpl_Factory.create(provideIxravelApiProvider);

    // Wrapping here is what makes BrandsService a single per-component object, even though its
    // impl factory is unwrapped. SearchBrandsPresenter, SubscribedBrandsPresenter,
    // ProductCardPresenter, the catalog controller and RequestBrandsInteractor all read it.
    this.provideBrandsServiceProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideBrandsServiceFactory.create(
                builder.applicationModule, brandsServiceImplProvider));

    // Takes no graph input. It must still be assigned before the confirmation, looks and catalog
    // controllers, which capture it.
    this.provideAnalyticServiceProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideAnalyticServiceFactory.create(builder.applicationModule));

    // Must precede productServiceImplProvider, which needs it.
    this.provideTardisServiceProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideTardisServiceFactory.create(builder.applicationModule));

    // Needs both IxravelApi and TardisService, so it sits after both assignments.
    this.productServiceImplProvider =
        ProductServiceImpl_Factory.create(provideIxravelApiProvider, provideTardisServiceProvider);

    // The memoized ProductService is read by TardisViewController, the looks, colours and catalog
    // controllers, and several presenters.
    this.provideProductServiceProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideProductServiceFactory.create(
                builder.applicationModule, productServiceImplProvider));

    // Captures the UserController provider assigned near the top of this method.
    this.dadataApiRetrofitProvider =
        DadataApiRetrofit_Factory.create(provideUserControllerProvider);

    // Memoizes DadataApi. This must happen before userServiceImplProvider captures it.
    this.provideDadataApiProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideDadataApiFactory.create(
                builder.applicationModule, dadataApiRetrofitProvider));

    // Needs both IxravelApi and DadataApi, so it must follow both assignments above.
    this.userServiceImplProvider =
        UserServiceImpl_Factory.create(provideIxravelApiProvider, provideDadataApiProvider);

    this.provideUserServiceProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideUserServiceFactory.create(
                builder.applicationModule, userServiceImplProvider));

    // Like the brands and product impls, depends only on already-assigned providers, here the
    // shared IxravelApi.
    this.cartServiceImplProvider =
        CartServiceImpl_Factory.create(provideIxravelApiProvider);

    // The memoized CartService is shared by the tardis, confirmation, coupons and looks
    // controllers and by ProductCardPresenter. A cart change made through one of them is seen by
    // the others.
    this.provideCartServiceProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideCartServiceFactory.create(
                builder.applicationModule, cartServiceImplProvider));

    // Takes only the module. It must precede ConfirmationViewController, which captures it.
    this.provideSystemServiceProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideSystemServiceFactory.create(builder.applicationModule));

    // Needs the product, user and cart service providers, all assigned above. Because of
    // DoubleCheck, one controller serves every tardis screen and ProductCardPresenter.
    this.tardisViewControllerProvider =
        DoubleCheck.provider(
            TardisViewController_Factory.create(
                provideProductServiceProvider, provideUserServiceProvider, provideCartServiceProvider));

    // Read directly by MainFragment, ConfirmationFragment, CatalogFragment and
    // ProductCardPresenter, and exposed through abService().
    this.provideABServiceProvider =
        DoubleCheck.provider(ApplicationModule_ProvideABServiceFactory.create(builder.applicationModule));

    this.provideSupportServiceProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideSupportServiceFactory.create(builder.applicationModule));

    this.provideShopsServiceProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideShopsServiceFactory.create(builder.applicationModule));

    // Captures the memoized BrandsService. The interactor itself is reached only through the
    // use-case provider below.
    this.requestBrandsInteractorProvider =
        RequestBrandsInteractor_Factory.create(provideBrandsServiceProvider);

    this.provideRequestBrandsUseCaseProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideRequestBrandsUseCaseFactory.create(
                builder.applicationModule, requestBrandsInteractorProvider));

    // DelayRatingInteractor_Factory.create() takes no arguments, so the interactor needs nothing
    // from the graph. The rating and feedback use cases below follow the same pattern.
    this.provideDelayRatingUseCaseProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideDelayRatingUseCaseFactory.create(
                builder.applicationModule, DelayRatingInteractor_Factory.create()));

    this.providePostRatingUseCaseProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvidePostRatingUseCaseFactory.create(
                builder.applicationModule, PostRatingInteractor_Factory.create()));

    this.providePostFeedbackUseCaseProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvidePostFeedbackUseCaseFactory.create(
                builder.applicationModule, PostFeedbackInteractor_Factory.create()));

    // Takes four service providers, the last being SystemService, which is why this comes after
    // it. Memoized, so every ConfirmationFragment gets the same controller.
    this.confirmationViewControllerProvider =
        DoubleCheck.provider(
            ConfirmationViewController_Factory.create(
                provideCartServiceProvider,
                provideAnalyticServiceProvider,
                provideUserServiceProvider,
                provideSystemServiceProvider));

    // No dependencies, memoized. PickupPointsFragment and PickupPointTypesFragment both receive
    // this instance.
    this.pickupPointsViewControllerProvider =
        DoubleCheck.provider(PickupPointsViewController_Factory.create());

    // No dependencies, but memoized. Any state in the view model survives a
    // DeliveryAddressesFragment being recreated, for as long as the component lives.
    this.deliveryAddressesViewModelProvider =
        DoubleCheck.provider(DeliveryAddressesViewModel_Factory.create());

    // The typed factory is cast to a raw Provider before wrapping, which is what the raw field
    // type and the unchecked suppression accommodate.
    this.createDeliveryAddressViewControllerProvider =
        DoubleCheck.provider(
            (Provider) CreateDeliveryAddressViewController_Factory.create(provideUserServiceProvider));

    // Raw-typed like the one above. One instance is shared by CouponsFragment and
    // CreateCouponDialogFragment, so a coupon created in the dialog is handled by the same
    // controller the list screen uses.
    this.couponsViewControllerProvider =
        DoubleCheck.provider(
            (Provider)
                CouponsViewController_Factory.create(
                    provideCartServiceProvider, provideIxravelApiProvider));

    // Memoized, so LooksFragment and LookFragment receive the same controller.
    this.looksViewControllerProvider =
        DoubleCheck.provider(
            LooksViewController_Factory.create(
                provideProductServiceProvider,
                provideCartServiceProvider,
                provideAnalyticServiceProvider));

    // Needs only ProductService; one controller per component.
    this.differentColorsForProductViewControllerProvider =
        DoubleCheck.provider(
            DifferentColorsForProductViewController_Factory.create(provideProductServiceProvider));

    // Shared by CatalogFragment, CatalogCategoryFragment and CatalogSubcategoryFragment. Moving
    // between catalog levels keeps one controller and its state.
    this.catalogViewControllerProvider =
        DoubleCheck.provider(
            CatalogViewController_Factory.create(
                provideProductServiceProvider,
                provideBrandsServiceProvider,
                provideAnalyticServiceProvider));

    // Last assignment, since it depends on IxravelApi only; its position among the later entries
    // does not matter.
    this.referralViewControllerProvider =
        DoubleCheck.provider(ReferralViewController_Factory.create(provideIxravelApiProvider));
  }

  /**
   * This accessor and the ones up to productsManager() each return the component's single memoized
   * instance. Two calls to config() give the same Config.
   */
  @Override
  public Context context() {
    return provideContextProvider.get();
  }

  @Override
  public Config config() {
    return provideConfigProvider.get();
  }

  @Override
  public UserController userController() {
    return provideUserControllerProvider.get();
  }

  @Override
  public CookieManager cookieManager() {
    return provideCookieManagerProvider.get();
  }

  @Override
  public Tracker tracker() {
    return provideTrackerProvider.get();
  }

  @Override
  public Gson gson() {
    return provideGsonProvider.get();
  }

  @Override
  public ClientSpec clientSpec() {
    return provideClientSpecProvider.get();
  }

  @Override
  public ClientGeoloc clientGeoloc() {
    return provideClientGeolocProvider.get();
  }

  @Override
  public ProductsManager productsManager() {
    return provideProductsManagerProvider.get();
  }

  /**
   * Builds a new presenter on each call. Its BrandsService, AnalyticService and IxravelApi are the
   * shared memoized instances.
   */
  @Override
  public SearchBrandsPresenter searchBrandsPresenter() {
    return new SearchBrandsPresenter(
        provideBrandsServiceProvider.get(),
        provideAnalyticServiceProvider.get(),
        provideIxravelApiProvider.get());
  }

  /**
   * Despite the method name, returns a SubscribedBrandsPresenter, newly constructed each time over
   * four shared services.
   */
  @Override
  public SubscribedBrandsPresenter brandsPresenter() {
    return new SubscribedBrandsPresenter(
        provideBrandsServiceProvider.get(),
        provideProductServiceProvider.get(),
        provideAnalyticServiceProvider.get(),
        provideUserServiceProvider.get());
  }

  /**
   * New presenter per call with eight shared dependencies. For example, opening two product cards
   * gives two presenters, both holding the same TardisViewController and CartService.
   */
  @Override
  public ProductCardPresenter productCardPresenter() {
    return ProductCardPresenter_Factory.newProductCardPresenter(
        provideProductServiceProvider.get(),
        provideBrandsServiceProvider.get(),
        provideCartServiceProvider.get(),
        provideAnalyticServiceProvider.get(),
        provideUserServiceProvider.get(),
        provideSystemServiceProvider.get(),
        tardisViewControllerProvider.get(),
        provideABServiceProvider.get());
  }

  @Override
  public ReviewsPresenter reviewsPresenter() {
    return new ReviewsPresenter(provideUserServiceProvider.get());
  }

  @Override
  public LeaveReviewPresenter leaveReviewPresenter() {
    return new LeaveReviewPresenter(provideProductServiceProvider.get());
  }

  @Override
  public ChangeDeliveryCityPresenter changeDeliveryCityPresenter() {
    return new ChangeDeliveryCityPresenter(provideUserServiceProvider.get());
  }

  /**
   * Takes no dependencies, so each call simply yields a fresh presenter.
   */
  @Override
  public ContactSupportPresenter contactSupportPresenter() {
    return new ContactSupportPresenter();
  }

  @Override
  public ContactSupportOptionsPresenter contactSupportOptionsPresenter() {
    return new ContactSupportOptionsPresenter(provideSupportServiceProvider.get());
  }

  @Override
  public ProductPanoramaPresenter productPanoramaPresenter() {
    return new ProductPanoramaPresenter();
  }

  @Override
  public FullscreenProductImagesPresenter fullscreenProductImagesPresenter() {
    return new FullscreenProductImagesPresenter(provideProductServiceProvider.get());
  }

  @Override
  public FullscreenProductVideoPresenter fullscreenProductVideoPresenter() {
    return new FullscreenProductVideoPresenter(
        provideSystemServiceProvider.get(), provideProductServiceProvider.get());
  }

  /**
   * ShopsPresenter and ShopPresenter are distinct per call but read the same memoized
   * ShopsService.
   */
  @Override
  public ShopsPresenter shopsPresenter() {
    return new ShopsPresenter(provideShopsServiceProvider.get());
  }

  @Override
  public ShopPresenter shopPresenter() {
    return new ShopPresenter(provideShopsServiceProvider.get());
  }

  /**
   * This accessor and the next two return the memoized services, identical to the ones injected
   * into fragments.
   */
  @Override
  public ABService abService() {
    return provideABServiceProvider.get();
  }

  @Override
  public AnalyticService analyticService() {
    return provideAnalyticServiceProvider.get();
  }

  @Override
  public BrandsService brandsService() {
    return provideBrandsServiceProvider.get();
  }

  /**
   * Each non-empty inject method delegates to a private helper that sets the fields. The helper's
   * returned instance is discarded here.
   */
  @Override
  public void inject(MainFragment mainFragment) {
    injectMainFragment(mainFragment);
  }

  @Override
  public void inject(BrandsFragment brandsFragment) {
    injectBrandsFragment(brandsFragment);
  }

  @Override
  public void inject(RateAppFragment rateAppFragment) {
    injectRateAppFragment(rateAppFragment);
  }

  @Override
  public void inject(ConfirmationFragment confirmationFragment) {
    injectConfirmationFragment(confirmationFragment);
  }

  @Override
  public void inject(SmsConfirmPhoneDialogFragment smsConfirmPhoneDialogFragment) {
    injectSmsConfirmPhoneDialogFragment(smsConfirmPhoneDialogFragment);
  }

  @Override
  public void inject(PickupPointsFragment pickupPointsFragment) {
    injectPickupPointsFragment(pickupPointsFragment);
  }

  @Override
  public void inject(PickupPointTypesFragment pickupPointTypesFragment) {
    injectPickupPointTypesFragment(pickupPointTypesFragment);
  }

  @Override
  public void inject(DeliveryAddressesFragment deliveryAddressesFragment) {
    injectDeliveryAddressesFragment(deliveryAddressesFragment);
  }

  @Override
  public void inject(CreateDeliveryAddressFragment createDeliveryAddressFragment) {
    injectCreateDeliveryAddressFragment(createDeliveryAddressFragment);
  }

  @Override
  public void inject(CouponsFragment couponsFragment) {
    injectCouponsFragment(couponsFragment);
  }

  @Override
  public void inject(CreateCouponDialogFragment createCouponDialogFragment) {
    injectCreateCouponDialogFragment(createCouponDialogFragment);
  }

  @Override
  public void inject(LooksFragment looksFragment) {
    injectLooksFragment(looksFragment);
  }

  @Override
  public void inject(LookFragment lookFragment) {
    injectLookFragment(lookFragment);
  }

  /**
   * Does nothing; the view holder is left untouched.
   */
  @Override
  public void inject(LookProductViewHolder lookProductViewHolder) {}

  @Override
  public void inject(DifferentColorsForProductFragment differentColorsForProductFragment) {
    injectDifferentColorsForProductFragment(differentColorsForProductFragment);
  }

  @Override
  public void inject(TardisDressingRoomFragment tardisDressingRoomFragment) {
    injectTardisDressingRoomFragment(tardisDressingRoomFragment);
  }

  @Override
  public void inject(TardisSizesFragment tardisSizesFragment) {
    injectTardisSizesFragment(tardisSizesFragment);
  }

  @Override
  public void inject(TardisSizePageFragment tardisSizePageFragment) {
    injectTardisSizePageFragment(tardisSizePageFragment);
  }

  /**
   * Does nothing, like the other empty inject methods below for BrandDescriptionFragment,
   * BottomNavigationViewController, the filter fragments, NotificationsFragment and the Tilda
   * fragments.
   */
  @Override
  public void inject(ProductViewHolder productViewHolder) {}

  @Override
  public void inject(ReviewProductsFragment reviewProductsFragment) {
    injectReviewProductsFragment(reviewProductsFragment);
  }

  @Override
  public void inject(CatalogFragment catalogFragment) {
    injectCatalogFragment(catalogFragment);
  }

  @Override
  public void inject(CatalogCategoryFragment catalogCategoryFragment) {
    injectCatalogCategoryFragment(catalogCategoryFragment);
  }

  @Override
  public void inject(CatalogSubcategoryFragment catalogSubcategoryFragment) {
    injectCatalogSubcategoryFragment(catalogSubcategoryFragment);
  }

  @Override
  public void inject(BrandDescriptionFragment brandDescriptionFragment) {}

  @Override
  public void inject(BottomNavigationViewController bottomNavigationViewController) {}

  @Override
  public void inject(FiltersFragment filtersFragment) {}

  @Override
  public void inject(CategoryFilterFragment categoryFilterFragment) {}

  @Override
  public void inject(FilterFragment filterFragment) {}

  @Override
  public void inject(FavoritesPageFragment favoritesPageFragment) {
    injectFavoritesPageFragment(favoritesPageFragment);
  }

  @Override
  public void inject(NotificationsFragment notificationsFragment) {}

  @Override
  public void inject(PeriodicLocationReportWorker periodicLocationReportWorker) {
    injectPeriodicLocationReportWorker(periodicLocationReportWorker);
  }

  @Override
  public void inject(ReferralFragment referralFragment) {
    injectReferralFragment(referralFragment);
  }

  @Override
  public void inject(TildaArticleFragment tildaArticleFragment) {}

  @Override
  public void inject(TildaBlogFragment tildaBlogFragment) {}

  /**
   * Sets ABService and then AnalyticService, both memoized. The instance is returned so the helper
   * can be chained.
   */
  private MainFragment injectMainFragment(MainFragment instance) {
    MainFragment_MembersInjector.injectAbService(instance, provideABServiceProvider.get());
    MainFragment_MembersInjector.injectAnalyticService(
        instance, provideAnalyticServiceProvider.get());
    return instance;
  }

  /**
   * Receives a freshly built BrandsViewModel, so each fragment instance has its own view model.
   */
  private BrandsFragment injectBrandsFragment(BrandsFragment instance) {
    BrandsFragment_MembersInjector.injectBrandsViewModel(instance, getBrandsViewModel());
    return instance;
  }

  private RateAppFragment injectRateAppFragment(RateAppFragment instance) {
    RateAppFragment_MembersInjector.injectRateAppViewModel(instance, getRateAppViewModel());
    return instance;
  }

  /**
   * Sets the shared ConfirmationViewController and ABService. Neither value depends on the
   * fragment, so the two calls can run in either order.
   */
  private ConfirmationFragment injectConfirmationFragment(ConfirmationFragment instance) {
    ConfirmationFragment_MembersInjector.injectConfirmationViewController(
        instance, confirmationViewControllerProvider.get());
    ConfirmationFragment_MembersInjector.injectAbService(instance, provideABServiceProvider.get());
    return instance;
  }

  /**
   * Only the shared IxravelApi is set; no view controller is involved.
   */
  private SmsConfirmPhoneDialogFragment injectSmsConfirmPhoneDialogFragment(
      SmsConfirmPhoneDialogFragment instance) {
    SmsConfirmPhoneDialogFragment_MembersInjector.injectIxravelApi(
        instance, provideIxravelApiProvider.get());
    return instance;
  }

  /**
   * Receives the same PickupPointsViewController as PickupPointTypesFragment.
   */
  private PickupPointsFragment injectPickupPointsFragment(PickupPointsFragment instance) {
    PickupPointsFragment_MembersInjector.injectViewController(
        instance, pickupPointsViewControllerProvider.get());
    return instance;
  }

  /**
   * Its injector method is named injectViewModel, but the value is the shared
   * PickupPointsViewController.
   */
  private PickupPointTypesFragment injectPickupPointTypesFragment(PickupPointTypesFragment instance) {
    PickupPointTypesFragment_MembersInjector.injectViewModel(
        instance, pickupPointsViewControllerProvider.get());
    return instance;
  }

  /**
   * The memoized view model is given to every DeliveryAddressesFragment instance.
   */
  private DeliveryAddressesFragment injectDeliveryAddressesFragment(
      DeliveryAddressesFragment instance) {
    DeliveryAddressesFragment_MembersInjector.injectViewModel(
        instance, deliveryAddressesViewModelProvider.get());
    return instance;
  }

  /**
   * Passes the raw provider's Object result straight to the injector.
   */
  private CreateDeliveryAddressFragment injectCreateDeliveryAddressFragment(
      CreateDeliveryAddressFragment instance) {
    CreateDeliveryAddressFragment_MembersInjector.injectViewModel(
        instance, createDeliveryAddressViewControllerProvider.get());
    return instance;
  }

  /**
   * Same controller instance as in injectCreateCouponDialogFragment.
   */
  private CouponsFragment injectCouponsFragment(CouponsFragment instance) {
    CouponsFragment_MembersInjector.injectViewModel(instance, couponsViewControllerProvider.get());
    return instance;
  }

  private CreateCouponDialogFragment injectCreateCouponDialogFragment(
      CreateCouponDialogFragment instance) {
    CreateCouponDialogFragment_MembersInjector.injectViewModel(
        instance, couponsViewControllerProvider.get());
    return instance;
  }

  /**
   * LooksFragment and LookFragment below receive one controller.
   */
  private LooksFragment injectLooksFragment(LooksFragment instance) {
    LooksFragment_MembersInjector.injectViewController(instance, looksViewControllerProvider.get());
    return instance;
  }

  private LookFragment injectLookFragment(LookFragment instance) {
    LookFragment_MembersInjector.injectViewController(instance, looksViewControllerProvider.get());
    return instance;
  }

  private DifferentColorsForProductFragment injectDifferentColorsForProductFragment(
      DifferentColorsForProductFragment instance) {
    DifferentColorsForProductFragment_MembersInjector.injectViewController(
        instance, differentColorsForProductViewControllerProvider.get());
    return instance;
  }

  /**
   * This and the next two helpers inject the same memoized TardisViewController.
   */
  private TardisDressingRoomFragment injectTardisDressingRoomFragment(
      TardisDressingRoomFragment instance) {
    TardisDressingRoomFragment_MembersInjector.injectTardisViewController(
        instance, tardisViewControllerProvider.get());
    return instance;
  }

  private TardisSizesFragment injectTardisSizesFragment(TardisSizesFragment instance) {
    TardisSizesFragment_MembersInjector.injectTardisViewController(
        instance, tardisViewControllerProvider.get());
    return instance;
  }

  private TardisSizePageFragment injectTardisSizePageFragment(TardisSizePageFragment instance) {
    TardisSizePageFragment_MembersInjector.injectTardisViewController(
        instance, tardisViewControllerProvider.get());
    return instance;
  }

  /**
   * Calls the static constructor helper each time, so each ReviewProductsFragment gets its own
   * controller with no shared dependencies.
   */
  private ReviewProductsFragment injectReviewProductsFragment(ReviewProductsFragment instance) {
    ReviewProductsFragment_MembersInjector.injectViewController(
        instance, ReviewProductsViewController_Factory.newReviewProductsViewController());
    return instance;
  }

  /**
   * Sets three fields: the catalog controller, which is shared with the category and subcategory
   * fragments, and the memoized ABService and AnalyticService.
   */
  private CatalogFragment injectCatalogFragment(CatalogFragment instance) {
    CatalogFragment_MembersInjector.injectViewController(
        instance, catalogViewControllerProvider.get());
    CatalogFragment_MembersInjector.injectAbService(instance, provideABServiceProvider.get());
    CatalogFragment_MembersInjector.injectAnalyticService(
        instance, provideAnalyticServiceProvider.get());
    return instance;
  }

  /**
   * Shares the controller with CatalogFragment and CatalogSubcategoryFragment.
   */
  private CatalogCategoryFragment injectCatalogCategoryFragment(CatalogCategoryFragment instance) {
    CatalogCategoryFragment_MembersInjector.injectViewController(
        instance, catalogViewControllerProvider.get());
    return instance;
  }

  private CatalogSubcategoryFragment injectCatalogSubcategoryFragment(
      CatalogSubcategoryFragment instance) {
    CatalogSubcategoryFragment_MembersInjector.injectViewController(
        instance, catalogViewControllerProvider.get());
    return instance;
  }

  private FavoritesPageFragment injectFavoritesPageFragment(FavoritesPageFragment instance) {
    // A new FavoritesViewController per injection; only the IxravelApi inside it is shared.
    FavoritesPageFragment_MembersInjector.injectFavoritesViewController(
        instance, getFavoritesViewController());
    return instance;
  }

  private PeriodicLocationReportWorker injectPeriodicLocationReportWorker(
      PeriodicLocationReportWorker instance) {
    // The worker receives the same memoized IxravelApi as the UI screens.
    PeriodicLocationReportWorker_MembersInjector.injectIxravelApi(
        instance, provideIxravelApiProvider.get());
    return instance;
  }

  /**
   * Injects the memoized ReferralViewController, which is built on the shared IxravelApi.
   */
  private ReferralFragment injectReferralFragment(ReferralFragment instance) {
    ReferralFragment_MembersInjector.injectViewController(
        instance, referralViewControllerProvider.get());
    return instance;
  }

  /**
   * Holds the single required module. Calling applicationModule() again replaces the earlier
   * value. Each build() call makes a separate component over whatever module is set at that
   * moment.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {}

    /**
     * Fails with IllegalStateException, naming the module class, when no module was set. Otherwise
     * it passes itself to the private constructor, which reads applicationModule during
     * initialize.
     */
    public ApplicationComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException(
            ApplicationModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException on null before assignment, leaving
     * any earlier module in place. Returns this for chained calls.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }
  }
}
