/*
 * Keeps the photos added to a review and shows them as preview rows, newest first. The owner adds
 * photos with addPhoto and, when submitting, reads their ids in display order with
 * getAddedPhotosIds. Deletions are reported through the listener passed to the constructor. Each
 * delete tap removes the photo from the list and from the screen before the listener is told the
 * position it had.
 */
package ru.ixravel.android.screens.reviews.leavereview;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.ixravel.android.R;

final class PhotoPreviewsRecyclerAdapter extends RecyclerView.Adapter<PhotoPreviewViewHolder> {

    /**
     * Pairs the id returned for an uploaded photo with the bitmap shown for it.
     */
    final static class AddedPhoto {

        private final String id;

        private final Bitmap photoBitmap;

        AddedPhoto(String id, Bitmap photoBitmap) {
            this.id = id;
            this.photoBitmap = photoBitmap;
        }
    }

    private final List<AddedPhoto> addedPhotos = new ArrayList<>();

    private final PhotoPreviewViewHolder.OnDeletePhotoListener onDeletePhotoListener;

    PhotoPreviewsRecyclerAdapter(PhotoPreviewViewHolder.OnDeletePhotoListener onDeletePhotoListener) {
        this.onDeletePhotoListener = onDeletePhotoListener;
    }

    void addPhoto(AddedPhoto addedPhoto) {
        // Inserting at index 0 puts the newest photo first. For example, after adding A and then B
        // the list is [B, A], and the ids come back as [B, A].
        addedPhotos.add(0, addedPhoto);
        notifyItemInserted(0);
    }

    List<String> getAddedPhotosIds() {
        // Builds a new list on each call, so the caller can change it without affecting the
        // adapter.
        List<String> addedPhotosIds = new ArrayList<>();

        for (AddedPhoto addedFile : addedPhotos) {
            addedPhotosIds.add(addedFile.id);
        }

        return addedPhotosIds;
    }

    @Override
    public PhotoPreviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoPreviewViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_photo_preview_creating, parent, false),
                (position) -> {
                    // NO_POSITION means the row is no longer tied to an item, so there is nothing
                    // to remove.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The list removal and notifyItemRemoved happen together, so the item count
                    // matches what RecyclerView expects. The outer listener then receives the
                    // index the photo had before it was removed.
                    addedPhotos.remove(position);
                    notifyItemRemoved(position);

                    onDeletePhotoListener.onDeletePhoto(position);
                }
        );
    }

    @Override
    public void onBindViewHolder(PhotoPreviewViewHolder holder, int position) {
        holder.bind(addedPhotos.get(position).photoBitmap);
    }

    @Override
    public int getItemCount() {
        return addedPhotos.size();
    }
}
