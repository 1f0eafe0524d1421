/*
 * Binds FullscreenProductVideoFragment's six views and its primary color, wires the play button to
 * the fragment's click method, and undoes this on unbind. Each required lookup throws if the id is
 * missing or the view has another type, and the message names the field. The button view is kept
 * in its own field so unbind can remove the click listener after the fragment's fields are
 * cleared.
 */
package ru.ixravel.android.screens.product.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yqritc.scalablevideoview.ScalableVideoView;

import ru.ixravel.android.R;

public final class FullscreenProductVideoFragment_ViewBinding implements Unbinder {
  private FullscreenProductVideoFragment target;

  private View playImageButtonView;

  @UiThread
  public FullscreenProductVideoFragment_ViewBinding(final FullscreenProductVideoFragment target,
      View source) {
    this.target = target;

    View view;
    target.videoViewLinearLayout = Utils.findRequiredViewAsType(source, R.id.video_view_linear_layout, "field 'videoViewLinearLayout'", LinearLayout.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", ScalableVideoView.class);
    target.previewFrameLayout = Utils.findRequiredViewAsType(source, R.id.preview_frame_layout, "field 'previewFrameLayout'", FrameLayout.class);
    target.productImageView = Utils.findRequiredViewAsType(source, R.id.product_image_view, "field 'productImageView'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    // The button is looked up once as a plain View, so the same reference serves both the cast
    // field and the click listener.
    view = Utils.findRequiredView(source, R.id.play_image_button, "field 'playImageButton' and method 'onClickPlayImageButton'");
    target.playImageButton = Utils.castView(view, R.id.play_image_button, "field 'playImageButton'", ImageButton.class);
    playImageButtonView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before they reach
    // onClickPlayImageButton.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPlayImageButton();
      }
    });

    Context context = source.getContext();
    // The color is resolved through the view's context, so it follows that context's
    // configuration.
    target.pinkPrimaryColor = ContextCompat.getColor(context, R.color.ixravel_primary);
  }

  @Override
  @CallSuper
  public void unbind() {
    FullscreenProductVideoFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoViewLinearLayout = null;
    target.videoView = null;
    target.previewFrameLayout = null;
    target.productImageView = null;
    target.progressBar = null;
    target.playImageButton = null;

    // Removing the listener drops its reference to the fragment, which it held through target.
    playImageButtonView.setOnClickListener(null);
    playImageButtonView = null;
  }
}
