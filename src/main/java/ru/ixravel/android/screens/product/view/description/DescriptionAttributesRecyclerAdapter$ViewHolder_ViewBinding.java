/*
 * Fills the three view fields of an attribute row holder from the row's item view and clears them
 * again on unbind; no click listener is attached here, because the adapter sets the copy button's
 * listener each time a row is bound.
 */
package ru.ixravel.android.screens.product.view.description;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public class DescriptionAttributesRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind call throws.
   */
  private DescriptionAttributesRecyclerAdapter.ViewHolder target;

  @UiThread
  public DescriptionAttributesRecyclerAdapter$ViewHolder_ViewBinding(
      DescriptionAttributesRecyclerAdapter.ViewHolder target, View source) {
    this.target = target;

    target.fieldTextView = Utils.findRequiredViewAsType(source, R.id.field_text_view, "field 'fieldTextView'", TextView.class);
    target.valueTextView = Utils.findRequiredViewAsType(source, R.id.value_text_view, "field 'valueTextView'", TextView.class);
    // The copy button must be an ImageButton in the row layout, or the lookup fails with the field
    // name in its message.
    target.copyImageButton = Utils.findRequiredViewAsType(source, R.id.copy_button, "field 'copyImageButton'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DescriptionAttributesRecyclerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fieldTextView = null;
    target.valueTextView = null;
    target.copyImageButton = null;
  }
}
