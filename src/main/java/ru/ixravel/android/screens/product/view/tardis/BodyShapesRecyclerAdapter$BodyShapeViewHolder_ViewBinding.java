/*
 * Binds the body-shape image view of a plain list item onto its holder's field via ButterKnife,
 * and clears it on unbind.
 */
package ru.ixravel.android.screens.product.view.tardis;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public class BodyShapesRecyclerAdapter$BodyShapeViewHolder_ViewBinding implements Unbinder {
  private BodyShapesRecyclerAdapter.BodyShapeViewHolder target;

  public BodyShapesRecyclerAdapter$BodyShapeViewHolder_ViewBinding(
      BodyShapesRecyclerAdapter.BodyShapeViewHolder target, View source) {
    this.target = target;

    target.bodyShapeImageView = Utils.findRequiredViewAsType(source, R.id.body_shape_image_view, "field 'bodyShapeImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    BodyShapesRecyclerAdapter.BodyShapeViewHolder target = this.target;
    // The target is dropped before the field is cleared, so any later unbind call hits this check
    // and throws instead of touching a released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bodyShapeImageView = null;
  }
}
