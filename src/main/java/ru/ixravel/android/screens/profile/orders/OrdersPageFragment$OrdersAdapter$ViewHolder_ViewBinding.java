/*
 * Connects an order row's ViewHolder to its views using Butter Knife's generated-binding pattern.
 * The constructor finds each view in the row by id and stores it in the matching holder field, and
 * unbind clears those fields again. Calling ButterKnife.bind on the holder creates this binding,
 * and unbind may run only once per binding.
 */
package ru.ixravel.android.screens.profile.orders;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public class OrdersPageFragment$OrdersAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrdersPageFragment.OrdersAdapter.ViewHolder target;

  public OrdersPageFragment$OrdersAdapter$ViewHolder_ViewBinding(
      OrdersPageFragment.OrdersAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the field, when the id is
    // missing from the row layout or the view has a different type, so the layout and the holder
    // must change together.
    target.icon = Utils.findRequiredViewAsType(source, R.id.order_status_icon, "field 'icon'", ImageView.class);
    target.orderId = Utils.findRequiredViewAsType(source, R.id.order_id, "field 'orderId'", TextView.class);
    target.orderStatus = Utils.findRequiredViewAsType(source, R.id.order_status, "field 'orderStatus'", TextView.class);
    target.deliveryDate = Utils.findRequiredViewAsType(source, R.id.delivery_date, "field 'deliveryDate'", TextView.class);
    target.shippingDateWithTimeSpinner = Utils.findRequiredViewAsType(source, R.id.choose_shipping_date_with_time, "field 'shippingDateWithTimeSpinner'", Spinner.class);
    target.paymentButtonLinearLayout = Utils.findRequiredViewAsType(source, R.id.payment_buttons_linear_layout, "field 'paymentButtonLinearLayout'", LinearLayout.class);
    target.payCard = Utils.findRequiredViewAsType(source, R.id.pay_card, "field 'payCard'", Button.class);
    target.googlePayImageButton = Utils.findRequiredViewAsType(source, R.id.google_pay_image_button, "field 'googlePayImageButton'", ImageButton.class);
    target.needPassport = Utils.findRequiredViewAsType(source, R.id.need_passport, "field 'needPassport'", Button.class);
    target.items = Utils.findRequiredViewAsType(source, R.id.items, "field 'items'", LinearLayout.class);
    target.orderFeedback = Utils.findRequiredViewAsType(source, R.id.order_feedback, "field 'orderFeedback'", Button.class);
    // This field is stored as a plain View with no cast, since the holder only shows or hides it.
    target.orderFeedbackLayout = Utils.findRequiredView(source, R.id.order_feedback_layout, "field 'orderFeedbackLayout'");
  }

  @Override
  public void unbind() {
    OrdersPageFragment.OrdersAdapter.ViewHolder target = this.target;
    // The target is read and cleared before its fields are nulled, so a second call fails with
    // IllegalStateException instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.orderId = null;
    target.orderStatus = null;
    target.deliveryDate = null;
    target.shippingDateWithTimeSpinner = null;
    target.paymentButtonLinearLayout = null;
    target.payCard = null;
    target.googlePayImageButton = null;
    target.needPassport = null;
    target.items = null;
    target.orderFeedback = null;
    target.orderFeedbackLayout = null;
  }
}
