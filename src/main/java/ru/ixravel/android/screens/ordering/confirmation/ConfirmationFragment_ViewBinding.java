/*
 * Connects the fragment to its layout. The constructor looks up each view by id in the given root,
 * casts it and stores it in the fragment. It also attaches click listeners that call the four
 * handler methods and resolves the primary colour. unbind later nulls those fields and detaches
 * the listeners, so the views stop referring to the fragment.
 */
package ru.ixravel.android.screens.ordering.confirmation;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nl.dionsegijn.konfetti.KonfettiView;

import ru.ixravel.android.R;

public final class ConfirmationFragment_ViewBinding implements Unbinder {
  private ConfirmationFragment target;

  /**
   * Views that carry click listeners are kept here so unbind can remove their listeners.
   */
  private View view2131363230;

  private View view2131362203;

  private View view2131362993;

  private View view2131363124;

  @UiThread
  public ConfirmationFragment_ViewBinding(final ConfirmationFragment target, View source) {
    this.target = target;

    View view;
    // A view that is missing or of the wrong type throws. The quoted text names the field in that
    // error.
    target.confirmationSignFrameLayout = Utils.findRequiredViewAsType(source, R.id.confirmation_sign_frame_layout, "field 'confirmationSignFrameLayout'", FrameLayout.class);
    target.confirmationCheckMarkImageView = Utils.findRequiredViewAsType(source, R.id.confirmation_checkmark_image_view, "field 'confirmationCheckMarkImageView'", ImageView.class);
    target.confirmationCheckMarkAnimationView = Utils.findRequiredView(source, R.id.confirmation_checkmark_animation_view, "field 'confirmationCheckMarkAnimationView'");
    target.animatedContentRelativeLayout = Utils.findRequiredViewAsType(source, R.id.animated_content_relative_layout, "field 'animatedContentRelativeLayout'", RelativeLayout.class);
    target.confirmationMessageTextView = Utils.findRequiredViewAsType(source, R.id.confirmation_message_text_view, "field 'confirmationMessageTextView'", TextView.class);
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loadingProgressBar, "field 'loadingProgressBar'", ProgressBar.class);
    // The review button is both a field and a click target. It is looked up once, cast for the
    // field and kept for the listener.
    view = Utils.findRequiredView(source, R.id.review_button, "field 'reviewButton' and method 'onClickReviewButton'");
    target.reviewButton = Utils.castView(view, R.id.review_button, "field 'reviewButton'", Button.class);
    view2131363230 = view;
    // The debouncing listener drops a second click that arrives before the previous one has been
    // reset, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReviewButton();
      }
    });
    target.konfettiView = Utils.findRequiredViewAsType(source, R.id.viewKonfetti, "field 'konfettiView'", KonfettiView.class);
    view = Utils.findRequiredView(source, R.id.close_image_button, "method 'onClickCloseImageButton'");
    view2131362203 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCloseImageButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.order_details_button, "method 'onClickOrderDetailsButton'");
    view2131362993 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOrderDetailsButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.proceed_to_shopping_button, "method 'onClickProceedToShoppingButton'");
    view2131363124 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickProceedToShoppingButton();
      }
    });
    // The colour is resolved through the root view's context, so that context's configuration and
    // theme apply.
    target.pinkPrimaryColor = ContextCompat.getColor(source.getContext(), R.color.ixravel_primary);
  }

  @CallSuper
  @Override
  public void unbind() {
    ConfirmationFragment target = this.target;
    // A second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.confirmationSignFrameLayout = null;
    target.confirmationCheckMarkImageView = null;
    target.confirmationCheckMarkAnimationView = null;
    target.animatedContentRelativeLayout = null;
    target.confirmationMessageTextView = null;
    target.loadingProgressBar = null;
    target.reviewButton = null;
    target.konfettiView = null;

    // Listeners are cleared before the references are dropped, so the views no longer point back
    // to the fragment.
    view2131363230.setOnClickListener(null);
    view2131363230 = null;
    view2131362203.setOnClickListener(null);
    view2131362203 = null;
    view2131362993.setOnClickListener(null);
    view2131362993 = null;
    view2131363124.setOnClickListener(null);
    view2131363124 = null;
  }
}
