/*
 * Fills the fragment's pager and counter fields from the inflated layout and clears them on
 * unbind. Each lookup throws if the id is absent or the view has another type. unbind may run only
 * once, and a second call throws because the target is already cleared.
 */
package ru.ixravel.android.screens.product.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public final class FullscreenProductImagesFragment_ViewBinding implements Unbinder {
  private FullscreenProductImagesFragment target;

  @UiThread
  public FullscreenProductImagesFragment_ViewBinding(FullscreenProductImagesFragment target,
      View source) {
    this.target = target;

    // Must be the custom pager subclass, because the fragment calls its silent page-jump method.
    target.productImagesViewPager = Utils.findRequiredViewAsType(source, R.id.product_images_view_pager, "field 'productImagesViewPager'", FullscreenProductImagesViewPager.class);
    target.productImagesCounterView = Utils.findRequiredViewAsType(source, R.id.product_images_counter_view, "field 'productImagesCounterView'", ProductImagesCounterView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FullscreenProductImagesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productImagesViewPager = null;
    target.productImagesCounterView = null;
  }
}
