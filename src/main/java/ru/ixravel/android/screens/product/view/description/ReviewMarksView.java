/*
 * Shows a row of five tappable stars as a rating, tinting each star on or off with two bound
 * colours. Each constructor inflates the layout and runs init. init binds the star views, gives
 * each star a fixed mark from 1 to 5 and collects the stars in order into markImageViews; the
 * attribute constructor then resizes them. setMark stores the count and repaints. A tap calls
 * setMark before notifying the listener, so getMarkCount already returns the new value when the
 * listener runs.
 */
package ru.ixravel.android.screens.product.view.description;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import ru.ixravel.android.R;

public final class ReviewMarksView extends LinearLayout {

    @BindView(R.id.mark_image_view_1) ImageView markImageView1;
    @BindView(R.id.mark_image_view_2) ImageView markImageView2;
    @BindView(R.id.mark_image_view_3) ImageView markImageView3;
    @BindView(R.id.mark_image_view_4) ImageView markImageView4;
    @BindView(R.id.mark_image_view_5) ImageView markImageView5;
    @BindDrawable(R.drawable.ic_star_black_24dp) Drawable starDrawable;
    @BindColor(R.color.mark_off_color) int markOffColor;
    @BindColor(R.color.mark_on_color) int markOnColor;

    /**
     * Stars in display order, filled only by init; setMark and the resize loop index into it, so
     * position i is star i+1.
     */
    private final List<ImageView> markImageViews = new ArrayList<>();
    /**
     * Last value passed to setMark, whether from code or from a tap; it stays 0 until the first
     * call.
     */
    private int markCount;
    private Listener listener;

    /**
     * Receives the mark chosen by a tap; calls to setMark from code don't reach it.
     */
    public interface Listener {
        void onClickMarks(int markCount);
    }

    public ReviewMarksView(Context context) {
        super(context);
        init();
    }

    public ReviewMarksView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init must run first, because the resize loop below walks markImageViews, which stays
        // empty until init fills it.
        init();

        TypedArray a = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.ReviewMarksView, 0, 0);

        try {
            // star size in dp, applied to every mark image
            int imageSize = a.getInt(R.styleable.ReviewMarksView_starSize, 24);
            // Converts the dp count to pixels for the screen density: 24 dp at density 2.0 gives
            // 48 px. The default of 24 applies when starSize is not set.
            int imageSizeFinal = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, imageSize, getResources().getDisplayMetrics());

            for (ImageView markImageView : markImageViews) {
                // The cast relies on the stars sitting directly inside a LinearLayout;
                // setLayoutParams then makes the new size take effect.
                LayoutParams params = (LayoutParams) markImageView.getLayoutParams();
                params.width = imageSizeFinal;
                params.height = imageSizeFinal;
                markImageView.setLayoutParams(params);
            }
        } finally {
            // Recycled in finally, so the TypedArray is returned even if reading or resizing
            // throws.
            a.recycle();
        }
    }

    /**
     * Unlike the two-argument constructor, this one doesn't read starSize, so the stars keep the
     * size set in the layout.
     */
    public ReviewMarksView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setMark(int markCount) {
        this.markCount = markCount;

        // The first pass paints all five stars off, so a lower mark set after a higher one clears
        // the stars that are no longer on.
        for (int i = 0; i < markImageViews.size(); i++) {
            Drawable.ConstantState constantState = starDrawable.getConstantState();
            // Without a constant state no copy can be made, so the loop stops and the remaining
            // stars keep their current image.
            if (constantState == null) {
                break;
            }
            // newDrawable().mutate() gives each star its own drawable, so one star's colour filter
            // doesn't reach the state shared with the others.
            Drawable drawable = constantState.newDrawable().mutate();
            drawable.setColorFilter(markOffColor, PorterDuff.Mode.SRC_ATOP);
            markImageViews.get(i).setImageDrawable(drawable);
        }

        // The second pass paints the first markCount stars on: setMark(3) leaves stars 1 to 3 in
        // markOnColor and stars 4 and 5 in markOffColor. A count of 0 or below leaves every star
        // off.
        for (int i = 0; i < markCount; i++) {
            Drawable.ConstantState constantState = starDrawable.getConstantState();
            if (constantState == null) {
                break;
            }
            Drawable drawable = constantState.newDrawable().mutate();
            drawable.setColorFilter(markOnColor, PorterDuff.Mode.SRC_ATOP);
            markImageViews.get(i).setImageDrawable(drawable);
        }
    }

    public int getMarkCount() {
        return markCount;
    }

    private void init() {
        inflate(getContext(), R.layout.view_review_marks, this);
        // Fills the annotated fields through ReviewMarksView_ViewBinding; the click listeners
        // below need the star views to be set.
        ButterKnife.bind(this);

        // Each star sets its own fixed mark and repaints, then notifies the listener if one is
        // set.
        markImageView1.setOnClickListener(v -> {
            setMark(1);
            if (listener != null) {
                listener.onClickMarks(1);
            }
        });

        markImageView2.setOnClickListener(v -> {
            setMark(2);
            if (listener != null) {
                listener.onClickMarks(2);
            }
        });

        markImageView3.setOnClickListener(v -> {
            setMark(3);
            if (listener != null) {
                listener.onClickMarks(3);
            }
        });

        markImageView4.setOnClickListener(v -> {
            setMark(4);
            if (listener != null) {
                listener.onClickMarks(4);
            }
        });

        markImageView5.setOnClickListener(v -> {
            setMark(5);
            if (listener != null) {
                listener.onClickMarks(5);
            }
        });

        // This order fixes the index that setMark uses, so star 1 must be added first.
        markImageViews.add(markImageView1);
        markImageViews.add(markImageView2);
        markImageViews.add(markImageView3);
        markImageViews.add(markImageView4);
        markImageViews.add(markImageView5);

        // Tints the layout's own star drawables off, so the row shows no marks before the first
        // setMark.
        for (ImageView markImageView : markImageViews) {
            markImageView.getDrawable().setColorFilter(markOffColor, PorterDuff.Mode.SRC_ATOP);
        }
    }
}
