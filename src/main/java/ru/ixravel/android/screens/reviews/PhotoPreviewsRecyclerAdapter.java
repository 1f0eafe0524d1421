/*
 * Feeds a fixed list of photo URLs into a RecyclerView, one preview row per URL. Every created row
 * gets the same tap callback. Binding hands the row the URL at its position, and the row then
 * loads the image.
 */
package ru.ixravel.android.screens.reviews;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.ixravel.android.R;

public final class PhotoPreviewsRecyclerAdapter extends RecyclerView.Adapter<PhotoPreviewViewHolder> {
    /**
     * The list is kept as given, not copied, so the row count and the images follow this list.
     */
    private final List<String> photoUrls;
    private final PhotoPreviewViewHolder.OnClickListener onClickListener;

    public PhotoPreviewsRecyclerAdapter(List<String> photoUrls, PhotoPreviewViewHolder.OnClickListener onClickListener) {
        this.photoUrls = photoUrls;
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public PhotoPreviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_photo_preview_browsing, parent, false);

        return new PhotoPreviewViewHolder(view, onClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoPreviewViewHolder holder, int position) {
        holder.bind(photoUrls.get(position));
    }

    @Override
    public int getItemCount() {
        return photoUrls.size();
    }
}
