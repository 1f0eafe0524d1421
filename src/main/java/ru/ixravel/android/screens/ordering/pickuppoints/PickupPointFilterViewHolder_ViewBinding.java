/*
 * Generated ButterKnife binding for the filter view holder. The constructor finds the two views by
 * id and rejects a missing or wrongly typed view, then resolves two colours and two drawables from
 * the source view's context. unbind may run only once. It nulls the two view references and leaves
 * the colours and drawables in place.
 */
package ru.ixravel.android.screens.ordering.pickuppoints;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public final class PickupPointFilterViewHolder_ViewBinding implements Unbinder {
  private PickupPointFilterViewHolder target;

  @UiThread
  public PickupPointFilterViewHolder_ViewBinding(PickupPointFilterViewHolder target, View source) {
    this.target = target;

    // The quoted field name is used in the error raised when a required view is missing.
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parentLayout'", FrameLayout.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'titleTextView'", TextView.class);
    // Colours and drawables resolve against the row view's own context, so they follow its theme
    // and configuration.
    Context context = source.getContext();
    target.whiteColor = ContextCompat.getColor(context, android.R.color.white);
    target.blackColor = ContextCompat.getColor(context, android.R.color.black);
    target.selectedFilterBackgorund = ContextCompat.getDrawable(context, R.drawable.shape_primary_pink_rounded_rectangle);
    target.deselectedFilterBackground = ContextCompat.getDrawable(context, R.drawable.shape_light_gray_rounded_rectangle);
  }

  @Override
  @CallSuper
  public void unbind() {
    PickupPointFilterViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parentLayout = null;
    target.titleTextView = null;
  }
}
