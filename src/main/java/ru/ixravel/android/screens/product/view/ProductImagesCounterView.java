/*
 * Draws a row of small indicator dots for product images, with a video indicator kept as the last
 * child. setCount rebuilds the whole row, setVideoAvailable may rebuild it before showing or
 * hiding the video indicator, and setSelected marks one child active. Child indexes include the
 * video indicator, so 4 image dots give 5 children and index 4 is the indicator.
 */
package ru.ixravel.android.screens.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDelegate;

import ru.ixravel.android.R;
import ru.ixravel.android.utils.ViewUtils;

public final class ProductImagesCounterView extends LinearLayout {

    private View videoAvailabilityIndicatorView;

    public ProductImagesCounterView(Context context) {
        super(context);
        initLayout();
    }

    public ProductImagesCounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public ProductImagesCounterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout() {
        // This switch is static and applies to the whole app process, not just this view.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setOrientation(HORIZONTAL);
    }

    public void setCount(int count) {
        // Drops the existing dots and the old indicator, so calling setCount again replaces the
        // row instead of appending to it.
        removeAllViews();
        // Each dot is an 8dp square with an 8dp gap after it; the video indicator gets no gap.
        int widthAndHeight = ViewUtils.dpToPx(8);
        int margin = ViewUtils.dpToPx(8);
        // A zero or negative count adds no dots and leaves only the indicator.
        for (int i = 0; i < count; i++) {
            View view = new View(getContext());
            // Added before its size is set because LinearLayout gives the child default layout
            // params on addView, and getLayoutParams returns null before that.
            addView(view);
            ((LinearLayout.LayoutParams) view.getLayoutParams()).width = widthAndHeight;
            ((LinearLayout.LayoutParams) view.getLayoutParams()).height = widthAndHeight;
            ((LinearLayout.LayoutParams) view.getLayoutParams()).setMarginEnd(margin);
            view.setBackgroundResource(R.drawable.inactive);
        }
        // The last child is always the video indicator, hidden until a video is available
        videoAvailabilityIndicatorView = new View(getContext());
        addView(videoAvailabilityIndicatorView);
        ((LinearLayout.LayoutParams) videoAvailabilityIndicatorView.getLayoutParams()).width = widthAndHeight;
        ((LinearLayout.LayoutParams) videoAvailabilityIndicatorView.getLayoutParams()).height = widthAndHeight;
        videoAvailabilityIndicatorView.setBackgroundResource(R.drawable.video_icon_inactive);
        videoAvailabilityIndicatorView.setVisibility(GONE);
    }

    public void setVideoAvailable(boolean videoAvailable) {
        if (videoAvailable) {
            // Rebuilds with two fewer than the current children. After setCount(5) there are 6
            // children, so this calls setCount(4) and leaves 4 dots plus the indicator, 5 children
            // in all; each further true call removes one more dot.
            setCount(getChildCount() - 2);
        }
        // The indicator can be null here only when the flag is false and setCount has never run,
        // since a true flag has just run setCount above.
        if (videoAvailabilityIndicatorView == null) {
            return;
        }
        if (videoAvailable) {
            videoAvailabilityIndicatorView.setVisibility(VISIBLE);
        } else {
            videoAvailabilityIndicatorView.setVisibility(GONE);
        }
    }

    public void setVideoAvailable(boolean videoAvailable, boolean innerSetCountCalledFlag) {
        // Same as the one-argument form, except that a true second argument skips the rebuild and
        // keeps the current dots.
        if (videoAvailable && !innerSetCountCalledFlag) {
            setCount(getChildCount() - 2);
        }
        if (videoAvailabilityIndicatorView == null) {
            return;
        }
        if (videoAvailable) {
            videoAvailabilityIndicatorView.setVisibility(VISIBLE);
        } else {
            videoAvailabilityIndicatorView.setVisibility(GONE);
        }
    }

    public void setSelected(int position) {
        // Positions outside the current children are ignored; on an empty view, every position is
        // ignored.
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            // Resets every child, using the video icon for the last one so the indicator keeps its
            // own look even while hidden.
            if (i == getChildCount() - 1 && videoAvailabilityIndicatorView != null) {
                videoAvailabilityIndicatorView.setBackgroundResource(R.drawable.video_icon_inactive);
            } else {
                getChildAt(i).setBackgroundResource(R.drawable.inactive);
            }
        }
        // With 4 dots and the indicator, position 4 lights the video icon and position 1 lights
        // the second dot.
        if (position == getChildCount() - 1 && videoAvailabilityIndicatorView != null) {
            videoAvailabilityIndicatorView.setBackgroundResource(R.drawable.video_icon_active);
        } else {
            getChildAt(position).setBackgroundResource(R.drawable.active);
        }
    }
}
