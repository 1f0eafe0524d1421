// Stand-in for the unserved yqritc scalablevideoview library: a small working replacement of the
// members this app calls. A TextureView that plays a MediaPlayer on its SurfaceTexture (once it is
// available), scales the picture by ScalableType, and starts when asked, or as soon as the
// asynchronous prepare finishes if start() came first. The player is released when the view
// leaves the window.
package com.yqritc.scalablevideoview;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

public class ScalableVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    private MediaPlayer mediaPlayer;
    private ScalableType scalableType = ScalableType.FIT_XY;
    private boolean prepared;
    private boolean startRequested;

    public ScalableVideoView(Context context) {
        this(context, null);
    }

    public ScalableVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScalableVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(this);
    }

    private MediaPlayer player() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> applyScale());
        }
        return mediaPlayer;
    }

    /** The player, back in its idle state, ready for a new data source. */
    private MediaPlayer resetPlayer() {
        MediaPlayer mp = player();
        mp.reset();
        prepared = false;
        startRequested = false;
        if (isAvailable()) {
            mp.setSurface(new Surface(getSurfaceTexture()));
        }
        return mp;
    }

    public void setDataSource(Context context, Uri uri) throws IOException {
        resetPlayer().setDataSource(context, uri);
    }

    public void setRawData(int id) throws IOException {
        AssetFileDescriptor afd = getResources().openRawResourceFd(id);
        if (afd == null) {
            throw new IOException("Cannot open raw resource " + id);
        }
        try {
            resetPlayer().setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        } finally {
            afd.close();
        }
    }

    /** Prepares asynchronously; the listener hears when the player is ready. */
    public void prepare(MediaPlayer.OnPreparedListener listener) throws IOException {
        MediaPlayer mp = player();
        mp.setOnPreparedListener(p -> {
            prepared = true;
            if (listener != null) {
                listener.onPrepared(p);
            }
            if (startRequested && !p.isPlaying()) {
                startRequested = false;
                p.start();
            }
        });
        mp.prepareAsync();
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        player().setOnCompletionListener(listener);
    }

    public void setScalableType(ScalableType scalableType) {
        this.scalableType = scalableType;
        applyScale();
    }

    public void setLooping(boolean looping) {
        player().setLooping(looping);
    }

    public void setVolume(float leftVolume, float rightVolume) {
        player().setVolume(leftVolume, rightVolume);
    }

    public void start() {
        if (prepared) {
            player().start();
        } else {
            startRequested = true;
        }
    }

    private void applyScale() {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        int videoWidth = mediaPlayer == null ? 0 : mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer == null ? 0 : mediaPlayer.getVideoHeight();
        Matrix matrix = new Matrix();
        if (scalableType == ScalableType.CENTER_CROP && viewWidth > 0 && viewHeight > 0
                && videoWidth > 0 && videoHeight > 0) {
            // The texture is stretched to the view; rescale it so the video keeps its proportions
            // and covers the view, centred.
            float scale = Math.max(viewWidth / (float) videoWidth, viewHeight / (float) videoHeight);
            matrix.setScale(videoWidth * scale / viewWidth, videoHeight * scale / viewHeight,
                    viewWidth / 2f, viewHeight / 2f);
        }
        setTransform(matrix);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(new Surface(surface));
        }
        applyScale();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        applyScale();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // Frames need no handling here; the texture draws them.
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            prepared = false;
            startRequested = false;
        }
    }
}
