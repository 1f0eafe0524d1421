/*
 * Dagger factory that makes PostRatingInteractor through its no-argument constructor.
 */
package ru.ixravel.android.screens.main.usecases;

import dagger.internal.Factory;

public final class PostRatingInteractor_Factory implements Factory<PostRatingInteractor> {

  /**
   * Shared across all create() calls, and it holds no state.
   */
  private static final PostRatingInteractor_Factory INSTANCE = new PostRatingInteractor_Factory();

  @Override
  public PostRatingInteractor get() {
    return new PostRatingInteractor();
  }

  public static Factory<PostRatingInteractor> create() {
    return INSTANCE;
  }
}
