/*
 * Dagger factory that builds PostFeedbackInteractor through its no-argument constructor.
 */
package ru.ixravel.android.screens.main.usecases;

import dagger.internal.Factory;

public final class PostFeedbackInteractor_Factory implements Factory<PostFeedbackInteractor> {

  /**
   * One stateless factory serves every create() call, and get() returns a new interactor each
   * time.
   */
  private static final PostFeedbackInteractor_Factory INSTANCE = new PostFeedbackInteractor_Factory();

  @Override
  public PostFeedbackInteractor get() {
    return new PostFeedbackInteractor();
  }

  public static Factory<PostFeedbackInteractor> create() {
    return INSTANCE;
  }
}
