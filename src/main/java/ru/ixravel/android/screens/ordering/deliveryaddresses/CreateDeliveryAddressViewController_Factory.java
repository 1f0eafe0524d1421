/*
 * Supplies CreateDeliveryAddressViewController instances for dependency injection: get() takes a
 * UserService from the held provider and passes it to the constructor, so each call builds a new
 * controller.
 */
package ru.ixravel.android.screens.ordering.deliveryaddresses;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.ixravel.android.service.UserService;

public final class CreateDeliveryAddressViewController_Factory implements Factory<CreateDeliveryAddressViewController> {
  private final Provider<UserService> userServiceProvider;

  public CreateDeliveryAddressViewController_Factory(Provider<UserService> userServiceProvider) {
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public CreateDeliveryAddressViewController get() {
    // The provider is queried on every call, not once at construction; whether calls share one
    // UserService depends on how that provider is scoped.
    return new CreateDeliveryAddressViewController(userServiceProvider.get());
  }

  /**
   * Static entry point equal to the constructor, typed as the Factory interface.
   */
  public static Factory<CreateDeliveryAddressViewController> create(
      Provider<UserService> userServiceProvider) {
    return new CreateDeliveryAddressViewController_Factory(userServiceProvider);
  }

  /** Proxies to call {@link CreateDeliveryAddressViewController#CreateDeliveryAddressViewController(UserService) CreateDeliveryAddressViewController&lt;init&gt;} */
  public static CreateDeliveryAddressViewController newCreateDeliveryAddressViewController(
      UserService userService) {
    return new CreateDeliveryAddressViewController(userService);
  }
}
