/*
 * Configures a swipe card stack with three cards visible at once and cards aligned top-centre with
 * a relative scale of zero. Swipe-in and swipe-out message layouts are placed at top-start and
 * top-end, and undo is enabled.
 */
package ru.ixravel.android.screens.products;

import android.view.Gravity;

import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipePlaceHolderView;

import ru.ixravel.android.R;

public final class SwipePlaceHolderViewInitializer {
    /**
     * This only configures the builder of the given view and adds no cards itself.
     */
    static void init(final SwipePlaceHolderView swipeView) {
        swipeView.getBuilder()
                .setDisplayViewCount(3)
                .setSwipeDecor(new SwipeDecor()
                        .setViewGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL)
                        .setRelativeScale(0.0f)
                        .setSwipeInMsgLayoutId(R.layout.products_list_item_swipe_in)
                        .setSwipeInMsgGravity(Gravity.START | Gravity.TOP)
                        .setSwipeOutMsgLayoutId(R.layout.products_list_item_swipe_out)
                        .setSwipeOutMsgGravity(Gravity.END | Gravity.TOP)

                )
                .setIsUndoEnabled(true);
    }
}
