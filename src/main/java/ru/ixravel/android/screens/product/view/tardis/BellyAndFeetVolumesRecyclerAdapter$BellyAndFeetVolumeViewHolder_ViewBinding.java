/*
 * Looks up the row's required image view by id and assigns it to the view holder; unbind nulls
 * that field again and may be called only once.
 */
package ru.ixravel.android.screens.product.view.tardis;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public class BellyAndFeetVolumesRecyclerAdapter$BellyAndFeetVolumeViewHolder_ViewBinding implements Unbinder {
  private BellyAndFeetVolumesRecyclerAdapter.BellyAndFeetVolumeViewHolder target;

  @UiThread
  public BellyAndFeetVolumesRecyclerAdapter$BellyAndFeetVolumeViewHolder_ViewBinding(
      BellyAndFeetVolumesRecyclerAdapter.BellyAndFeetVolumeViewHolder target, View source) {
    this.target = target;

    target.bellyAndFeetVolumeImageView = Utils.findRequiredViewAsType(source, R.id.belly_and_feet_volume_image_view, "field 'bellyAndFeetVolumeImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BellyAndFeetVolumesRecyclerAdapter.BellyAndFeetVolumeViewHolder target = this.target;
    // target is set to null on the first unbind, so a repeated call throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bellyAndFeetVolumeImageView = null;
  }
}
