/*
 * Binds ProductPanoramaFragment's image view and progress bar and wires the close button and the
 * touch-interceptor view to the fragment's handlers. unbind clears the same fields and listeners,
 * and it works only once per binding.
 */
package ru.ixravel.android.screens.product.view.panorama;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import ru.ixravel.android.R;

public class ProductPanoramaFragment_ViewBinding implements Unbinder {
  private ProductPanoramaFragment target;

  /**
   * These references are kept so that unbind can remove the listeners it installed.
   */
  private View viewf6a;
  private View view3eb;

  @UiThread
  public ProductPanoramaFragment_ViewBinding(final ProductPanoramaFragment target, View source) {
    this.target = target;

    View view;
    target.panoramaImageView = Utils.findRequiredViewAsType(source, R.id.panorama_image_view, "field 'panoramaImageView'", ImageViewTouch.class);
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loadingProgressBar, "field 'loadingProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.close_image_button, "method 'onClickCloseImageButton'");
    viewf6a = view;
    // Butter Knife's debouncing listener drops repeated clicks that arrive in quick succession, so
    // a double tap does not call onClose twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCloseImageButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.panorama_image_touch_interceptor_view, "method 'onTouchPanoramaImageTouchInterceptorView'");
    view3eb = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // The handler's return value is passed through, so the fragment decides whether the touch
        // is consumed.
        return target.onTouchPanoramaImageTouchInterceptorView(p1);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductPanoramaFragment target = this.target;
    // A second unbind call throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind these fragment fields are null, so any later access to the views from the
    // fragment fails.
    target.panoramaImageView = null;
    target.loadingProgressBar = null;

    viewf6a.setOnClickListener(null);
    viewf6a = null;
    view3eb.setOnTouchListener(null);
    view3eb = null;
  }
}
