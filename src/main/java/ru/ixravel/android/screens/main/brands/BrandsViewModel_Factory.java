/*
 * Creates a new BrandsViewModel on every get call, taking a RequestBrandsUseCase from the stored
 * provider. create wraps that provider in a new factory.
 */
package ru.ixravel.android.screens.main.brands;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.ixravel.android.screens.main.usecases.RequestBrandsUseCase;

public final class BrandsViewModel_Factory implements Factory<BrandsViewModel> {
  private final Provider<RequestBrandsUseCase> requestBrandsUseCaseProvider;

  public BrandsViewModel_Factory(Provider<RequestBrandsUseCase> requestBrandsUseCaseProvider) {
    this.requestBrandsUseCaseProvider = requestBrandsUseCaseProvider;
  }

  @Override
  public BrandsViewModel get() {
    return new BrandsViewModel(requestBrandsUseCaseProvider.get());
  }

  public static Factory<BrandsViewModel> create(
      Provider<RequestBrandsUseCase> requestBrandsUseCaseProvider) {
    return new BrandsViewModel_Factory(requestBrandsUseCaseProvider);
  }
}
