/*
 * A horizontal scroller that snaps one child of its inner LinearLayout to the middle of the view.
 * setAdapter builds that layout from a ListAdapter. Side padding of half the free width lets even
 * the first and last items reach the centre. On each finger lift, the distance moved since the
 * press, or a tap's distance from the centre, becomes a change of currentPosition. That position
 * is then clamped and smoothly scrolled to. Flings are disabled, so this snapping is what settles
 * the view.
 */
package ru.ixravel.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import ru.ixravel.android.R;

public class CenteringHorizontalScrollView extends HorizontalScrollView {

    public interface OnItemSelectLister{
        void onItemClick(View view, int pos);
    }

    private int currentPosition = 0;
    /**
     * Item width and divider width come from dimension resources in pixels; together they make one
     * item pitch.
     */
    private float itemWidth;
    private float itemDividerWidth;

    /**
     * Raw screen X of the last ACTION_DOWN, recorded in onInterceptTouchEvent and compared on
     * ACTION_UP.
     */
    private float mPrevScrollX;

    private OnItemSelectLister onItemSelectListener;

    public CenteringHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemWidth = context.getResources().getDimension(R.dimen.image_size);
        itemDividerWidth = context.getResources().getDimension(R.dimen.line_width);
    }

    @Override
    public void fling(int velocityX) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: a width of 1080 and an itemWidth of 200 give 440 px on each side. Scrolling to
        // a child's left edge then places that child in the middle.
        int padding = (int) (getWidth() - itemWidth) / 2;
        setPadding(padding, 0, padding, 0);
        setClipToPadding(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_DOWN)
            mPrevScrollX = (int) ev.getRawX();
        // Always returning false means children keep receiving touches; the method only records
        // where the press started.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            int scrollX = (int) ev.getRawX();
            // A positive value means the finger moved left, toward later items.
            float widthByStartScroll = mPrevScrollX - scrollX;
            // A move of under 5 px counts as a tap, measured from the centre instead. For example,
            // with a width of 1080 and a tap at x 840, the result is (540 - 840) * -1 = 300, which
            // moves forward.
            if (widthByStartScroll > -5 && widthByStartScroll < 5) {
                widthByStartScroll = (getWidth() / 2 - scrollX) * -1;
            }
            setPositionFromX(widthByStartScroll);
            scrollToActivePosition();
        }
        return super.onTouchEvent(ev);
    }


    private void setPositionFromX(float widthByStartScroll){
        // The distance is counted in half-pitch steps, and odd counts are rounded up to even. With
        // a pitch of 202, a distance of 300 gives 300 / 101 = 2 steps, so the position moves by 2.
        // A distance of 150 gives 1, which becomes 2.
        int positionOffset = getItemsCountFromWidth(widthByStartScroll);
        if(positionOffset % 2 != 0)
            positionOffset += 1;

        // Moves of half a pitch or less leave the position unchanged.
        if(widthByStartScroll > (itemWidth + itemDividerWidth) / 2){
            currentPosition += positionOffset;
        }else if(widthByStartScroll < (itemWidth + itemDividerWidth) / -2){
            currentPosition -= positionOffset;
        }
    }


    private void scrollToActivePosition() {

        int count = getMaxItemCount();
        if(count == 0){
            return;
        }
        // The stored position is clamped to the child range before the lookup.
        currentPosition = Math.max(0, Math.min(count - 1, currentPosition));

        // The child is chosen now, but its left edge is read inside post, after pending layout has
        // run, so smoothScrollTo uses its laid-out position.
        final View targetView = getLinearLayout().getChildAt(currentPosition);
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(targetView.getLeft(), 0);
            }
        });
    }

    /**
     * Requires setAdapter to have added the inner layout; before that, getChildAt(0) returns null.
     */
    private int getMaxItemCount() {
        return getLinearLayout().getChildCount();
    }

    private LinearLayout getLinearLayout() {
        return (LinearLayout) getChildAt(0);
    }

    /**
     * Out-of-range positions are clamped by scrollToActivePosition to the first or last child.
     */
    public void setCenterPosition(int position){
        currentPosition = position;
        scrollToActivePosition();
    }

    public void setOnItemSelectListener(OnItemSelectLister onItemSelectListener){
        this.onItemSelectListener = onItemSelectListener;
    }

    private int getItemsCountFromWidth(float offset){
        if(offset <0)
            offset = offset * -1;
        return (int)(offset / ((itemWidth + itemDividerWidth) / 2));
    }

    /**
     * Each adapter view is created once with no recycling. Call this only once, because a
     * HorizontalScrollView accepts a single direct child.
     */
    public void setAdapter(ListAdapter adapter){
        LinearLayout ll = new LinearLayout(getContext());
        for(int i = 0; i < adapter.getCount(); i++){
            ll.addView(adapter.getView(i, null, null));
        }

        addView(ll);
    }

}
