/*
 * Wires a ProductVideoViewHolder to its layout: the constructor looks up each view by id, casts it
 * to the field's type, and resolves the primary color through the view's context into the holder.
 * unbind clears the view fields and may run only once; a second call throws IllegalStateException
 * because target is already null. The color field keeps its int value after unbind.
 */
package ru.ixravel.android.screens.product.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yqritc.scalablevideoview.ScalableVideoView;

import ru.ixravel.android.R;

public final class ProductVideoViewHolder_ViewBinding implements Unbinder {
    private ProductVideoViewHolder target;

    public ProductVideoViewHolder_ViewBinding(ProductVideoViewHolder target, View view) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing from the layout or holds another
        // view type; the string names the field in that error.
        target.videoViewFrameLayout = Utils.findRequiredViewAsType(view, R.id.view_view_frame_layout, "field 'videoViewFrameLayout'", FrameLayout.class);
        target.videoView = Utils.findRequiredViewAsType(view, R.id.video_view, "field 'videoView'", ScalableVideoView.class);
        target.progressBarFrameLayout = Utils.findRequiredViewAsType(view, R.id.progress_bar_frame_layout, "field 'progressBarFrameLayout'", FrameLayout.class);
        target.productImageView = Utils.findRequiredViewAsType(view, R.id.product_image_view, "field 'productImageView'", ImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(view, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.playImageButton = Utils.findRequiredViewAsType(view, R.id.play_image_button, "field 'playImageButton'", ImageButton.class);

        Context context = view.getContext();

        // Resolved once here, so the tint used in the holder's constructor is fixed for the
        // holder's lifetime.
        target.pinkPrimaryColor = ContextCompat.getColor(context, R.color.ixravel_primary);
    }

    @Override
    public void unbind() {
        ProductVideoViewHolder target = this.target;
        // Guards against a second unbind; target is cleared before the fields so that a repeated
        // call is detected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoViewFrameLayout = null;
        target.videoView = null;
        target.progressBarFrameLayout = null;
        target.productImageView = null;
        target.progressBar = null;
        target.playImageButton = null;
    }
}
