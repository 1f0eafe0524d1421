/*
 * Runs the order confirmation screen. onCreate reads the order id from the arguments. onCreateView
 * binds the views, injects dependencies and asks the controller to load the confirmation. Between
 * onResume and onPause, each view state the controller publishes is drawn by render on the main
 * thread. The first state that carries a message plays a staged appearance animation, preceded by
 * confetti when the A/B service enables it. Later states only set the text. A state that carries
 * an order triggers navigation and is then cleared through the controller. Button clicks either go
 * to the controller or navigate through the router.
 */
package ru.ixravel.android.screens.ordering.confirmation;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.dynamicanimation.animation.FloatPropertyCompat;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;
import androidx.fragment.app.Fragment;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Objects;

import javax.inject.Inject;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

import ru.ixravel.android.AndroidApplication;
import ru.ixravel.android.MainActivity;
import ru.ixravel.android.R;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.screens.Router;
import ru.ixravel.android.service.ABService;
import ru.ixravel.android.service.DynamicYieldService;

public final class ConfirmationFragment extends Fragment {
  /**
   * Argument keys. The split flag is taken from the store when the fragment is created, not when a
   * button is clicked.
   */
  private static final String EXTRA_ORDER_ID = "extra_order_id";
  private static final String EXTRA_IS_FROM_SPLIT = "extra_is_from_split";

  @BindView(R.id.confirmation_sign_frame_layout)
  FrameLayout confirmationSignFrameLayout;
  @BindView(R.id.confirmation_checkmark_image_view)
  ImageView confirmationCheckMarkImageView;
  @BindView(R.id.confirmation_checkmark_animation_view)
  View confirmationCheckMarkAnimationView;
  @BindView(R.id.animated_content_relative_layout)
  RelativeLayout animatedContentRelativeLayout;
  @BindView(R.id.confirmation_message_text_view)
  TextView confirmationMessageTextView;
  @BindView(R.id.loadingProgressBar) ProgressBar loadingProgressBar;
  @BindView(R.id.review_button) Button reviewButton;
  @BindView(R.id.viewKonfetti) KonfettiView konfettiView;

  /**
   * Colour used to tint the loading spinner.
   */
  @BindColor(R.color.ixravel_primary)
  int pinkPrimaryColor;

  private String orderId;
  /**
   * Set by animateAppearance once the animation chain is subscribed. Later renders that carry a
   * message skip the animation and only show the views and the text.
   */
  private boolean appearanceAnimated;
  @Inject ConfirmationViewController confirmationViewController;
  @Inject ABService abService;
  private Disposable viewModelSubscription;
  /**
   * Limits confetti to once per fragment instance. It matters if animateAppearance returned early
   * without an activity and a later render takes the first-appearance path again.
   */
  private boolean kofetttiShown = false;

  /**
   * When the post-order response flags neighboring sizes, this navigates to that screen in place
   * of the current one and returns null. Otherwise it returns a fragment carrying the order id and
   * the split flag, so callers must handle a null result.
   */
  public static ConfirmationFragment newInstance(String orderId) {
    Bundle bundle = new Bundle();
    if (isNeighboringSizesStateNew()) {
      MainActivity.getRouter()
              .to(Router.Screen.NEIGHBORING_SIZES)
              .removeCurrentScreen()
              .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
              .navigate();
    } else {
      bundle.putString(EXTRA_ORDER_ID, orderId);
      bundle.putBoolean(EXTRA_IS_FROM_SPLIT, Store.INSTANCE.getState().isFromSplitOrders());
      ConfirmationFragment confirmationFragment = new ConfirmationFragment();
      confirmationFragment.setArguments(bundle);
      return confirmationFragment;
    }
    return null;
  }

  /**
   * A missing post-order response, or a null neighboring-sizes flag, counts as false because
   * Boolean.TRUE.equals rejects null.
   */
  private static Boolean isNeighboringSizesStateNew() {
    if (Store.INSTANCE.getState().getPostOrderResponse() == null) {
      return false;
    } else {
      return Boolean.TRUE.equals(Store.INSTANCE.getState().getPostOrderResponse().getNeighboringSizes());
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A missing arguments bundle and a missing order id both end in this same exception, so the
    // fragment cannot run without an order id.
    if (getArguments() == null) throw new IllegalStateException("This fragment should contain OrderId in arguments");
    String orderId = getArguments().getString(EXTRA_ORDER_ID);
    if (orderId == null) throw new IllegalStateException("This fragment should contain OrderId in arguments");
    DynamicYieldService.INSTANCE.setupOtherPageContext("confirmation");

    this.orderId = orderId;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_confirmation, container, false);
    // Views are bound and the fields injected before the controller is called, because the
    // controller field is only set by inject and render needs the views.
    ButterKnife.bind(this, rootView);
    AndroidApplication.applicationComponent().inject(this);
    // The result arrives later through the controller's replaying state stream, which the
    // subscription made in onResume picks up.
    confirmationViewController.viewCreated(orderId);
    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public void onResume() {
    super.onResume();

    // Each resume re-renders the latest state because the stream replays it. appearanceAnimated
    // and the cleared order keep a repeat from animating or navigating again.
    viewModelSubscription = confirmationViewController.getState()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::render);
  }

  @Override
  public void onPause() {
    super.onPause();
    // Disposing here stops render from touching views while the fragment is paused.
    viewModelSubscription.dispose();
  }

  @OnClick(R.id.close_image_button)
  void onClickCloseImageButton() {
    // The fragment manager is null once the fragment is detached, and then the click does nothing.
    // Otherwise the fragment is removed and the back stack popped.
    if (getFragmentManager() != null) {
      getFragmentManager().beginTransaction().remove(this).commit();
      getFragmentManager().popBackStack();
    }
  }

  @OnClick(R.id.review_button)
  void onClickReviewButton() {
    confirmationViewController.reviewSelected();
  }

  @OnClick(R.id.order_details_button)
  void onClickOrderDetailsButton() {
    // Split orders open the orders list instead of loading one order's details.
    if (Objects.requireNonNull(getArguments()).getBoolean(EXTRA_IS_FROM_SPLIT)) {
      MainActivity.getRouter().navigateToOrdersScreen();
    } else {
      confirmationViewController.orderDetailsSelected(orderId);
    }
  }

  @OnClick(R.id.proceed_to_shopping_button)
  void onClickProceedToShoppingButton() {
    confirmationViewController.proceededToShopping();
    // Navigation does not wait for the analytics event, which is only subscribed.
    MainActivity.getRouter().navigateToMainScreen(true);
  }

  private void render(ConfirmationViewState state) {
    if (state.isLoading()) {
      // MULTIPLY blends the primary colour into the indeterminate drawable before it is shown.
      loadingProgressBar.getIndeterminateDrawable().setColorFilter(pinkPrimaryColor, PorterDuff.Mode.MULTIPLY);
      loadingProgressBar.setVisibility(View.VISIBLE);
    } else {
      loadingProgressBar.setVisibility(View.GONE);
    }

    if (state.getConfirmationMessage() != null) {
      if (appearanceAnimated) {
        confirmationSignFrameLayout.setVisibility(View.VISIBLE);
        animatedContentRelativeLayout.setVisibility(View.VISIBLE);
        confirmationMessageTextView.setText(state.getConfirmationMessage());
      } else {
        // With confetti, the review button stays hidden. After 5000 ms, the same as the particle
        // time-to-live, the in-app review flow is requested instead. Without confetti, the button
        // is shown unless the user already left a review.
        if (abService.showConfettiOnPurchase() && !kofetttiShown) {
          konfettiView.build()
              .addColors(Color.GREEN, Color.RED, Color.BLUE)
              .setDirection(0.0, 359.0)
              .setSpeed(1f, 5f)
              .setFadeOutEnabled(true)
              .setTimeToLive(5000L)
              .addShapes(Shape.Square.INSTANCE, Shape.Circle.INSTANCE)
              .addSizes(new Size(12, 5f))
              .setPosition(-50f, konfettiView.getWidth() + 50f, -50f, -50f)
              .streamFor(100, 2500L);
          // The review flag is captured from this state. A newer state arriving during the delay
          // does not change it.
          konfettiView.postDelayed(() -> showReviewDialog(state.doesUserLeftReview()), 5000L);
          kofetttiShown = true;
        } else {
          if (!state.doesUserLeftReview()) {
            reviewButton.setVisibility(View.VISIBLE);
          }
        }
        animateAppearance(state.getConfirmationMessage());
      }
    }

    // The order is cleared through the controller right after navigating. Without that, a replay
    // on the next resume would navigate a second time.
    if (state.getOrder() != null) {
      MainActivity.getRouter().navigateToOrderDetailsScreen(state.getOrder());
      confirmationViewController.orderDetailsDisplayed();
    }

    if (state.getException() != null) {
      // Other exception types produce no visible reaction.
      if (state.getException() instanceof ConfirmationHasNoOrderException) {
        MainActivity.getRouter().navigateToMainScreen(true);
      } else if (state.getException() instanceof CouldNotLoadOrderException) {
        Toast.makeText(getContext(), state.getException().getMessage(), Toast.LENGTH_SHORT).show();
      }
    }
  }

  /**
   * Called through postDelayed, so the fragment may already be detached. In that case nothing is
   * requested.
   */
  private void showReviewDialog(boolean userLeftReview) {
    if (getActivity() == null) {
      return;
    }
    ReviewManager manager = ReviewManagerFactory.create(getActivity());
    com.google.android.play.core.tasks.Task<ReviewInfo> request = manager.requestReviewFlow();
    request.addOnCompleteListener(task -> {
      // The answer comes later; by then the user may have left this screen.
      if (getActivity() == null) {
        return;
      }
      // If the review info cannot be obtained, the review button is offered instead, unless the
      // user already left a review.
      if (task.isSuccessful()) {
        // We can get the ReviewInfo object
        ReviewInfo reviewInfo = task.getResult();

        com.google.android.play.core.tasks.Task<Void> flow = manager.launchReviewFlow(getActivity(), reviewInfo);
        flow.addOnCompleteListener(flowTask -> {
          // Whatever the outcome of the flow, the review is recorded as completed.
          confirmationViewController.reviewCompleted();
        });
      } else {
        if (!userLeftReview) {
          reviewButton.setVisibility(View.VISIBLE);
        }
      }
    });
  }

  /**
   * Runs five chained stages: the icon pops in at the centre, the checkmark is revealed, the icon
   * springs back up, the content fades in, and the icon grows to 1.2. Each stage starts when the
   * previous one signals completion from an animation callback.
   */
  private void animateAppearance(final String confirmationMessage) {
    if (getActivity() == null) {
      return;
    }
    confirmationMessageTextView.setText(confirmationMessage);

    // The icon's on-screen position is recorded before it is recentred. Stage three uses it as the
    // spring target.
    final int[] iconLocation = new int[2];
    confirmationSignFrameLayout.getLocationOnScreen(iconLocation);

    Completable.create(emitter -> {
          // Everything is hidden and the icon reset to half alpha and zero scale. CENTER_IN_PARENT
          // then moves it to the middle before it grows to full size over 400 ms.
          confirmationSignFrameLayout.setVisibility(View.GONE);
          confirmationCheckMarkImageView.setVisibility(View.GONE);
          animatedContentRelativeLayout.setVisibility(View.INVISIBLE);
          confirmationSignFrameLayout.setAlpha(0.5f);
          confirmationSignFrameLayout.setScaleX(0f);
          confirmationSignFrameLayout.setScaleY(0f);
          RelativeLayout.LayoutParams params =
              (RelativeLayout.LayoutParams) confirmationSignFrameLayout.getLayoutParams();
          params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
          confirmationSignFrameLayout.setLayoutParams(params);
          confirmationSignFrameLayout.setVisibility(View.VISIBLE);
          confirmationSignFrameLayout.animate()
              .alpha(1f)
              .scaleX(1f)
              .scaleY(1f)
              .setInterpolator(new AccelerateDecelerateInterpolator())
              .setDuration(400)
              .withEndAction(emitter::onComplete);
        })
        .concatWith(Completable.create(emitter -> {
          // Stage two shrinks the overlay horizontally toward pivot x 100 over 400 ms, uncovering
          // the checkmark. The overlay is then hidden and its scale restored so it can run again.
          confirmationCheckMarkAnimationView.setVisibility(View.VISIBLE);
          confirmationCheckMarkAnimationView.setPivotX(100f);
          confirmationCheckMarkImageView.setVisibility(View.VISIBLE);
          confirmationCheckMarkAnimationView.animate()
              .scaleX(0f)
              .setInterpolator(new AccelerateDecelerateInterpolator())
              .setDuration(400)
              .withEndAction(() -> {
                confirmationCheckMarkAnimationView.setVisibility(View.INVISIBLE);
                confirmationCheckMarkAnimationView.setScaleX(1f);
                emitter.onComplete();
              });
        }))
        .concatWith(Completable.create(emitter -> {
          //make icon to move up to normal location
          SpringAnimation springAnimation = new SpringAnimation(confirmationSignFrameLayout,
              new FloatPropertyCompat<FrameLayout>("y") {
                @Override
                public float getValue(FrameLayout layout) {
                  return layout.getY();
                }

                @Override
                public void setValue(FrameLayout layout, float value) {
                  layout.setY(value);
                }
              });

          // Target y is the recorded top minus half the height, in integer division. For example,
          // a top of 600 and a height of 200 give a target of 500.
          SpringForce force = new SpringForce(iconLocation[1] - confirmationSignFrameLayout.getHeight() / 2);
          force.setStiffness(200f);
          force.setDampingRatio(0.5f);
          springAnimation.setSpring(force);
          // The stage completes as soon as the icon moves upward, so the content fades in while
          // the spring is still settling. Further onComplete calls on a completed emitter are
          // ignored.
          springAnimation.addUpdateListener((dynamicAnimation, value, velocity) -> {
            if (velocity < 0) {
              emitter.onComplete();
            }
          });
          springAnimation.start();
        }))
        .andThen(Completable.fromAction(() -> {
          // The content starts a quarter of its height lower and rises back over 200 ms while
          // fading in. For example, a height of 400 starts it 100 px down. The end y is computed
          // after the shift, so the content returns to its original place.
          animatedContentRelativeLayout.setAlpha(0f);
          animatedContentRelativeLayout.setVisibility(View.VISIBLE);
          //move buttons slightly up
          animatedContentRelativeLayout.setY(
              animatedContentRelativeLayout.getY() + animatedContentRelativeLayout.getHeight() / 4);
          animatedContentRelativeLayout.animate()
              .alpha(1)
              .y(animatedContentRelativeLayout.getY() - animatedContentRelativeLayout.getHeight() / 4)
              .setInterpolator(new AccelerateDecelerateInterpolator())
              .setDuration(200);
        }))
        .concatWith(Completable.create(emitter -> {
          //change scale
          confirmationSignFrameLayout.animate().scaleX(1.2f).scaleY(1.2f).setDuration(800);
        }))
        .subscribe();
    // This is set synchronously while the stages are still running, so renders that arrive
    // mid-animation do not start the animation again.
    appearanceAnimated = true;
  }
}
