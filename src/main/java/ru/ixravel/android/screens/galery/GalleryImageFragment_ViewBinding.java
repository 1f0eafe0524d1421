/*
 * Binds GalleryImageFragment's pager field from the inflated layout and clears it on unbind.
 */
package ru.ixravel.android.screens.galery;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public class GalleryImageFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes a second unbind throw.
   */
  private GalleryImageFragment target;

  public GalleryImageFragment_ViewBinding(GalleryImageFragment target, View source) {
    this.target = target;

    // Throws if the layout has no vpImages view of type ViewPager.
    target.vpImages = Utils.findRequiredViewAsType(source, R.id.vpImages, "field 'vpImages'", ViewPager.class);
  }

  @Override
  public void unbind() {
    GalleryImageFragment target = this.target;
    // Rejects a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpImages = null;
  }
}
