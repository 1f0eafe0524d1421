/*
 * Shows a product video page: a preview image with a play button, and a scaled video view that
 * replaces the preview during playback. A presenter is taken from the application component on
 * every resume, attached, and told that the view is displayed, and it is detached on pause.
 * Play-button clicks go to the presenter, and the view methods it can call switch which of the
 * preview, video, button and spinner layers are visible. playVideo shows the spinner until the
 * first frame renders and restores the preview and button when playback completes.
 */
package ru.ixravel.android.screens.product.view;

import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yqritc.scalablevideoview.ScalableType;
import com.yqritc.scalablevideoview.ScalableVideoView;

import java.io.IOException;

import ru.ixravel.android.AndroidApplication;
import ru.ixravel.android.MainActivity;
import ru.ixravel.android.R;
import ru.ixravel.android.screens.ImageLoader;
import ru.ixravel.android.screens.Router;

public final class FullscreenProductVideoFragment extends Fragment implements FullscreenProductVideoContract.View {

    private static final String TAG = FullscreenProductVideoFragment.class.getSimpleName();

    @BindView(R.id.video_view_linear_layout)
    LinearLayout videoViewLinearLayout;
    @BindView(R.id.video_view)
    ScalableVideoView videoView;
    @BindView(R.id.preview_frame_layout)
    FrameLayout previewFrameLayout;
    @BindView(R.id.product_image_view)
    ImageView productImageView;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.play_image_button)
    ImageButton playImageButton;
    /**
     * Resolved by the binding class and used to tint the progress spinner.
     */
    @BindColor(R.color.ixravel_primary)
    int pinkPrimaryColor;

    private FullscreenProductVideoContract.Presenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fullscreen_product_video, container, false);
        ButterKnife.bind(this, view);
        // MULTIPLY blends the spinner drawable with the primary color.
        progressBar.getIndeterminateDrawable().setColorFilter(pinkPrimaryColor, PorterDuff.Mode.MULTIPLY);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh presenter is fetched on each resume and detached in onPause, so the view is
        // attached only between resume and pause.
        presenter = AndroidApplication.applicationComponent().fullscreenProductVideoPresenter();
        presenter.attachView(this);
        presenter.viewDisplayed();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void playVideo(String videoUrl) {
        playImageButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // A null URL leaves the play button hidden and the spinner visible.
        if (videoUrl != null) {
            Uri videoUri = Uri.parse(videoUrl);
            try {
                videoView.setDataSource(getContext(), videoUri);
                // Once prepared, the info listener hides the spinner when the first video frame
                // renders and marks that event handled. Other info events return false.
                videoView.prepare(mp -> mp.setOnInfoListener((mediaPlayer, what, extra) -> {
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        progressBar.setVisibility(View.GONE);
                        return true;
                    }
                    return false;
                }));
                // When playback ends, the preview and play button return and the video layer
                // hides, so the video can be played again.
                videoView.setOnCompletionListener(mp -> {
                    previewFrameLayout.setVisibility(View.VISIBLE);
                    playImageButton.setVisibility(View.VISIBLE);
                    videoViewLinearLayout.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                });
                videoView.setScalableType(ScalableType.CENTER_CROP);
                videoView.start();
                // Reached only when setting the source did not throw, so a failed source keeps the
                // preview visible.
                previewFrameLayout.setVisibility(View.GONE);
                videoViewLinearLayout.setVisibility(View.VISIBLE);
            } catch (IOException ioException) {
                // A failure to set the source is printed and the play button returns, so playback
                // can be tried again.
                ioException.printStackTrace();
                // Restores the preview and play button and hides the spinner that was shown at the
                // start of playVideo.
                enablePlayVideoFeature();
            }
        }
    }

    @Override
    public void enablePlayVideoFeature() {
        previewFrameLayout.setVisibility(View.VISIBLE);
        playImageButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void displayNeedInternet() {
        // The spinner is hidden before leaving for the need-internet screen through the main
        // activity's router.
        progressBar.setVisibility(View.GONE);
        MainActivity.getRouter()
                .to(Router.Screen.NEED_INTERNET)
                .navigate();
    }

    @Override
    public void displayPreview(String imageUrl) {
        ImageLoader.INSTANCE.load(imageUrl, productImageView);
    }

    @OnClick(R.id.play_image_button)
    public void onClickPlayImageButton() {
        // presenter stays null until the first onResume.
        presenter.playVideoClicked();
    }
}
