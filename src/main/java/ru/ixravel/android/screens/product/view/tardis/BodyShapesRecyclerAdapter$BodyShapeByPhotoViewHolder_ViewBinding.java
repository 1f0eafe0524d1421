/*
 * Binds the four views of a by-photo list item onto the holder's fields through ButterKnife, and
 * clears them again on unbind. The constructor looks up each view by id in the given source view,
 * and for the image and text views it also checks the view's type. unbind may run only once: a
 * second call finds the target already gone and throws.
 */
package ru.ixravel.android.screens.product.view.tardis;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public class BodyShapesRecyclerAdapter$BodyShapeByPhotoViewHolder_ViewBinding implements Unbinder {
  private BodyShapesRecyclerAdapter.BodyShapeByPhotoViewHolder target;

  public BodyShapesRecyclerAdapter$BodyShapeByPhotoViewHolder_ViewBinding(
      BodyShapesRecyclerAdapter.BodyShapeByPhotoViewHolder target, View source) {
    this.target = target;

    target.backgroundView = Utils.findRequiredView(source, R.id.background_view, "field 'backgroundView'");
    target.errorBackgroundView = Utils.findRequiredView(source, R.id.error_background_view, "field 'errorBackgroundView'");
    target.photoImageView = Utils.findRequiredViewAsType(source, R.id.photo_image_view, "field 'photoImageView'", ImageView.class);
    target.uploadSelfieHintTextView = Utils.findRequiredViewAsType(source, R.id.upload_selfie_hint_text_view, "field 'uploadSelfieHintTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    BodyShapesRecyclerAdapter.BodyShapeByPhotoViewHolder target = this.target;
    // A null target means unbind already ran. Failing at once stops a second release from going
    // unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backgroundView = null;
    target.errorBackgroundView = null;
    target.photoImageView = null;
    target.uploadSelfieHintTextView = null;
  }
}
