/*
 * Fills FullscreenProductImageFragment's image view field from the inflated layout and clears it
 * on unbind. The lookup throws if the id is absent or the view is not a PhotoView.
 */
package ru.ixravel.android.screens.product.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

import uk.co.senab.photoview.PhotoView;

public final class FullscreenProductImageFragment_ViewBinding implements Unbinder {

    private FullscreenProductImageFragment target;

    @UiThread
    public FullscreenProductImageFragment_ViewBinding(FullscreenProductImageFragment target, View view) {
        this.target = target;
        target.productImageView = Utils.findRequiredViewAsType(view, R.id.product_image_view,
                "field 'productImageView'", PhotoView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FullscreenProductImageFragment target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.productImageView = null;
    }
}
