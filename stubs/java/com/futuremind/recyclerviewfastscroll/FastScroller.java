// Stand-in for the unserved futuremind fastscroll library: a small working replacement of the
// members this app calls. A vertical scroll handle drawn at the view's right edge: it follows the
// list's scroll position, dragging it scrolls the list proportionally, and while dragging a bubble
// beside the handle shows the adapter's section title (when the adapter is a SectionTitleProvider).
package com.futuremind.recyclerviewfastscroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a fixed-colour handle and bubble on a single View and handles only vertical scrolling. The
 * library's scroller is a layout that also supports horizontal lists and reads its handle and
 * bubble colours from styled attributes, but here the AttributeSet reaches only the base View
 * constructor.
 */
public class FastScroller extends View {

    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float handleWidth;
    private final float handleHeight;
    private final float bubbleSize;

    private RecyclerView recyclerView;
    /** Handle position, 0 at the top of the track and 1 at the bottom. */
    private float fraction;
    private boolean dragging;
    private String sectionTitle;

    public FastScroller(Context context) {
        this(context, null);
    }

    public FastScroller(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        handleWidth = 6 * density;
        handleHeight = 48 * density;
        bubbleSize = 48 * density;
        handlePaint.setColor(Color.GRAY);
        bubblePaint.setColor(Color.DKGRAY);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(22 * density);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (!dragging) {
                    int range = rv.computeVerticalScrollRange() - rv.computeVerticalScrollExtent();
                    fraction = range > 0 ? rv.computeVerticalScrollOffset() / (float) range : 0f;
                    invalidate();
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = (int) (bubbleSize * 1.5f + handleWidth) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    private boolean isScrollable() {
        return recyclerView != null
                && recyclerView.computeVerticalScrollRange() > recyclerView.computeVerticalScrollExtent();
    }

    private float handleTop() {
        return fraction * (getHeight() - handleHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isScrollable()) {
            return;
        }
        float right = getWidth() - getPaddingRight();
        float top = handleTop();
        rect.set(right - handleWidth, top, right, top + handleHeight);
        canvas.drawRoundRect(rect, handleWidth / 2, handleWidth / 2, handlePaint);
        if (dragging && sectionTitle != null) {
            float cx = right - handleWidth - bubbleSize;
            float cy = Math.max(bubbleSize / 2, top + handleHeight / 2);
            canvas.drawCircle(cx, cy, bubbleSize / 2, bubblePaint);
            canvas.drawText(sectionTitle, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch on the handle's column starts a drag; the rest passes to the list.
                if (!isScrollable() || event.getX() < getWidth() - getPaddingRight() - 4 * handleWidth) {
                    return false;
                }
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                dragTo(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    dragTo(event.getY());
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                sectionTitle = null;
                invalidate();
                return true;
            default:
                return dragging;
        }
    }

    private void dragTo(float y) {
        fraction = Math.max(0f, Math.min(1f, (y - handleHeight / 2) / (getHeight() - handleHeight)));
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        if (count > 0) {
            int position = Math.round(fraction * (count - 1));
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
            } else {
                recyclerView.scrollToPosition(position);
            }
            sectionTitle = adapter instanceof SectionTitleProvider
                    ? ((SectionTitleProvider) adapter).getSectionTitle(position) : null;
        }
        invalidate();
    }
}
