/*
 * Defines the app-wide Dagger graph, built from ApplicationModule under @Singleton scope. Its
 * provision methods serve two roles: callers fetch services and presenters directly, and dependent
 * components such as DaggerActivityComponent and DaggerFragmentComponent reach application
 * bindings only through these methods, calling them again on every injection. The inject overloads
 * fill @Inject members of screens, view holders, a worker and a controller that Dagger does not
 * construct itself. Any binding that ApplicationModule marks @Singleton is created once per
 * component instance and shared by all of these paths.
 */
package ru.ixravel.android.controllers.di.components;

import android.content.Context;

import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

import dagger.Component;

import java.net.CookieManager;

import javax.inject.Singleton;

import ru.ixravel.android.controllers.di.modules.ApplicationModule;
import ru.ixravel.android.controllers.user.interfaces.UserController;
import ru.ixravel.android.data.Config;
import ru.ixravel.android.network.ClientGeoloc;
import ru.ixravel.android.network.ClientSpec;
import ru.ixravel.android.screens.BottomNavigationViewController;
import ru.ixravel.android.screens.catalog.CatalogCategoryFragment;
import ru.ixravel.android.screens.catalog.CatalogFragment;
import ru.ixravel.android.screens.catalog.CatalogSubcategoryFragment;
import ru.ixravel.android.screens.filter.FiltersFragment;
import ru.ixravel.android.screens.filter.category.CategoryFilterFragment;
import ru.ixravel.android.screens.filter.simple.FilterFragment;
import ru.ixravel.android.screens.looks.LookFragment;
import ru.ixravel.android.screens.looks.LookProductViewHolder;
import ru.ixravel.android.screens.looks.LooksFragment;
import ru.ixravel.android.screens.main.brands.BrandsFragment;
import ru.ixravel.android.screens.main.main.MainFragment;
import ru.ixravel.android.screens.main.main.ProductViewHolder;
import ru.ixravel.android.screens.main.rate.RateAppFragment;
import ru.ixravel.android.screens.main.tilda.TildaArticleFragment;
import ru.ixravel.android.screens.main.tilda.TildaBlogFragment;
import ru.ixravel.android.screens.ordering.CouponsFragment;
import ru.ixravel.android.screens.ordering.CreateCouponDialogFragment;
import ru.ixravel.android.screens.ordering.SmsConfirmPhoneDialogFragment;
import ru.ixravel.android.screens.ordering.confirmation.ConfirmationFragment;
import ru.ixravel.android.screens.ordering.deliveryaddresses.CreateDeliveryAddressFragment;
import ru.ixravel.android.screens.ordering.deliveryaddresses.DeliveryAddressesFragment;
import ru.ixravel.android.screens.ordering.pickuppoints.PickupPointTypesFragment;
import ru.ixravel.android.screens.ordering.pickuppoints.PickupPointsFragment;
import ru.ixravel.android.screens.product.presenter.ChangeDeliveryCityPresenter;
import ru.ixravel.android.screens.product.presenter.FullscreenProductImagesPresenter;
import ru.ixravel.android.screens.product.presenter.FullscreenProductVideoPresenter;
import ru.ixravel.android.screens.product.presenter.ProductCardPresenter;
import ru.ixravel.android.screens.product.presenter.ProductPanoramaPresenter;
import ru.ixravel.android.screens.product.view.differentcolors.DifferentColorsForProductFragment;
import ru.ixravel.android.screens.product.view.tardis.TardisDressingRoomFragment;
import ru.ixravel.android.screens.product.view.tardis.TardisSizePageFragment;
import ru.ixravel.android.screens.product.view.tardis.TardisSizesFragment;
import ru.ixravel.android.screens.products.BrandDescriptionFragment;
import ru.ixravel.android.screens.products.data.ProductsManager;
import ru.ixravel.android.screens.profile.brands.presenter.SearchBrandsPresenter;
import ru.ixravel.android.screens.profile.brands.presenter.SubscribedBrandsPresenter;
import ru.ixravel.android.screens.profile.favorites.FavoritesPageFragment;
import ru.ixravel.android.screens.profile.mail.NotificationsFragment;
import ru.ixravel.android.screens.profile.referral.ReferralFragment;
import ru.ixravel.android.screens.profile.shops.ShopsPresenter;
import ru.ixravel.android.screens.profile.shops.shop.ShopPresenter;
import ru.ixravel.android.screens.reviews.ReviewProductsFragment;
import ru.ixravel.android.screens.reviews.ReviewsPresenter;
import ru.ixravel.android.screens.reviews.leavereview.LeaveReviewPresenter;
import ru.ixravel.android.screens.support.ContactSupportOptionsPresenter;
import ru.ixravel.android.screens.support.ContactSupportPresenter;
import ru.ixravel.android.service.ABService;
import ru.ixravel.android.service.AnalyticService;
import ru.ixravel.android.service.BrandsService;
import ru.ixravel.android.service.PeriodicLocationReportWorker;

/**
 * глобальный компонент.
 */
@Singleton
@Component(modules = {ApplicationModule.class})
public interface ApplicationComponent {
    // Read by DaggerActivityComponent when injecting BaseActivity, and by
    // DaggerFragmentComponent's UserControllerProvider, which feeds DadataApiRetrofit. Removing it
    // breaks both Dagger components.
    UserController userController();

    // DaggerActivityComponent.config() forwards here on each call, so ActivityComponent's Config
    // comes from the application graph.
    Config config();

    // Exposes the Context bound in ApplicationModule to any code that holds the component.
    Context context();

    // ClientSpec and ClientGeoloc are pulled from here by both activity and fragment injection. A
    // null result makes those injections throw NullPointerException.
    ClientSpec clientSpec();

    ClientGeoloc clientGeoloc();

    // Fragment injection reads this to set BaseFragment's brands service.
    BrandsService brandsService();

    // Backs FragmentComponent.productManager(), which forwards here on each call.
    ProductsManager productsManager();

    // AnalyticService and the ABService below reach both BaseActivity and BaseFragment through
    // these methods.
    AnalyticService analyticService();

    Tracker tracker();

    ABService abService();

    // The activity component takes its Gson from here rather than binding one itself.
    Gson gson();

    CookieManager cookieManager();

    // Presenters are exposed as provision methods rather than injected, so callers obtain them by
    // calling these. Whether repeated calls return the same instance depends on how
    // ApplicationModule or the presenter class scopes it.
    ProductCardPresenter productCardPresenter();

    ReviewsPresenter reviewsPresenter();

    FullscreenProductImagesPresenter fullscreenProductImagesPresenter();

    FullscreenProductVideoPresenter fullscreenProductVideoPresenter();

    ChangeDeliveryCityPresenter changeDeliveryCityPresenter();

    ProductPanoramaPresenter productPanoramaPresenter();

    // The method name differs from the returned type, SubscribedBrandsPresenter, and callers must
    // use this name.
    SubscribedBrandsPresenter brandsPresenter();

    SearchBrandsPresenter searchBrandsPresenter();

    ShopsPresenter shopsPresenter();

    ShopPresenter shopPresenter();

    ContactSupportOptionsPresenter contactSupportOptionsPresenter();

    ContactSupportPresenter contactSupportPresenter();

    LeaveReviewPresenter leaveReviewPresenter();

    // Each inject overload fills members by the declared parameter type, so a subclass passed here
    // gets only the fields visible on that type. A new screen class needs its own overload before
    // it can be injected.
    void inject(RateAppFragment rateAppFragment);

    void inject(CatalogFragment catalogFragment);

    void inject(LooksFragment looksFragment);

    void inject(TildaBlogFragment tildaBlogFragment);

    void inject(TildaArticleFragment tildaArticleFragment);

    void inject(LookFragment lookFragment);

    // View holders are injected through the same graph. Each holder instance needs its own inject
    // call, because Dagger does not create them.
    void inject(LookProductViewHolder lookProductViewHolder);

    void inject(ProductViewHolder productViewHolder);

    void inject(FiltersFragment filtersFragment);

    void inject(CategoryFilterFragment categoryFilterFragment);

    void inject(FilterFragment filterFragment);

    void inject(BrandsFragment brandsFragment);

    void inject(CouponsFragment couponsFragment);

    void inject(CreateCouponDialogFragment createCouponDialogFragment);

    void inject(SmsConfirmPhoneDialogFragment smsConfirmPhoneDialogFragment);

    void inject(DifferentColorsForProductFragment differentColorsForProductFragment);

    void inject(FavoritesPageFragment favoritesPageFragment);

    void inject(CatalogCategoryFragment catalogCategoryFragment);

    void inject(CatalogSubcategoryFragment catalogSubcategoryFragment);

    void inject(TardisSizePageFragment tardisSizePageFragment);

    void inject(TardisSizesFragment tardisSizesFragment);

    void inject(TardisDressingRoomFragment tardisDressingRoomFragment);

    void inject(NotificationsFragment notificationsFragment);

    // The worker is injected outside any activity or fragment component, so it sees only this
    // component's bindings.
    void inject(PeriodicLocationReportWorker worker);

    void inject(ConfirmationFragment confirmationFragment);

    void inject(ReviewProductsFragment reviewProductsFragment);

    void inject(CreateDeliveryAddressFragment createDeliveryAddressFragment);

    void inject(DeliveryAddressesFragment deliveryAddressesFragment);

    void inject(PickupPointTypesFragment pickupPointTypesFragment);

    void inject(PickupPointsFragment pickupPointsFragment);

    void inject(MainFragment mainFragment);

    void inject(BrandDescriptionFragment brandDescriptionFragment);

    void inject(ReferralFragment referralFragment);

    // BottomNavigationViewController is filled from the application graph rather than from
    // ActivityComponent.
    void inject(BottomNavigationViewController bottomNavigationViewController);
}
