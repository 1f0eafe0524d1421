/*
 * Looks up the holder's two views by id under the given root and assigns them to its fields; a
 * missing view or one of the wrong type makes the lookup fail. unbind nulls those fields.
 */
package ru.ixravel.android.screens.main.brands;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public final class BrandViewHolder_ViewBinding implements Unbinder {
  private BrandViewHolder target;

  public BrandViewHolder_ViewBinding(BrandViewHolder target, View source) {
    this.target = target;

    target.brandNameTextView = Utils.findRequiredViewAsType(source, R.id.brand_name_text_view, "field 'brandNameTextView'", TextView.class);
    target.clickableView = Utils.findRequiredView(source, R.id.clickable_view, "field 'clickableView'");
  }

  @Override
  public void unbind() {
    BrandViewHolder target = this.target;
    // The stored target is nulled on the first unbind, so a second call throws and bindings can be
    // cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.brandNameTextView = null;
    target.clickableView = null;
  }
}
