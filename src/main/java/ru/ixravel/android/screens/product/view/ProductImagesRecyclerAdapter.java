/*
 * Feeds a RecyclerView with product media in which every entry of imageSources is an image, except
 * the last entry once enableVideoItem has run, which is then a video source. getItemViewType
 * applies that rule. onCreateViewHolder remembers the video holder it last built, so
 * enablePlayVideoFeature and playVideo can forward to it. onBindViewHolder gives the video holder
 * the first entry as its preview. Clicks from both holder types go to the presenter and are
 * dropped when it is null.
 */
package ru.ixravel.android.screens.product.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import javax.annotation.Nullable;

import ru.ixravel.android.R;

public final class ProductImagesRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = ProductImagesRecyclerAdapter.class.getSimpleName();

    /**
     * Held as passed in, not copied; enableVideoItem appends to it, so an unmodifiable list would
     * throw on add.
     */
    private final List<String> imageSources;
    private @Nullable ProductCardContract.Presenter presenter;
    /**
     * Once true, the last position renders as video; nothing in this class sets it back to false.
     */
    private boolean videoAvailable;

    /**
     * Stays null until the video row is first created, so the two forwarding methods below do
     * nothing before then.
     */
    private @Nullable ProductVideoViewHolder productVideoViewHolder;

    private static final int IMAGE_HOLDER_TYPE = 0;
    private static final int VIDEO_HOLDER_TYPE = 1;

    ProductImagesRecyclerAdapter(List<String> imageSources, ProductCardContract.Presenter presenter) {
        this.imageSources = imageSources;
        this.presenter = presenter;
    }

    /**
     * With three images, the video becomes position 3 and getItemCount goes from 3 to 4;
     * notifyDataSetChanged makes the list rebind with the new view type.
     */
    void enableVideoItem(String videoSource) {
        videoAvailable = true;
        imageSources.add(videoSource);

        notifyDataSetChanged();
    }

    void enablePlayVideoFeature() {
        if (productVideoViewHolder != null) {
            productVideoViewHolder.enablePlayVideoFeature();
        }
    }

    void playVideo() {
        if (productVideoViewHolder != null) {
            productVideoViewHolder.playVideo();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the final position can be video; with size 4 and video enabled, position 3 is video
        // and positions 0 to 2 are images.
        boolean isLastItem = position == imageSources.size() - 1;
        if (isLastItem && videoAvailable) {
            return VIDEO_HOLDER_TYPE;
        } else {
            return IMAGE_HOLDER_TYPE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Unknown view types fall back to an image holder.
        switch (viewType) {
            case IMAGE_HOLDER_TYPE:
                return createImageHolder(parent);
            case VIDEO_HOLDER_TYPE:
                productVideoViewHolder = createVideoHolder(parent);
                return productVideoViewHolder;
            default:
                return createImageHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Switches on the holder's own type, which RecyclerView created from getItemViewType for
        // this position.
        switch (holder.getItemViewType()) {
            case IMAGE_HOLDER_TYPE:
                String imageSource = imageSources.get(position);
                ProductImageViewHolder imageHolder = (ProductImageViewHolder) holder;
                imageHolder.bind(position, imageSource);
                break;
            case VIDEO_HOLDER_TYPE:
                String videoSource = imageSources.get(position);
                ProductVideoViewHolder videoHolder = (ProductVideoViewHolder) holder;
                // Entry 0 serves as the preview image; when the list holds only the video, entry 0
                // is the video source itself.
                videoHolder.bind(position, imageSources.get(0), videoSource);
                // Runs on every bind of the video row, so the presenter hears about it again each
                // time the row is rebound.
                if (presenter != null) {
                    presenter.videoBecomeVisible();
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        return imageSources.size();
    }

    private ProductImageViewHolder createImageHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.li_product_card_product_images, parent, false);
        return new ProductImageViewHolder(view, position -> {
            if (presenter != null) {
                presenter.onClickProductImage(position);
            }
        });
    }

    private ProductVideoViewHolder createVideoHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.li_product_card_product_video, parent, false);
        return new ProductVideoViewHolder(view, () -> {
            if (presenter != null) {
                presenter.playVideoClicked();
            }
        }, position -> {
            if (presenter != null) {
                presenter.onClickProductImage(position);
            }
        });
    }
}
