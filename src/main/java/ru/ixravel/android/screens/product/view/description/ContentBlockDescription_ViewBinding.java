/*
 * Wires ContentBlockDescription's annotated fields to views found by id in the source view. It
 * attaches click listeners that call the target's handler methods to its five clickable views, and
 * resolves the colors and star drawable from the source view's context. Each clickable view is
 * also kept in a field here, so unbind can detach its listener after the target's view fields are
 * nulled. Construction must happen on the UI thread. Lookups fail when a required id is missing or
 * its view has the wrong type, and unbind may run only once.
 */
package ru.ixravel.android.screens.product.view.description;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public final class ContentBlockDescription_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which treats null as the already-released marker.
   */
  private ContentBlockDescription target;

  /**
   * These five view fields hold the clickable views only so that unbind can remove their
   * listeners.
   */
  private View productDescriptionButtonView;

  private View productReviewsButtonView;

  private View allReviewsButtonView;

  private View leaveReviewButtonView;

  private View clCertificateView;

  @UiThread
  public ContentBlockDescription_ViewBinding(final ContentBlockDescription target, View source) {
    this.target = target;

    View view;
    // Looked up as a plain View for the listener, then cast to Button for the field; a different
    // widget type fails with the field name in the message.
    view = Utils.findRequiredView(source, R.id.product_description_button, "field 'productDescriptionButton' and method 'onClickProductDescriptionButton'");
    target.productDescriptionButton = Utils.castView(view, R.id.product_description_button, "field 'productDescriptionButton'", Button.class);
    productDescriptionButtonView = view;
    // DebouncingOnClickListener ignores a tap that follows another before the main thread has
    // moved on, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickProductDescriptionButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.product_reviews_button, "field 'productReviewsButton' and method 'onClickProductReviewsButton'");
    target.productReviewsButton = Utils.castView(view, R.id.product_reviews_button, "field 'productReviewsButton'", Button.class);
    productReviewsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickProductReviewsButton();
      }
    });
    // The outline and the two module layouts are held as plain View, so no type check is made for
    // them.
    target.outlineView = Utils.findRequiredView(source, R.id.outline_view, "field 'outlineView'");
    target.descriptionModuleLayout = Utils.findRequiredView(source, R.id.description_module_layout, "field 'descriptionModuleLayout'");
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.description_text_view, "field 'descriptionTextView'", TextView.class);
    target.attributesRecyclerView = Utils.findRequiredViewAsType(source, R.id.attributes_recycler_view, "field 'attributesRecyclerView'", RecyclerView.class);
    target.reviewsModuleLayout = Utils.findRequiredView(source, R.id.reviews_module_layout, "field 'reviewsModuleLayout'");
    target.averageMarkTextView = Utils.findRequiredViewAsType(source, R.id.average_mark_text_view, "field 'averageMarkTextView'", TextView.class);
    target.averageMarkValueTextView = Utils.findRequiredViewAsType(source, R.id.average_mark_value_text_view, "field 'averageMarkValueTextView'", TextView.class);
    target.marksLinearLayout = Utils.findRequiredViewAsType(source, R.id.marks_linear_layout, "field 'marksLinearLayout'", LinearLayout.class);
    target.reviewsRecyclerView = Utils.findRequiredViewAsType(source, R.id.reviews_recycler_view, "field 'reviewsRecyclerView'", RecyclerView.class);
    // The layout must declare ReviewMarksView, or a subclass, at this id for the cast to succeed.
    target.reviewMarksView = Utils.findRequiredViewAsType(source, R.id.review_marks_view, "field 'reviewMarksView'", ReviewMarksView.class);
    view = Utils.findRequiredView(source, R.id.all_reviews_button, "field 'allReviewsButton' and method 'onClickAllReviewsButton'");
    target.allReviewsButton = Utils.castView(view, R.id.all_reviews_button, "field 'allReviewsButton'", Button.class);
    allReviewsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAllReviewsButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.leave_review_button, "field 'leaveReviewButton' and method 'onClickLeaveReviewButton'");
    target.leaveReviewButton = Utils.castView(view, R.id.leave_review_button, "field 'leaveReviewButton'", Button.class);
    leaveReviewButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLeaveReviewButton();
      }
    });
    // The certificate block is a ConstraintLayout used as a tap target.
    view = Utils.findRequiredView(source, R.id.cl_certificate, "field 'clCertificate' and method 'onClickCertificateButton'");
    target.clCertificate = Utils.castView(view, R.id.cl_certificate, "field 'clCertificate'", ConstraintLayout.class);
    clCertificateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCertificateButton();
      }
    });
    // Colors and the drawable are resolved once from the source view's context at bind time, and
    // later configuration changes do not update them.
    Context context = source.getContext();
    target.primaryColor = ContextCompat.getColor(context, R.color.ixravel_primary);
    target.secondaryTextColor = ContextCompat.getColor(context, R.color.secondary_text_color);
    target.markOffColor = ContextCompat.getColor(context, R.color.mark_off_color);
    target.markOnColor = ContextCompat.getColor(context, R.color.mark_on_color);
    target.starDrawable = ContextCompat.getDrawable(context, R.drawable.ic_star_black_24dp);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContentBlockDescription target = this.target;
    // Calling unbind twice throws rather than returning quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view fields are nulled; the color ints and the drawable set in the constructor stay on
    // the target.
    target.productDescriptionButton = null;
    target.productReviewsButton = null;
    target.outlineView = null;
    target.descriptionModuleLayout = null;
    target.descriptionTextView = null;
    target.attributesRecyclerView = null;
    target.reviewsModuleLayout = null;
    target.averageMarkTextView = null;
    target.averageMarkValueTextView = null;
    target.marksLinearLayout = null;
    target.reviewsRecyclerView = null;
    target.reviewMarksView = null;
    target.allReviewsButton = null;
    target.leaveReviewButton = null;
    target.clCertificate = null;

    // Listeners are detached through the saved views because the matching target fields are
    // already null at this point.
    productDescriptionButtonView.setOnClickListener(null);
    productDescriptionButtonView = null;
    productReviewsButtonView.setOnClickListener(null);
    productReviewsButtonView = null;
    allReviewsButtonView.setOnClickListener(null);
    allReviewsButtonView = null;
    leaveReviewButtonView.setOnClickListener(null);
    leaveReviewButtonView = null;
    clCertificateView.setOnClickListener(null);
    clCertificateView = null;
  }
}
