/*
 * An indeterminate progress bar tinted with the app's primary colour. Each constructor applies the
 * same tint right after the base setup.
 */
package ru.ixravel.android.widgets;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import ru.ixravel.android.R;

public final class LoadingProgressBar extends ProgressBar {

    public LoadingProgressBar(Context context) {
        super(context);
        // MULTIPLY mode multiplies each drawable pixel by the resource colour, so white areas take
        // that colour fully and darker areas stay darker.
        getIndeterminateDrawable().setColorFilter(getProgressBarColorFromResources(context), PorterDuff.Mode.MULTIPLY);
    }

    public LoadingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        getIndeterminateDrawable().setColorFilter(getProgressBarColorFromResources(context), PorterDuff.Mode.MULTIPLY);
    }

    public LoadingProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getIndeterminateDrawable().setColorFilter(getProgressBarColorFromResources(context), PorterDuff.Mode.MULTIPLY);
    }

    private int getProgressBarColorFromResources(Context context) {
        return context.getResources().getColor(R.color.ixravel_primary);
    }
}
