/*
 * Looks up the checkout screen's toolbar, item list, progress bar and two pinned order buttons in
 * an inflated view and stores them in CheckoutFragment's fields, then clears those fields again on
 * unbind. The constructor needs the already inflated layout, and unbind may run only once per
 * binding.
 */
package ru.ixravel.android.screens.ordering;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public class CheckoutFragment_ViewBinding implements Unbinder {
  private CheckoutFragment target;

  public CheckoutFragment_ViewBinding(CheckoutFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the message names
    // the field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.items = Utils.findRequiredViewAsType(source, R.id.checkout_items, "field 'items'", ListView.class);
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'loadingProgressBar'", ProgressBar.class);
    target.orderPinned = Utils.findRequiredViewAsType(source, R.id.order_pinned, "field 'orderPinned'", Button.class);
    target.orderGooglePayPinned = Utils.findRequiredViewAsType(source, R.id.order_with_google_pay_image_button_pinned, "field 'orderGooglePayPinned'", ImageButton.class);
  }

  @Override
  public void unbind() {
    CheckoutFragment target = this.target;
    // A second unbind call fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.items = null;
    target.loadingProgressBar = null;
    target.orderPinned = null;
    target.orderGooglePayPinned = null;
  }
}
