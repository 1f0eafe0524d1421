/*
 * Wires the views of a PickupPointViewHolder. The constructor looks up each of seven views by id
 * inside the row and stores it in the holder's field, and unbind sets all of them back to null.
 */
package ru.ixravel.android.screens.ordering.pickuppoints;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public final class PickupPointViewHolder_ViewBinding implements Unbinder {
  private PickupPointViewHolder target;

  public PickupPointViewHolder_ViewBinding(PickupPointViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the row layout or
    // the view is of another type.
    target.typeImageView = Utils.findRequiredViewAsType(source, R.id.type_image_view, "field 'typeImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
    target.addressTextView = Utils.findRequiredViewAsType(source, R.id.address_text_view, "field 'addressTextView'", TextView.class);
    target.costTextView = Utils.findRequiredViewAsType(source, R.id.cost_text_view, "field 'costTextView'", TextView.class);
    target.fittingTextView = Utils.findRequiredViewAsType(source, R.id.fitting_text_view, "field 'fittingTextView'", TextView.class);
    target.cardTextView = Utils.findRequiredViewAsType(source, R.id.card_text_view, "field 'cardTextView'", TextView.class);
    target.checkImageView = Utils.findRequiredViewAsType(source, R.id.check_image_view, "field 'checkImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    PickupPointViewHolder target = this.target;
    // A second unbind throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.typeImageView = null;
    target.titleTextView = null;
    target.addressTextView = null;
    target.costTextView = null;
    target.fittingTextView = null;
    target.cardTextView = null;
    target.checkImageView = null;
  }
}
