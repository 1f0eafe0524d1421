/*
 * Fills CostGroupViewHolder's highlight view and text view from its item layout, and clears both
 * on unbind. A missing id, or a text view of another type, makes the constructor throw.
 */
package ru.ixravel.android.screens.filter.cost;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public final class CostGroupViewHolder_ViewBinding implements Unbinder {
  private CostGroupViewHolder target;

  public CostGroupViewHolder_ViewBinding(CostGroupViewHolder target, View source) {
    this.target = target;

    target.selectedBackgroundView = Utils.findRequiredView(source, R.id.selected_background_view, "field 'selectedBackgroundView'");
    target.costGroupTextView = Utils.findRequiredViewAsType(source, R.id.cost_group_text_view, "field 'costGroupTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    CostGroupViewHolder target = this.target;
    // Calling unbind after the target was already cleared throws rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectedBackgroundView = null;
    target.costGroupTextView = null;
  }
}
