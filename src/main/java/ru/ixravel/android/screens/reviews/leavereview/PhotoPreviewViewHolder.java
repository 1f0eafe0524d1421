/*
 * Holds one photo preview row. It binds the image view and the delete button from the item view,
 * and it forwards each delete tap, together with the row's current adapter position, to the
 * listener given at construction.
 */
package ru.ixravel.android.screens.reviews.leavereview;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.ixravel.android.R;

final class PhotoPreviewViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.photo_image_view)
    ImageView photoImageView;

    @BindView(R.id.delete_photo_image_button)
    ImageButton deletePhotoImageButton;

    PhotoPreviewViewHolder(View itemView, OnDeletePhotoListener onDeletePhotoListener) {
        super(itemView);

        ButterKnife.bind(this, itemView);

        // The position is read when the click happens, not when the row is bound, so it follows
        // moves. It can be RecyclerView.NO_POSITION if the row is detached, and the listener must
        // handle that value.
        deletePhotoImageButton.setOnClickListener(view -> onDeletePhotoListener.onDeletePhoto(getAdapterPosition()));
    }

    void bind(Bitmap photoBitmap) {
        photoImageView.setImageBitmap(photoBitmap);
    }

    interface OnDeletePhotoListener {

        void onDeletePhoto(int position);
    }
}
