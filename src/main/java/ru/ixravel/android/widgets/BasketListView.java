/*
 * A ListView whose touch handling can be cut short through a static flag that all instances share.
 * The list cancels the gesture it is about to intercept whenever that flag is set.
 */
package ru.ixravel.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class BasketListView extends ListView {

    public BasketListView(Context context) {
        super(context);
    }

    public BasketListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasketListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Because the flag is static, one value applies to every instance. Nothing in this class sets
     * it to true, and onTouchEvent resets it to false on each event the list handles itself.
     */
    public static boolean isSwipe = false;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        isSwipe = false;
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isSwipe) {
            // While the flag is set, the event is rewritten as ACTION_CANCEL before the base list
            // sees it, so the base list treats the gesture as cancelled.
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.onInterceptTouchEvent(ev);
    }

}
