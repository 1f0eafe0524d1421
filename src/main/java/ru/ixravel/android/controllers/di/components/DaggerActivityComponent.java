/*
 * Implements ActivityComponent by wiring ActivityModule factories and delegating application-wide
 * objects to ApplicationComponent. The Builder requires both parts, and the constructor then runs
 * initialize, which sets up the providers once. inject, fragmentController and dialogController
 * either read those providers or call the module's methods directly. injectBaseActivity fills
 * BaseActivity field by field in a fixed order.
 */
package ru.ixravel.android.controllers.di.components;

import androidx.fragment.app.FragmentActivity;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.ixravel.android.controllers.BaseActivity;
import ru.ixravel.android.controllers.BaseActivity_MembersInjector;
import ru.ixravel.android.controllers.di.modules.ActivityModule;
import ru.ixravel.android.controllers.di.modules.ActivityModule_ProvideDialogControllerFactory;
import ru.ixravel.android.controllers.di.modules.ActivityModule_ProvideFragmentActivityFactory;
import ru.ixravel.android.controllers.di.modules.ActivityModule_ProvideFragmentControllerFactory;
import ru.ixravel.android.controllers.di.modules.ActivityModule_ProvideIxravelApiFactory;
import ru.ixravel.android.controllers.dialogs.DialogController;
import ru.ixravel.android.controllers.fragments.interfaces.FragmentController;
import ru.ixravel.android.data.Config;
import ru.ixravel.android.network.ixravel.IxravelApi;
import ru.ixravel.android.network.ixravel.IxravelApiRetrofit_Factory;

/**
 * One instance per build() call. DialogController and IxravelApi are cached for the life of this
 * instance; FragmentActivity and FragmentController are not.
 */
public final class DaggerActivityComponent implements ActivityComponent {
  /**
   * Uncached: each get asks ActivityModule for the FragmentActivity again. DialogController's
   * factory reads the activity through this provider.
   */
  private Provider<FragmentActivity> provideFragmentActivityProvider;

  private Provider<DialogController> provideDialogControllerProvider;

  private Provider<IxravelApi> provideIxravelApiProvider;

  /**
   * Set from the Builder. Every application-level value is fetched through it on each injection or
   * call.
   */
  private ApplicationComponent applicationComponent;

  private ActivityModule activityModule;

  private DaggerActivityComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Set both the module and the ApplicationComponent on the returned Builder before calling
   * build().
   */
  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.applicationComponent = builder.applicationComponent;
    // Must be assigned before the DialogController provider below, which takes it as a constructor
    // argument. Reversing the two would hand that factory a null provider.
    this.provideFragmentActivityProvider =
        ActivityModule_ProvideFragmentActivityFactory.create(builder.activityModule);
    this.provideDialogControllerProvider =
        DoubleCheck.provider(
            ActivityModule_ProvideDialogControllerFactory.create(
                builder.activityModule, provideFragmentActivityProvider));
    // DoubleCheck makes ActivityModule run once per component. Later injections share that
    // IxravelApi.
    this.provideIxravelApiProvider =
        DoubleCheck.provider(
            ActivityModule_ProvideIxravelApiFactory.create(
                builder.activityModule, IxravelApiRetrofit_Factory.create()));
    // Kept only for fragmentController(), which calls the module's methods directly instead of
    // going through a provider.
    this.activityModule = builder.activityModule;
  }

  @Override
  public void inject(BaseActivity baseActivity) {
    injectBaseActivity(baseActivity);
  }

  @Override
  public FragmentController fragmentController() {
    // Builds a fresh FragmentController on each call. It asks the module for the FragmentActivity
    // and rejects a null one, passes it to provideFragmentController, then rejects a null result;
    // both checks throw NullPointerException.
    return Preconditions.checkNotNull(
        ActivityModule_ProvideFragmentControllerFactory.proxyProvideFragmentController(
            activityModule,
            Preconditions.checkNotNull(
                ActivityModule_ProvideFragmentActivityFactory.proxyProvideFragmentActivity(
                    activityModule),
                "Cannot return null from a non-@Nullable @Provides method")),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public DialogController dialogController() {
    return provideDialogControllerProvider.get();
  }

  @Override
  public Config config() {
    // Not cached here: each call goes to ApplicationComponent, and a null Config throws
    // NullPointerException with the message shown.
    return Preconditions.checkNotNull(
        applicationComponent.config(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * The setters run in this order, so a null from any application provision method stops injection
   * midway, with the earlier fields already set. The FragmentController comes from
   * fragmentController(), so every injected activity gets a new one, while DialogController and
   * IxravelApi come from the cached providers.
   */
  private BaseActivity injectBaseActivity(BaseActivity instance) {
    BaseActivity_MembersInjector.injectUserController(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.userController(),
            "Cannot return null from a non-@Nullable component method"));
    BaseActivity_MembersInjector.injectFragmentController(instance, fragmentController());
    BaseActivity_MembersInjector.injectDialogController(
        instance, provideDialogControllerProvider.get());
    BaseActivity_MembersInjector.injectClientSpec(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.clientSpec(),
            "Cannot return null from a non-@Nullable component method"));
    BaseActivity_MembersInjector.injectClientGeoloc(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.clientGeoloc(),
            "Cannot return null from a non-@Nullable component method"));
    BaseActivity_MembersInjector.injectIxravelApi(instance, provideIxravelApiProvider.get());
    BaseActivity_MembersInjector.injectGson(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.gson(),
            "Cannot return null from a non-@Nullable component method"));
    BaseActivity_MembersInjector.injectAnalyticService(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.analyticService(),
            "Cannot return null from a non-@Nullable component method"));
    BaseActivity_MembersInjector.injectAbService(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.abService(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    private ActivityModule activityModule;

    private ApplicationComponent applicationComponent;

    private Builder() {}

    /**
     * Both parts are mandatory. The ActivityModule check runs first, so when both are missing the
     * message names ActivityModule.
     */
    public ActivityComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException(
            ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerActivityComponent(this);
    }

    public Builder activityModule(ActivityModule activityModule) {
      // Null is rejected here with NullPointerException rather than deferred to build().
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
