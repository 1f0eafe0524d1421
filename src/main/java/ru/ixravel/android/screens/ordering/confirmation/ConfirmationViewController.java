/*
 * Holds the confirmation screen's view state in a subject that replays its latest value. Because
 * the controller is a singleton, that state outlives fragment instances. viewCreated loads the
 * confirmation together with the review flag and publishes the first full state. Later actions
 * read the current value and publish a modified copy, so they expect viewCreated to have published
 * first. Review actions also record the review for the user and send analytics.
 */
package ru.ixravel.android.screens.ordering.confirmation;

import androidx.core.util.Pair;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.ixravel.android.MainActivity;
import ru.ixravel.android.network.responses.basket.ConfirmationResponse;
import ru.ixravel.android.screens.Router;
import ru.ixravel.android.service.AnalyticService;
import ru.ixravel.android.service.CartService;
import ru.ixravel.android.service.SystemService;
import ru.ixravel.android.service.UserService;

@Singleton
public final class ConfirmationViewController {
  /**
   * New subscribers immediately receive the latest state, which is how a resumed fragment redraws.
   */
  private final BehaviorSubject<ConfirmationViewState> state = BehaviorSubject.create();
  private final CartService cartService;
  private final AnalyticService analyticService;
  private final UserService userService;
  private final SystemService systemService;

  @Inject
  ConfirmationViewController(CartService cartService, AnalyticService analyticService, UserService userService,
                             SystemService systemService) {
    this.cartService = cartService;
    this.analyticService = analyticService;
    this.userService = userService;
    this.systemService = systemService;
  }

  public Observable<ConfirmationViewState> getState() {
    return state;
  }

  void viewCreated(String orderId) {
    // zipWith emits only once both the confirmation and the review flag have arrived, and pairs
    // them.
    cartService.requestConfirmation(orderId)
        .zipWith(userService.doesUserLeftReview(), Pair::new)
        .subscribe(pair -> {
          ConfirmationResponse response = pair.first;
          Boolean isReviewLeft = pair.second;
          // A null call-centre message becomes an empty string, so the fragment still sees a
          // message and animates. A null passport flag counts as false.
          state.onNext(new ConfirmationViewState(false,
              response.getCallCenterMessage() == null ? "" : response.getCallCenterMessage(),
              null,
              null,
              isReviewLeft, response.getNeedPassportData() != null ? response.getNeedPassportData() : false));
          if (response.getNeedPassportData() != null && response.getNeedPassportData()) {
            MainActivity.getRouter()
                .to(Router.Screen.PASSPORT_CONFIRMATION)
                .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
                .navigate();
          }
        }, e -> {
          // Errors of any other type publish nothing, so the screen keeps its previous state.
          if (e instanceof ConfirmationHasNoOrderException) {
            state.onNext(new ConfirmationViewState(false,
                null,
                null,
                (ConfirmationHasNoOrderException)e,
                false,
                false));
          }
        });
  }

  void orderDetailsSelected(String orderId) {
    cartService.requestOrder(orderId)
        .doOnSubscribe(disposable -> state.onNext(state.getValue().reduceLoading(true)))
        .subscribe(response -> {
          state.onNext(state.getValue().reduceOrder(response.getOrder()).reduceLoading(false));
        }, e -> {
          if (e instanceof CouldNotLoadOrderException) {
            // This failure replaces the whole state with one that holds only the exception,
            // without the message or the review flag.
            state.onNext(new ConfirmationViewState(false,
                null,
                null,
                (CouldNotLoadOrderException) e,
                false,
                false));
          } else {
            state.onNext(state.getValue().reduceLoading(false));
          }
        });
  }

  void orderDetailsDisplayed() {
    // Clearing the order stops a replayed state from triggering navigation again.
    state.onNext(state.getValue().reduceOrder(null));
  }

  void proceededToShopping() {
    analyticService.recordSimpleEvent("continue_shopping").subscribe();
  }

  void reviewSelected() {
    // The steps run in order: open the store page, mark the review as left, then record the event.
    // The reviewed flag is published at subscription, before any step finishes, which hides
    // nothing already shown but stops the button from being offered again.
    systemService.navigateToGooglePlayPage().andThen(userService.userLeftReview()).andThen(analyticService.recordUserLeftReviewEvent())
            .doOnSubscribe(disposable -> state.onNext(state.getValue().reduceUserLeftReview(true)))
            .subscribe();
  }

  void reviewCompleted() {
    // Same as reviewSelected but without opening the store page. It is used after the in-app
    // review flow finishes.
    userService.userLeftReview().andThen(analyticService.recordUserLeftReviewEvent())
            .doOnSubscribe(disposable -> state.onNext(state.getValue().reduceUserLeftReview(true)))
            .subscribe();
  }

}
