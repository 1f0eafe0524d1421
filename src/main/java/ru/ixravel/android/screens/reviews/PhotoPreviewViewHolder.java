/*
 * Shows one photo preview per list row and reports taps by position. The tap callback is set once
 * at creation, and bind loads a new image each time the row is reused.
 */
package ru.ixravel.android.screens.reviews;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.ixravel.android.R;
import ru.ixravel.android.screens.ImageLoader;

public final class PhotoPreviewViewHolder extends RecyclerView.ViewHolder {
    public interface OnClickListener {
        void onClick(int position);
    }

    @BindView(R.id.photo_image_view) ImageView photoImageView;

    PhotoPreviewViewHolder(View itemView, final OnClickListener onClickListener) {
        super(itemView);

        ButterKnife.bind(this, itemView);

        // The position is read at tap time, so it follows any moves of the row.
        itemView.setOnClickListener(view -> onClickListener.onClick(getAdapterPosition()));
    }

    void bind(String imageUrl) {
        ImageLoader.INSTANCE.load(imageUrl, photoImageView);
    }
}
