/*
 * Shows a product's preview image with a play button and swaps in an inline video when playback
 * starts. bind stores the position and video source and loads the preview, so it must run before
 * playVideo has anything to play. playVideo hides the overlay only when the first frame renders,
 * and puts back the image and play button when playback completes. enablePlayVideoFeature sets the
 * overlay to its ready-to-play state. Taps on the play button go to one constructor listener, and
 * taps on the two frames go to the other with the bound position.
 */
package ru.ixravel.android.screens.product.view;

import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.yqritc.scalablevideoview.ScalableType;
import com.yqritc.scalablevideoview.ScalableVideoView;

import java.io.IOException;

import javax.annotation.Nullable;

import ru.ixravel.android.R;
import ru.ixravel.android.screens.ImageLoader;

final class ProductVideoViewHolder extends RecyclerView.ViewHolder {
    private static final String TAG = ProductVideoViewHolder.class.getSimpleName();

    @BindView(R.id.view_view_frame_layout) FrameLayout videoViewFrameLayout;
    @BindView(R.id.video_view) ScalableVideoView videoView;
    @BindView(R.id.progress_bar_frame_layout) FrameLayout progressBarFrameLayout;
    @BindView(R.id.product_image_view) ImageView productImageView;
    @BindView(R.id.progress_bar) ProgressBar progressBar;
    @BindView(R.id.play_image_button) ImageButton playImageButton;

    @BindColor(R.color.ixravel_primary) int pinkPrimaryColor;

    private View view;
    private @Nullable String videoSource;
    /**
     * Read at tap time by the frame click listeners, so a tap reports the position from the latest
     * bind, not from construction.
     */
    private int position;

    ProductVideoViewHolder(View itemView, OnPlayVideoClickListener onPlayVideoClickListener, OnImageClickListener onImageClickListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        this.view = itemView;

        // Must follow ButterKnife.bind, which fills both progressBar and pinkPrimaryColor; before
        // it, the bar would still be null.
        progressBar.getIndeterminateDrawable().setColorFilter(pinkPrimaryColor, PorterDuff.Mode.MULTIPLY);

        playImageButton.setOnClickListener(view -> onPlayVideoClickListener.onClick());
        progressBarFrameLayout.setOnClickListener(view -> onImageClickListener.onClick(position));
        videoViewFrameLayout.setOnClickListener(view -> onImageClickListener.onClick(position));
    }

    void bind(int position, String imageSource, String videoSource) {
        this.position = position;
        this.videoSource = videoSource;

        // Only the preview image loads here; the video is left untouched until playVideo.
        ImageLoader.INSTANCE.load(imageSource, productImageView);
    }

    /**
     * The play button is hidden and the spinner shown before the null check. With no video source
     * the spinner stays and nothing plays. When setDataSource throws an IOException, it is printed
     * and the play button is shown again.
     */
    void playVideo() {
        playImageButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        if (videoSource != null) {
            Uri uri = Uri.parse(videoSource);

            try {
                videoView.setDataSource(view.getContext(), uri);
                // The info listener goes on the player handed to the prepare callback.
                // MEDIA_INFO_VIDEO_RENDERING_START marks the first shown frame, when the overlay
                // and spinner are hidden. Returning true marks that event as handled, and other
                // events return false.
                videoView.prepare(mediaPlayer -> {
                    mediaPlayer.setOnInfoListener((mp, what, extra) -> {
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            progressBarFrameLayout.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            return true;
                        } else {
                            return false;
                        }
                    });
                });
                // On completion the holder goes back to the preview with the overlay and play
                // button showing and no spinner, so playVideo can be tapped again.
                videoView.setOnCompletionListener(mediaPlayer -> {
                    productImageView.setVisibility(View.VISIBLE);
                    progressBarFrameLayout.setVisibility(View.VISIBLE);
                    playImageButton.setVisibility(View.VISIBLE);
                    videoViewFrameLayout.setVisibility(View.GONE);

                    progressBar.setVisibility(View.GONE);
                });
                videoView.setScalableType(ScalableType.CENTER_CROP);
                videoView.start();

                // The image is swapped for the video frame right after start, while the overlay
                // with its spinner stays visible until the first frame renders.
                productImageView.setVisibility(View.GONE);
                videoViewFrameLayout.setVisibility(View.VISIBLE);
            } catch (IOException e) {
                e.printStackTrace();
                enablePlayVideoFeature();
            }
        }
    }

    /**
     * Ready-to-play state: overlay and button shown, spinner hidden; used by the adapter and as
     * recovery when loading the source fails.
     */
    void enablePlayVideoFeature() {
        progressBarFrameLayout.setVisibility(View.VISIBLE);
        playImageButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Raised by the play button; the adapter routes it to the presenter's playVideoClicked.
     */
    interface OnPlayVideoClickListener {
        void onClick();
    }

    /**
     * Receives the position stored by the last bind.
     */
    interface OnImageClickListener {
        void onClick(int position);
    }
}
