/*
 * Looks up the suggestion TextView by id in the row view and assigns it to the holder; unbind
 * nulls it and throws if called a second time.
 */
package ru.ixravel.android.screens.ordering.deliveryaddresses;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public final class DeliveryAddressCitySuggestionViewHolder_ViewBinding implements Unbinder {
  private DeliveryAddressCitySuggestionViewHolder target;

  public DeliveryAddressCitySuggestionViewHolder_ViewBinding(DeliveryAddressCitySuggestionViewHolder target,
      View source) {
    this.target = target;

    // Throws when the row layout has no TextView with this id.
    target.suggestionTextView = Utils.findRequiredViewAsType(source, R.id.suggestion_text_view, "field 'suggestionTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    DeliveryAddressCitySuggestionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.suggestionTextView = null;
  }
}
