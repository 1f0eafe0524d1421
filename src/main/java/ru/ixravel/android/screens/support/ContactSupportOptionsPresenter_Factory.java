/*
 * Dagger factory that builds a new ContactSupportOptionsPresenter on each get call, taking the
 * SupportService from the held provider at that moment.
 */
package ru.ixravel.android.screens.support;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.ixravel.android.service.SupportService;

public final class ContactSupportOptionsPresenter_Factory implements Factory<ContactSupportOptionsPresenter> {
  private final Provider<SupportService> supportServiceProvider;

  public ContactSupportOptionsPresenter_Factory(Provider<SupportService> supportServiceProvider) {
    this.supportServiceProvider = supportServiceProvider;
  }

  @Override
  public ContactSupportOptionsPresenter get() {
    // The provider is queried on each call, so each presenter gets whatever instance the provider
    // returns then, whether shared or new.
    return new ContactSupportOptionsPresenter(supportServiceProvider.get());
  }

  public static Factory<ContactSupportOptionsPresenter> create(
      Provider<SupportService> supportServiceProvider) {
    return new ContactSupportOptionsPresenter_Factory(supportServiceProvider);
  }
}
