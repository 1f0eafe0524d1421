/*
 * Declares the application-wide Dagger bindings, each marked @Singleton so the component keeps one
 * instance of each. Everything hangs off the AndroidApplication given to the constructor. It is
 * returned both as itself and as Context, and Context in turn feeds Config, the cookie manager and
 * Google Analytics. One Gson is shared by ClientSpec, ClientGeoloc and ProductsManager. The
 * remaining methods either build a service directly or take a concrete class that Dagger supplies
 * as the argument and return it under its interface.
 */
package ru.ixravel.android.controllers.di.modules;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

import dagger.Module;
import dagger.Provides;

import java.net.CookieManager;
import java.net.CookiePolicy;

import javax.inject.Singleton;

import ru.ixravel.android.AndroidApplication;
import ru.ixravel.android.R;
import ru.ixravel.android.controllers.user.CookieUserController;
import ru.ixravel.android.controllers.user.interfaces.UserController;
import ru.ixravel.android.data.Config;
import ru.ixravel.android.network.ClientGeoloc;
import ru.ixravel.android.network.ClientSpec;
import ru.ixravel.android.network.cookie.PersistentCookieStore;
import ru.ixravel.android.network.dadata.DadataApi;
import ru.ixravel.android.network.dadata.DadataApiRetrofit;
import ru.ixravel.android.network.ixravel.IxravelApi;
import ru.ixravel.android.network.ixravel.IxravelApiRetrofit;
import ru.ixravel.android.screens.main.usecases.DelayRatingInteractor;
import ru.ixravel.android.screens.main.usecases.DelayRatingUseCase;
import ru.ixravel.android.screens.main.usecases.GetRecentProductsInteractor;
import ru.ixravel.android.screens.main.usecases.GetRecentProductsUseCase;
import ru.ixravel.android.screens.main.usecases.IsAuthenticatedInteractor;
import ru.ixravel.android.screens.main.usecases.IsAuthenticatedUseCase;
import ru.ixravel.android.screens.main.usecases.IsReadyToRateAppInteractor;
import ru.ixravel.android.screens.main.usecases.IsReadyToRateAppUseCase;
import ru.ixravel.android.screens.main.usecases.PostFeedbackInteractor;
import ru.ixravel.android.screens.main.usecases.PostFeedbackUseCase;
import ru.ixravel.android.screens.main.usecases.PostRatingInteractor;
import ru.ixravel.android.screens.main.usecases.PostRatingUseCase;
import ru.ixravel.android.screens.main.usecases.RequestBrandsInteractor;
import ru.ixravel.android.screens.main.usecases.RequestBrandsUseCase;
import ru.ixravel.android.screens.main.usecases.UpdateRecentProductsInteractor;
import ru.ixravel.android.screens.main.usecases.UpdateRecentProductsUseCase;
import ru.ixravel.android.screens.products.data.ProductsManager;
import ru.ixravel.android.service.ABService;
import ru.ixravel.android.service.ABServiceFirebase;
import ru.ixravel.android.service.AnalyticService;
import ru.ixravel.android.service.AnalyticServiceCombined;
import ru.ixravel.android.service.BrandsService;
import ru.ixravel.android.service.BrandsServiceImpl;
import ru.ixravel.android.service.CartService;
import ru.ixravel.android.service.CartServiceImpl;
import ru.ixravel.android.service.ProductService;
import ru.ixravel.android.service.ProductServiceImpl;
import ru.ixravel.android.service.ShopsService;
import ru.ixravel.android.service.ShopsServiceHardcoded;
import ru.ixravel.android.service.SupportService;
import ru.ixravel.android.service.SupportServiceAndroid;
import ru.ixravel.android.service.SystemService;
import ru.ixravel.android.service.SystemServiceAndroid;
import ru.ixravel.android.service.TardisService;
import ru.ixravel.android.service.TardisServiceRetrofit;
import ru.ixravel.android.service.UserService;
import ru.ixravel.android.service.UserServiceImpl;

@Module
public class ApplicationModule {

    /**
     * Set once, in the constructor. provideABService and provideSystemService read it directly
     * instead of taking it as a parameter.
     */
    private final AndroidApplication application;

    public ApplicationModule(AndroidApplication application) {
        this.application = application;
    }

    @Provides
    @Singleton
    AndroidApplication provideAndroidApplication() {
        return application;
    }

    @Provides
    @Singleton
    Gson provideGson() {
        // One Gson with default settings serves every consumer in the graph.
        return new Gson();
    }

    @Provides
    @Singleton
    Context provideContext() {
        // Returns the same object as provideAndroidApplication, so any Context injected through
        // this binding is the application, never an activity.
        return application;
    }

    @Provides
    @Singleton
    Config provideConfig(Context context) {
        return new Config(context);
    }

    @Provides
    @Singleton
    UserController provideUserController(Config config) {
        // Receives the singleton Config, so the user controller shares it with every other Config
        // consumer.
        return new CookieUserController(config);
    }

    @Provides
    @Singleton
    CookieManager provideCookieManager(Context context) {
        // Cookies go to a PersistentCookieStore built from the application context.
        // CookiePolicy.ACCEPT_ALL makes the manager accept cookies from every host.
        return new CookieManager(new PersistentCookieStore(context), CookiePolicy.ACCEPT_ALL);
    }

    @Provides
    @Singleton
    GoogleAnalytics provideGoogleAnalytics(Context context) {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
        // Locally stored hits are dispatched every 1800 seconds, that is, once every 30 minutes.
        analytics.setLocalDispatchPeriod(1800);
        return analytics;
    }

    @Provides
    @Singleton
    Tracker provideTracker(GoogleAnalytics analytics) {
        // Built from the singleton GoogleAnalytics above, so it uses that dispatch period; its
        // other settings come from the tracker_config XML resource.
        Tracker tracker = analytics.newTracker(R.xml.tracker_config);
        // Turns on advertising-ID collection for hits sent through this tracker.
        tracker.enableAdvertisingIdCollection(true);
        // The version string is fixed here rather than read from the package, so a release that
        // changes the app version needs this literal changed as well.
        tracker.setAppVersion("9.3.0");
        return tracker;
    }

    @Provides
    @Singleton
    ClientSpec provideClientSpec(AndroidApplication application, Gson gson) {
        // ClientSpec is itself a singleton, so it is built once with the shared application and
        // Gson.
        return new ClientSpec(application, gson);
    }

    @Provides
    @Singleton
    ClientGeoloc provideClientGeoloc(Gson gson) {
        return new ClientGeoloc(gson);
    }

    @Provides
    @Singleton
    ProductsManager provideProductsManager(Gson gson) {
        return new ProductsManager(gson);
    }

    @Singleton
    @Provides
    AnalyticService provideAnalyticService() {
        // Built with no arguments, so it takes nothing from the graph; the support, shops and
        // Tardis services below are built the same way.
        return new AnalyticServiceCombined();
    }

    @Singleton
    @Provides
    SupportService provideSupportService() {
        return new SupportServiceAndroid();
    }

    @Singleton
    @Provides
    ABService provideABService() {
        // Uses the field rather than a parameter, so Dagger passes nothing in;
        // provideSystemService does the same.
        return new ABServiceFirebase(application);
    }

    @Singleton
    @Provides
    SystemService provideSystemService() {
        return new SystemServiceAndroid(application);
    }

    @Singleton
    @Provides
    ShopsService provideShopsService() {
        return new ShopsServiceHardcoded();
    }

    @Singleton
    @Provides
    TardisService provideTardisService() {
        return new TardisServiceRetrofit();
    }

    @Singleton
    @Provides
    BrandsService provideBrandsService(BrandsServiceImpl brandsService) {
        // Binds the interface to the concrete class: Dagger supplies BrandsServiceImpl and this
        // returns that very object. CartService, DadataApi, ProductService, UserService and the
        // use-case methods below follow the same pattern.
        return brandsService;
    }

    @Singleton
    @Provides
    CartService provideCartService(CartServiceImpl cartService) {
        return cartService;
    }

    @Singleton
    @Provides
    DadataApi provideDadataApi(DadataApiRetrofit dadataApiRetrofit) {
        return dadataApiRetrofit;
    }

    @Singleton
    @Provides
    DelayRatingUseCase provideDelayRatingUseCase(DelayRatingInteractor delayRatingInteractor) {
        return delayRatingInteractor;
    }

    @Singleton
    @Provides
    GetRecentProductsUseCase provideGetRecentProductsUseCase(GetRecentProductsInteractor interactor) {
        return interactor;
    }

    @Singleton
    @Provides
    IsAuthenticatedUseCase provideIsAuthenticatedUseCase(IsAuthenticatedInteractor interactor) {
        return interactor;
    }

    @Singleton
    @Provides
    IsReadyToRateAppUseCase provideIsReadyToRateAppUseCase(IsReadyToRateAppInteractor interactor) {
        return interactor;
    }

    /**
     * Both this method and ActivityModule's method return the injected IxravelApiRetrofit
     * unchanged, so the object callers get depends on how IxravelApiRetrofit itself is supplied.
     */
    @Provides
    @Singleton
    IxravelApi provideIxravelApi(IxravelApiRetrofit apiRetrofit) {
        // This is the application-wide IxravelApi binding. ActivityModule declares its own
        // @PerActivity binding of the same type.
        return apiRetrofit;
    }

    @Singleton
    @Provides
    PostFeedbackUseCase providePostFeedbackUseCase(PostFeedbackInteractor interactor) {
        return interactor;
    }

    @Singleton
    @Provides
    PostRatingUseCase providePostRatingUseCase(PostRatingInteractor interactor) {
        return interactor;
    }

    @Singleton
    @Provides
    ProductService provideProductService(ProductServiceImpl productService) {
        return productService;
    }

    @Singleton
    @Provides
    RequestBrandsUseCase provideRequestBrandsUseCase(RequestBrandsInteractor interactor) {
        return interactor;
    }

    @Singleton
    @Provides
    UpdateRecentProductsUseCase provideUpdateRecentProductsUseCase(UpdateRecentProductsInteractor interactor) {
        return interactor;
    }

    @Singleton
    @Provides
    UserService provideUserService(UserServiceImpl userService) {
        return userService;
    }
}
