/*
 * Finds the photo image view and the delete button under the source view and stores them in the
 * view holder. unbind clears both fields. A second unbind throws IllegalStateException, because
 * the first call nulls the stored target.
 */
package ru.ixravel.android.screens.reviews.leavereview;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public final class PhotoPreviewViewHolder_ViewBinding implements Unbinder {

    private PhotoPreviewViewHolder target;

    public PhotoPreviewViewHolder_ViewBinding(final PhotoPreviewViewHolder target, View source) {
        this.target = target;

        // Each id must exist in the row layout with the stated type, or the lookup fails with an
        // exception naming the field.
        target.photoImageView = Utils.findRequiredViewAsType(source, R.id.photo_image_view, "field 'photoImageView'", ImageView.class);
        target.deletePhotoImageButton = Utils.findRequiredViewAsType(source, R.id.delete_photo_image_button, "field 'deletePhotoImageButton'", ImageButton.class);
    }

    @Override
    public void unbind() {
        PhotoPreviewViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.photoImageView = null;
        target.deletePhotoImageButton = null;

    }
}
