/*
 * Dagger factory without inputs: create returns one shared factory instance, but each get call
 * builds a fresh ContactSupportPresenter.
 */
package ru.ixravel.android.screens.support;

import dagger.internal.Factory;

public final class ContactSupportPresenter_Factory implements Factory<ContactSupportPresenter> {
  private static final ContactSupportPresenter_Factory INSTANCE = new ContactSupportPresenter_Factory();

  @Override
  public ContactSupportPresenter get() {
    return new ContactSupportPresenter();
  }

  public static Factory<ContactSupportPresenter> create() {
    return INSTANCE;
  }
}
