/*
 * Assigns the address TextView found by id in the row to the holder and nulls it on unbind, which
 * throws if the bindings were already cleared.
 */
package ru.ixravel.android.screens.ordering.deliveryaddresses;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public final class DeliveryAddressViewHolder_ViewBinding implements Unbinder {
  private DeliveryAddressViewHolder target;

  public DeliveryAddressViewHolder_ViewBinding(DeliveryAddressViewHolder target, View source) {
    this.target = target;

    // Fails at once if the row layout has no TextView with this id.
    target.addressTextView = Utils.findRequiredViewAsType(source, R.id.address_text_view, "field 'addressTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    DeliveryAddressViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addressTextView = null;
  }
}
