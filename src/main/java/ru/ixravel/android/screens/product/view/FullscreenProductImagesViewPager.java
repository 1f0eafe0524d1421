/*
 * A ViewPager that can change page without telling one given listener. When touch interception
 * throws IllegalArgumentException, it declines to intercept instead of crashing.
 */
package ru.ixravel.android.screens.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public final class FullscreenProductImagesViewPager extends ViewPager {

    public FullscreenProductImagesViewPager(Context context) {
        super(context);
    }

    public FullscreenProductImagesViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setCurrentItemWithoutNotifyingListener(int position,
                                                OnPageChangeListener listener) {
        // The listener is removed, the page is set without animation, and the listener is added
        // back, so it misses exactly this one jump.
        removeOnPageChangeListener(listener);
        super.setCurrentItem(position, false);
        addOnPageChangeListener(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the event to the child views instead of the pager.
            return false;
        }
    }
}
