/*
 * Connects CreateCouponDialogFragment to its inflated layout. The constructor looks up the promo
 * code field and both buttons and attaches click listeners that call the fragment's handlers;
 * unbind detaches them again. A lookup throws if a required view is missing or has the wrong type.
 */
package ru.ixravel.android.screens.ordering;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public final class CreateCouponDialogFragment_ViewBinding implements Unbinder {
  private CreateCouponDialogFragment target;

  /**
   * Kept so that unbind can remove the listener from the same view.
   */
  private View createCouponButtonView;

  private View cancelButtonView;

  public CreateCouponDialogFragment_ViewBinding(final CreateCouponDialogFragment target,
      View source) {
    this.target = target;

    target.promoCodeEditText = Utils.findRequiredViewAsType(source, R.id.promo_code_edit_text, "field 'promoCodeEditText'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.create_coupon_button, "method 'onClickCreateCouponButton'");
    createCouponButtonView = view;
    // A debouncing listener ignores a click that arrives before the previous handled click is
    // reset, so a rapid double tap does not send the code twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCreateCouponButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_button, "method 'onClickCancelButton'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancelButton();
      }
    });
  }

  @Override
  public void unbind() {
    CreateCouponDialogFragment target = this.target;
    // A second unbind call throws instead of clearing twice; nulling target first marks this
    // binding as used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.promoCodeEditText = null;

    createCouponButtonView.setOnClickListener(null);
    createCouponButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
