/*
 * Looks up the body-part row's image, title and description views by id and assigns them to the
 * view holder. unbind nulls all three fields, and clearing target makes a second unbind call throw
 * IllegalStateException.
 */
package ru.ixravel.android.screens.product.view.tardis;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public class BodyPartsRecyclerAdapter$BodyPartViewHolder_ViewBinding implements Unbinder {
  private BodyPartsRecyclerAdapter.BodyPartViewHolder target;

  @UiThread
  public BodyPartsRecyclerAdapter$BodyPartViewHolder_ViewBinding(
      BodyPartsRecyclerAdapter.BodyPartViewHolder target, View source) {
    this.target = target;

    target.bodyPartImageView = Utils.findRequiredViewAsType(source, R.id.body_part_image_view, "field 'bodyPartImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.descriptionTextView, "field 'descriptionTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BodyPartsRecyclerAdapter.BodyPartViewHolder target = this.target;
    // target doubles as the "still bound" flag, so unbinding twice fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bodyPartImageView = null;
    target.titleTextView = null;
    target.descriptionTextView = null;
  }
}
