/*
 * Binds the checkout header views into a CheckoutFragment.CheckoutHeader holder and clears them
 * again. The constructor fills each field from source by id, failing if an id is missing or has
 * the wrong widget type; unbind() nulls the fields once and throws on any later call.
 */
package ru.ixravel.android.screens.ordering;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public class CheckoutFragment$CheckoutHeader_ViewBinding implements Unbinder {
  private CheckoutFragment.CheckoutHeader target;

  public CheckoutFragment$CheckoutHeader_ViewBinding(CheckoutFragment.CheckoutHeader target,
      View source) {
    this.target = target;

    target.prepaidLabel = Utils.findRequiredView(source, R.id.prepaid_label, "field 'prepaidLabel'");
    target.basketName = Utils.findRequiredViewAsType(source, R.id.basket_name, "field 'basketName'", TextView.class);
    // The field timer is bound to the reservation_time id, so searching the layout for "timer"
    // will not find it.
    target.timer = Utils.findRequiredViewAsType(source, R.id.reservation_time, "field 'timer'", TextView.class);
    target.groupDetails = Utils.findRequiredViewAsType(source, R.id.group_descr_details, "field 'groupDetails'", TextView.class);
    target.productTypeImage = Utils.findRequiredViewAsType(source, R.id.product_type_image, "field 'productTypeImage'", ImageView.class);
    // The gift area must be a ConstraintLayout in the layout for this cast to succeed.
    target.giftCheckoutConstraintLayout = Utils.findRequiredViewAsType(source, R.id.gift_checkout_constraint_layout, "field 'giftCheckoutConstraintLayout'", ConstraintLayout.class);
    target.giftNameTextView = Utils.findRequiredViewAsType(source, R.id.gift_name_text_view, "field 'giftNameTextView'", TextView.class);
    target.giftImageView = Utils.findRequiredViewAsType(source, R.id.gift_image_view, "field 'giftImageView'", ImageView.class);
    target.euroSaleImageView = Utils.findRequiredViewAsType(source, R.id.euro_sale_image_view, "field 'euroSaleImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    CheckoutFragment.CheckoutHeader target = this.target;
    // Guards against a repeated unbind, which would otherwise silently do nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.prepaidLabel = null;
    target.basketName = null;
    target.timer = null;
    target.groupDetails = null;
    target.productTypeImage = null;
    target.giftCheckoutConstraintLayout = null;
    target.giftNameTextView = null;
    target.giftImageView = null;
    target.euroSaleImageView = null;
  }
}
