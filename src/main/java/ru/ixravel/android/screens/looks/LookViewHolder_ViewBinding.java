/*
 * Fills the view holder's four view fields from the given root view by id, and clears them again
 * on unbind. Each lookup is required and typed, so a missing id or a view of another class fails
 * in the constructor instead of later when the field is used. unbind may run once, and a second
 * call throws IllegalStateException.
 */
package ru.ixravel.android.screens.looks;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public final class LookViewHolder_ViewBinding implements Unbinder {
  private LookViewHolder target;

  public LookViewHolder_ViewBinding(LookViewHolder target, View source) {
    this.target = target;

    target.lookTitleRelativeLayout = Utils.findRequiredViewAsType(source, R.id.look_title_relative_layout, "field 'lookTitleRelativeLayout'", LinearLayout.class);
    target.lookTitleTextView = Utils.findRequiredViewAsType(source, R.id.look_title_text_view, "field 'lookTitleTextView'", TextView.class);
    target.lookDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.look_description_text_view, "field 'lookDescriptionTextView'", TextView.class);
    target.lookProductsLayout = Utils.findRequiredViewAsType(source, R.id.look_products_layout, "field 'lookProductsLayout'", LookProductsLayout.class);
  }

  @Override
  public void unbind() {
    LookViewHolder target = this.target;
    // Because target is set to null just below, this guard rejects every unbind after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lookTitleRelativeLayout = null;
    target.lookTitleTextView = null;
    target.lookDescriptionTextView = null;
    target.lookProductsLayout = null;
  }
}
