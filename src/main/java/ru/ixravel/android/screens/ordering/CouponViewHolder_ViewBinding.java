/*
 * Finds the eight coupon-row views by id in the row layout and assigns them to CouponViewHolder's
 * fields, and unbind later sets all of them back to null. Each lookup throws if a view is missing
 * or has the wrong type, so a layout that drops one of these ids fails at binding time rather than
 * later in bind.
 */
package ru.ixravel.android.screens.ordering;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import ru.ixravel.android.R;

public final class CouponViewHolder_ViewBinding implements Unbinder {
  private CouponViewHolder target;

  public CouponViewHolder_ViewBinding(CouponViewHolder target, View source) {
    this.target = target;

    target.couponValueTextView = Utils.findRequiredViewAsType(source, R.id.coupon_value_text_view, "field 'couponValueTextView'", TextView.class);
    target.couponTitleTextView = Utils.findRequiredViewAsType(source, R.id.coupon_title_text_view, "field 'couponTitleTextView'", TextView.class);
    target.couponDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.coupon_description_text_view, "field 'couponDescriptionTextView'", TextView.class);
    target.couponExpirationTextView = Utils.findRequiredViewAsType(source, R.id.coupon_expiration_text_view, "field 'couponExpirationTextView'", TextView.class);
    target.couponDurationImageView = Utils.findRequiredViewAsType(source, R.id.coupon_duration_image_view, "field 'couponDurationImageView'", ImageView.class);
    target.discountProgressFrameLayout = Utils.findRequiredViewAsType(source, R.id.discount_progress_frame_layout, "field 'discountProgressFrameLayout'", FrameLayout.class);
    // The layout must use the circular progress bar library's view at this id, or the typed lookup
    // throws.
    target.discountProgressBar = Utils.findRequiredViewAsType(source, R.id.discount_progress_bar, "field 'discountProgressBar'", CircularProgressBar.class);
    target.discountProgressTextView = Utils.findRequiredViewAsType(source, R.id.discount_progress_text_view, "field 'discountProgressTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    CouponViewHolder target = this.target;
    // The target is cleared before the fields, so a repeated unbind is reported by an exception
    // instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.couponValueTextView = null;
    target.couponTitleTextView = null;
    target.couponDescriptionTextView = null;
    target.couponExpirationTextView = null;
    target.couponDurationImageView = null;
    target.discountProgressFrameLayout = null;
    target.discountProgressBar = null;
    target.discountProgressTextView = null;
  }
}
