/*
 * Assigns the preview image view from a row layout to a PhotoPreviewViewHolder, and clears that
 * field again on unbind.
 */
package ru.ixravel.android.screens.reviews;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public final class PhotoPreviewViewHolder_ViewBinding implements Unbinder {
    private PhotoPreviewViewHolder target;

    public PhotoPreviewViewHolder_ViewBinding(PhotoPreviewViewHolder target, View source) {
        this.target = target;

        // Fails at once if the layout has no view with this id, or if that view is not an
        // ImageView.
        target.photoImageView = Utils.findRequiredViewAsType(source, R.id.photo_image_view, "field 'photoImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        PhotoPreviewViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.photoImageView = null;
    }
}
