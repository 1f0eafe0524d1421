/*
 * CoordinatorLayout behavior that slides its child view down out of sight while a RecyclerView
 * scrolls toward later items, and back up when it scrolls back. onStartNestedScroll accepts only
 * touch-driven vertical scrolls, and onNestedPreScroll then moves the child by each scroll delta.
 * The target's layout manager is cast to LinearLayoutManager.
 */
package ru.ixravel.android.screens;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class BottomNavigationBehavior extends CoordinatorLayout.Behavior<View> {

    public BottomNavigationBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, View target, int dx, int dy, @NonNull int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        if (target instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) target;
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (linearLayoutManager == null || adapter == null) {
                return;
            }
            // The view moves only while the last item is not yet fully visible. Once the end of
            // the list is fully shown, the view stays at its current offset.
            int lastVisibleElementIndex = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            if (lastVisibleElementIndex < adapter.getItemCount() - 1) {
                // Translation is clamped to the range [0, height]. With height 56, translation 40
                // and dy 30, min(56, 70) = 56, so the view is fully hidden. Then dy -20 gives 36.
                child.setTranslationY(Math.max(0, Math.min(child.getHeight(), child.getTranslationY() + dy)));
            }
        }
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        // The axes must be exactly vertical, and type TYPE_NON_TOUCH (a fling) is refused, so the
        // view does not follow flings.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL && type == ViewCompat.TYPE_TOUCH;
    }
}
