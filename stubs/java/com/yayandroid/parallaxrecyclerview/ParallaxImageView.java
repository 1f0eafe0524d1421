// Stand-in for the unserved yayandroid ParallaxRecyclerView library: a small working replacement
// of the members this app calls. An ImageView that scales its picture to cover the view with spare
// height and slides it vertically by the view's place in its scrolling list: centred in the middle
// of the list, moving against the scroll towards the edges. reuse() recentres it.
package com.yayandroid.parallaxrecyclerview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class ParallaxImageView extends ImageView {

    /** Spare height, as a share of the view's height, that the picture can slide through. */
    private static final float PARALLAX_RATIO = 0.2f;

    private final Matrix matrix = new Matrix();
    private final int[] location = new int[2];
    /** -1 when the view is at the top of the list, 0 in the middle, 1 at the bottom. */
    private float shift;

    public ParallaxImageView(Context context) {
        this(context, null);
    }

    public ParallaxImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParallaxImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
    }

    /** Recentres the picture, as for a freshly bound item. */
    public void reuse() {
        shift = 0f;
        applyMatrix();
    }

    /** Sets the shift from where this view's centre sits within the given scrolling list. */
    void shiftWithin(View list) {
        if (list.getHeight() == 0) {
            return;
        }
        list.getLocationInWindow(location);
        int listTop = location[1];
        getLocationInWindow(location);
        float centre = location[1] - listTop + getHeight() / 2f;
        shift = Math.max(-1f, Math.min(1f, 2f * centre / list.getHeight() - 1f));
        applyMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        applyMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        applyMatrix();
        return changed;
    }

    private void applyMatrix() {
        Drawable drawable = getDrawable();
        int width = getWidth();
        int height = getHeight();
        if (drawable == null || width == 0 || height == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float drawableWidth = drawable.getIntrinsicWidth();
        float drawableHeight = drawable.getIntrinsicHeight();
        float scale = Math.max(width / drawableWidth, height * (1f + PARALLAX_RATIO) / drawableHeight);
        float spare = (drawableHeight * scale - height) / 2f;
        matrix.setScale(scale, scale);
        // Moves against the scroll: above the middle the picture slides down, below it slides up.
        matrix.postTranslate((width - drawableWidth * scale) / 2f, -spare - shift * spare);
        setImageMatrix(matrix);
    }
}
