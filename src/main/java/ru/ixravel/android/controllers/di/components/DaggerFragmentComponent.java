/*
 * Implements FragmentComponent: FragmentModule supplies the API clients and UserService, and
 * ApplicationComponent supplies the shared services. initialize builds the provider chain once,
 * from IxravelApi through a lazy UserController lookup to DadataApi. injectBaseFragment then reads
 * those providers, plus the application provision methods, to fill a BaseFragment. productManager
 * only forwards to ApplicationComponent.
 */
package ru.ixravel.android.controllers.di.components;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.ixravel.android.controllers.BaseFragment;
import ru.ixravel.android.controllers.BaseFragment_MembersInjector;
import ru.ixravel.android.controllers.di.modules.FragmentModule;
import ru.ixravel.android.controllers.di.modules.FragmentModule_ProvideDadataApiFactory;
import ru.ixravel.android.controllers.di.modules.FragmentModule_ProvideIxravelApiFactory;
import ru.ixravel.android.controllers.di.modules.FragmentModule_ProvideUserServiceFactory;
import ru.ixravel.android.controllers.user.interfaces.UserController;
import ru.ixravel.android.network.dadata.DadataApi;
import ru.ixravel.android.network.dadata.DadataApiRetrofit;
import ru.ixravel.android.network.dadata.DadataApiRetrofit_Factory;
import ru.ixravel.android.network.ixravel.IxravelApi;
import ru.ixravel.android.network.ixravel.IxravelApiRetrofit_Factory;
import ru.ixravel.android.screens.products.data.ProductsManager;
import ru.ixravel.android.service.UserService;
import ru.ixravel.android.service.UserServiceImpl;
import ru.ixravel.android.service.UserServiceImpl_Factory;

/**
 * One instance per build() call. IxravelApi and DadataApi are cached for its life; UserService is
 * rebuilt on every injection.
 */
public final class DaggerFragmentComponent implements FragmentComponent {
  private Provider<IxravelApi> provideIxravelApiProvider;

  /**
   * Backed by UserControllerProvider, so ApplicationComponent.userController() is called only when
   * a DadataApiRetrofit is created, not at build time.
   */
  private Provider<UserController> userControllerProvider;

  /**
   * Uncached: each get builds a new DadataApiRetrofit. Only the DadataApi provider below reads it,
   * and that provider is cached, so in practice a DadataApiRetrofit is built once per component.
   */
  private Provider<DadataApiRetrofit> dadataApiRetrofitProvider;

  private Provider<DadataApi> provideDadataApiProvider;

  private FragmentModule fragmentModule;

  private ApplicationComponent applicationComponent;

  private DaggerFragmentComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Call fragmentModule and applicationComponent on the returned Builder before build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * A new UserServiceImpl each call, sharing this component's cached IxravelApi and DadataApi.
   */
  private UserServiceImpl getUserServiceImpl() {
    return UserServiceImpl_Factory.newUserServiceImpl(
        provideIxravelApiProvider.get(), provideDadataApiProvider.get());
  }

  private UserService getUserService() {
    // Routes the new UserServiceImpl through FragmentModule's provideUserService and rejects a
    // null result with NullPointerException.
    return Preconditions.checkNotNull(
        FragmentModule_ProvideUserServiceFactory.proxyProvideUserService(
            fragmentModule, getUserServiceImpl()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  private void initialize(final Builder builder) {

    this.applicationComponent = builder.applicationComponent;
    this.provideIxravelApiProvider =
        DoubleCheck.provider(
            FragmentModule_ProvideIxravelApiFactory.create(
                builder.fragmentModule, IxravelApiRetrofit_Factory.create()));
    // Order matters: this provider must exist before DadataApiRetrofit's factory captures it, and
    // that factory must exist before the cached DadataApi provider wraps it. Otherwise each would
    // capture null.
    this.userControllerProvider = new UserControllerProvider(builder.applicationComponent);
    this.dadataApiRetrofitProvider = DadataApiRetrofit_Factory.create(userControllerProvider);
    this.provideDadataApiProvider =
        DoubleCheck.provider(
            FragmentModule_ProvideDadataApiFactory.create(
                builder.fragmentModule, dadataApiRetrofitProvider));
    // Stored last, but it is read only later, by getUserService, after construction finishes.
    this.fragmentModule = builder.fragmentModule;
  }

  @Override
  public void inject(BaseFragment baseFragment) {
    injectBaseFragment(baseFragment);
  }

  @Override
  public ProductsManager productManager() {
    // No provider of its own: each call asks ApplicationComponent for ProductsManager and rejects
    // null with NullPointerException.
    return Preconditions.checkNotNull(
        applicationComponent.productsManager(),
        "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Fills fields in a fixed order: application services first, then the cached IxravelApi and
   * DadataApi, then a new UserService. A null from any application method throws before the later
   * fields are set. The first DadataApi get here also triggers the UserController lookup.
   */
  private BaseFragment injectBaseFragment(BaseFragment instance) {
    BaseFragment_MembersInjector.injectClientSpec(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.clientSpec(),
            "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectClientGeoloc(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.clientGeoloc(),
            "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectAbService(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.abService(),
            "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectAnalyticService(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.analyticService(),
            "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectBrandsService(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.brandsService(),
            "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectIxravelApi(instance, provideIxravelApiProvider.get());
    BaseFragment_MembersInjector.injectDadataApi(instance, provideDadataApiProvider.get());
    BaseFragment_MembersInjector.injectUserService(instance, getUserService());
    return instance;
  }

  public static final class Builder {
    private FragmentModule fragmentModule;

    private ApplicationComponent applicationComponent;

    private Builder() {}

    /**
     * Both inputs are required. FragmentModule is checked first, so its name appears in the
     * message when both are missing.
     */
    public FragmentComponent build() {
      if (fragmentModule == null) {
        throw new IllegalStateException(
            FragmentModule.class.getCanonicalName() + " must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerFragmentComponent(this);
    }

    public Builder fragmentModule(FragmentModule fragmentModule) {
      // Null is rejected immediately with NullPointerException instead of at build().
      this.fragmentModule = Preconditions.checkNotNull(fragmentModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }

  /**
   * Adapts the ApplicationComponent provision method to a Provider so that DadataApiRetrofit's
   * factory can depend on it. Each get calls userController() again and rejects null.
   */
  private static class UserControllerProvider implements Provider<UserController> {
    private final ApplicationComponent applicationComponent;

    UserControllerProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public UserController get() {
      return Preconditions.checkNotNull(
          applicationComponent.userController(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
