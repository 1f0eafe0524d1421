/*
 * Draws a row of round page indicators for a ViewPager, one per page, with the current page in the
 * active color. Until setViewPager is called, onMeasure takes the width offered by the parent and
 * onDraw draws nothing. Once a pager is attached, a page-change listener re-measures and redraws
 * on every page selection. In infinite mode the page count is the adapter count divided by 5, and
 * the current item is folded into that range, so repeated copies of the pages light the same dot.
 */
package ru.ixravel.android.screens.main.main;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import javax.annotation.Nullable;

import ru.ixravel.android.R;
import ru.ixravel.android.utils.ViewUtils;

public final class ViewPagerIndicatorView extends View {

    private static final int DEFAULT_INDICATOR_HEIGHT_DP = 16;
    private static final int DEFAULT_INDICATOR_MARGIN_DP = 32;

    @Nullable
    private ViewPager viewPager;
    /**
     * One Paint is shared by all dots; its color is reset for each circle in onDraw.
     */
    private Paint paint = new Paint();
    /**
     * Used as the dot diameter and as the view's height; indicatorMarginPx is the gap between
     * neighbouring dots.
     */
    private final int indicatorHeightPx;
    private final int indicatorMarginPx;
    private int activePageColor;
    private int inactivePageColor;
    /**
     * Defaults to true; only the attribute-based constructor can turn it off.
     */
    private boolean infinite = true;

    public ViewPagerIndicatorView(Context context) {
        super(context);
        indicatorHeightPx = ViewUtils.dpToPx(DEFAULT_INDICATOR_HEIGHT_DP);
        indicatorMarginPx = ViewUtils.dpToPx(DEFAULT_INDICATOR_MARGIN_DP);
    }

    public ViewPagerIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads size, margin, infinite mode and both colors, each falling back to the listed
        // default; the TypedArray is recycled only after all values are read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerIndicatorView, 0, 0);
        indicatorHeightPx = (int) typedArray.getDimension(R.styleable.ViewPagerIndicatorView_indicatorHeight, ViewUtils.dpToPx(DEFAULT_INDICATOR_HEIGHT_DP));
        indicatorMarginPx = (int) typedArray.getDimension(R.styleable.ViewPagerIndicatorView_indicatorMargin, ViewUtils.dpToPx(DEFAULT_INDICATOR_MARGIN_DP));
        infinite = typedArray.getBoolean(R.styleable.ViewPagerIndicatorView_infinite, true);
        activePageColor = typedArray.getColor(R.styleable.ViewPagerIndicatorView_activePageColor, getResources().getColor(R.color.ixravel_primary));
        inactivePageColor = typedArray.getColor(R.styleable.ViewPagerIndicatorView_inactivePageColor, Color.parseColor("#808080"));
        typedArray.recycle();
    }

    public ViewPagerIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Width depends on the pager's page count, so a layout pass is requested as soon as the
        // pager is attached.
        requestLayout();
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The active dot changes on every selection and the page count may have changed
                // too, so both a layout pass and a redraw are requested.
                requestLayout();
                invalidate();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int viewWidth;
        if (viewPager != null) {
            int numberOfPages = getNumberOfPages(viewPager);
            // Example: 4 pages, a 48 px dot and a 96 px margin give 4*48 + 3*96 = 480 px; the
            // height is always one dot.
            viewWidth = numberOfPages * indicatorHeightPx + (numberOfPages - 1) * indicatorMarginPx;
        } else {
            viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        }
        setMeasuredDimension(viewWidth, indicatorHeightPx);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null) {
            return;
        }
        int numberOfPages = getNumberOfPages(viewPager);
        int currentXPosition = 0;
        for (int i = 0; i < numberOfPages; i++) {
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            // getCurrentPageIndex is evaluated for every dot and always returns a value below
            // numberOfPages, so exactly one dot gets the active color.
            if (i == getCurrentPageIndex(viewPager)) {
                paint.setColor(activePageColor);
            } else {
                paint.setColor(inactivePageColor);
            }
            // Each circle sits on the vertical centre with a radius of half the height; x advances
            // by one diameter plus the margin per dot.
            canvas.drawCircle(currentXPosition + indicatorHeightPx / 2.0f, indicatorHeightPx / 2.0f, indicatorHeightPx / 2.0f, paint);
            currentXPosition += indicatorHeightPx + indicatorMarginPx;
        }
    }

    private int getNumberOfPages(ViewPager viewPager) {
        int numberOfPages;
        if (viewPager.getAdapter() != null) {
            if (!infinite) {
                numberOfPages = viewPager.getAdapter().getCount();
            } else {
                // Integer division: in infinite mode an adapter count of 20 gives 4 dots, and a
                // count of 22 also gives 4.
                numberOfPages = viewPager.getAdapter().getCount() / 5;
            }
        } else {
            // Without an adapter there are no pages, so onDraw's loop draws no dots.
            numberOfPages = 0;
        }
        return numberOfPages;
    }

    private int getCurrentPageIndex(ViewPager viewpager) {
        int currentPageIndex;
        // Folds the pager's item into 0..numberOfPages-1. With 4 pages, item 2 stays 2 and item 8
        // is a multiple of 4, giving 0. Item 9 gives 9 - 4*(9/4) = 9 - 8 = 1, so the last branch
        // is the remainder.
        if (viewpager.getCurrentItem() < getNumberOfPages(viewpager)) {
            currentPageIndex = viewpager.getCurrentItem();
        } else if (viewpager.getCurrentItem() % getNumberOfPages(viewpager) == 0) {
            currentPageIndex = 0;
        } else {
            currentPageIndex = viewpager.getCurrentItem() - getNumberOfPages(viewpager) * (viewpager.getCurrentItem() / getNumberOfPages(viewpager));
        }
        return currentPageIndex;
    }
}
