/*
 * Arranges fixed-size brand cards in a horizontal carousel and slides them one card at a time.
 * onMeasure sizes every child to 90dp by 90dp and adds 16dp gaps, and onLayout puts the middle
 * child at the centre of the screen width less margins, with the siblings spaced out to either
 * side. The view intercepts every touch and consumes none of it, so the owner has to feed gestures
 * in through onTap, onSwipeLeft and onSwipeRight. A swipe, or a click on a side card, shifts all
 * children over 250ms. centralChildIndex is updated when the animation ends and is reported to the
 * listener, while inMotion drops any new moves until then.
 */
package ru.ixravel.android.screens.profile.brands.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import static ru.ixravel.android.utils.ViewUtils.dpToPx;

/**
 * This custom view layouts child views by their index in horizontal row.
 * It animates all child views by their index.
 */
public final class RecommendedBrandsLayout extends ViewGroup {

    /**
     * Receives the new central index first and the previous one second; layout passes report 0 as
     * the previous index.
     */
    interface OnCentralBrandChangedListener {
        void centralBrandChanged(int currentCentralChildIndex, int previousCentralChildIndex);
    }

    /**
     * Reused by every getVisibleWidth call instead of allocating new metrics each layout.
     */
    private final DisplayMetrics displayMetrics = new DisplayMetrics();

    /**
     * Set by the first onLayout, the only pass that copies the computed central index into the
     * field; later passes report the stored field instead.
     */
    private boolean initialLayoutCompleted;

    private @Nullable
    OnCentralBrandChangedListener onCentralBrandChangedListener;

    /**
     * An index of child views (brand card views in brand layout) which is placed in the center of parent layout.
     */
    private int centralChildIndex;

    /**
     * True from the start of a slide animation until it ends; onTap and both animate methods
     * return early while it is set.
     */
    private boolean inMotion;

    @SuppressWarnings("unused")
    public RecommendedBrandsLayout(Context context) {
        super(context);
    }

    @SuppressWarnings("unused")
    public RecommendedBrandsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unused")
    public RecommendedBrandsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    void setOnCentralBrandChangedListener(OnCentralBrandChangedListener onCentralBrandChangedListener) {
        this.onCentralBrandChangedListener = onCentralBrandChangedListener;
    }

    int getCentralChildIndex() {
        return centralChildIndex;
    }

    /**
     * Returning true sends every touch to this view instead of its children; since onTouchEvent
     * returns false, children get taps only through onTap.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * Rebuilds each child's hit rectangle left to right, starting from the first child's x and
     * adding measured width plus a 16dp gap. For example, with 270px cards, 48px gaps and the
     * first card at x=-48, the rectangles are [-48,222] and [270,540], so a tap at x=300 hits the
     * second card. That child receives a synthetic ACTION_DOWN, then the original event. Needs at
     * least one child.
     */
    void onTap(MotionEvent e) {
        if (inMotion) {
            return;
        }

        int padding = dpToPx(16);
        int left = (int) getChildAt(0).getX();
        for (int index = 0; index < getChildCount(); index++) {
            int right = left + getChildAt(index).getMeasuredWidth();
            // The rectangle starts at y=0 and stops at the measured height, so it ignores the 4dp
            // top offset used in onLayout.
            int bottom = 0 + getChildAt(index).getMeasuredHeight();

            Rect rect = new Rect(left, 0, right, bottom);

            if (rect.contains((int) e.getX(), (int) e.getY())) {
                MotionEvent event = MotionEvent.obtain(e.getDownTime(), e.getEventTime(), MotionEvent.ACTION_DOWN, e.getX(), e.getY(), e.getMetaState());
                getChildAt(index).onTouchEvent(event);
                getChildAt(index).onTouchEvent(e);
                break;
            }

            left = right + padding;
        }
    }

    /**
     * Advances to the next card only when the central card is not the last one.
     */
    void onSwipeLeft() {
        if (centralChildIndex < getChildCount() - 1) {
            animateLeft();
        }
    }

    /**
     * Goes back to the previous card only when the central card is not the first one.
     */
    void onSwipeRight() {
        if (centralChildIndex > 0) {
            animateRight();
        }
    }

    /**
     * Width is n cards of 90dp plus n+1 gaps of 16dp; three cards at density 1 give 3*90 + 4*16 =
     * 334px. Height is 90dp plus 8dp, leaving room for the 4dp top offset in onLayout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = dpToPx(90);
        int dynamicWidth = dpToPx(16);

        int desiredWidth = 0;
        for (int index = 0; index < getChildCount(); index++) {
            View childView = getChildAt(index);
            childView.measure(MeasureSpec.makeMeasureSpec(dpToPx(90), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            desiredWidth += dynamicWidth;
            desiredWidth += childView.getMeasuredWidth();

            if (index == getChildCount() - 1) {
                // We need to add single dynamicWidth after processing last view
                desiredWidth += dynamicWidth;
            }

            int childIndex = index;
            // Click listeners are reset on every measure pass. Tapping a card on either side moves
            // the carousel exactly one step toward that card, however far away it is.
            childView.setOnClickListener(view -> {
                if (childIndex < centralChildIndex) {
                    // Child (Brand) located on the left side of central brand
                    animateRight();
                } else if (childIndex > centralChildIndex) {
                    // Child (Brand) located on the right side of central brand
                    animateLeft();
                }
            });
        }
        setMeasuredDimension(desiredWidth, height + dpToPx(8));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int padding = dpToPx(16);

        // With fewer than three children the centre is 0. For even counts the expression reduces
        // to n/2 - 1, so 4 children give index 1. For odd counts it is n/2, so 5 children give
        // index 2.
        int centralChildIndex = 0;
        if (getChildCount() >= 3) {
            if (getChildCount() % 2 == 0) {
                // If we have even count of items we have two central items and select left of them as central
                centralChildIndex = ((getChildCount()) / 2) - (getChildCount() / 2) + (getChildCount() / 2) - 1;
            } else if (getChildCount() % 2 != 0) {
                // If we have odd count of items we have single central item
                centralChildIndex = getChildCount() / 2;
            }
        }

        // Needs at least one child; the computed index is used for placement on every layout,
        // whatever the stored field holds.
        View centralChild = getChildAt(centralChildIndex);

        // First initialization
        if (!initialLayoutCompleted) {
            initialLayoutCompleted = true;
            this.centralChildIndex = centralChildIndex;
            if (onCentralBrandChangedListener != null) {
                onCentralBrandChangedListener.centralBrandChanged(centralChildIndex, 0);
            }
        } else {
            if (onCentralBrandChangedListener != null) {
                onCentralBrandChangedListener.centralBrandChanged(this.centralChildIndex, 0);
            }
        }

        // Centres against the screen width less this view's margins rather than its own measured
        // width: a visible width of 1080 with a 270px card gives left = 405.
        int left = (getVisibleWidth() / 2) - (centralChild.getMeasuredWidth() / 2);
        int top = dpToPx(4);
        centralChild.layout(left, top, left + centralChild.getMeasuredWidth(), top + centralChild.getMeasuredHeight());

        // Siblings use the central child's size, and each one sits a further card width plus 16dp
        // away from the centre.
        int siblingLeft = centralChild.getLeft() - padding - centralChild.getMeasuredWidth();
        for (int i = centralChildIndex - 1; i >= 0; i--) {
            getChildAt(i).layout(siblingLeft, dpToPx(4), siblingLeft + centralChild.getMeasuredWidth(), top + centralChild.getMeasuredHeight());
            siblingLeft -= padding + centralChild.getMeasuredWidth();
        }

        int siblingRight = centralChild.getRight() + padding;
        for (int j = centralChildIndex + 1; j < getChildCount(); j++) {
            getChildAt(j).layout(siblingRight, dpToPx(4), siblingRight + centralChild.getMeasuredWidth(), top + centralChild.getMeasuredHeight());
            siblingRight += padding + centralChild.getMeasuredWidth();
        }
    }

    /**
     * Display width in pixels less the horizontal margins, or 0 when no WindowManager is
     * available. The layout params must be MarginLayoutParams, or the cast fails.
     */
    private int getVisibleWidth() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) getLayoutParams();
            return displayMetrics.widthPixels - (marginLayoutParams.leftMargin + marginLayoutParams.rightMargin);
        } else {
            return 0;
        }
    }

    /**
     * Slides every child right by its measured width plus 16dp, which brings the card on the left
     * into the centre.
     */
    private void animateRight() {
        if (!inMotion) {
            int newCentralChildIndex = centralChildIndex - 1;
            if (Math.abs(centralChildIndex - newCentralChildIndex) == 1) {
                inMotion = true;

                AnimatorSet animatorSet = new AnimatorSet();
                List<Animator> animators = new ArrayList<>();
                int dynamicWidth = dpToPx(16);
                for (int index = 0; index < getChildCount(); index++) {
                    View childView = getChildAt(index);
                    animators.add(ObjectAnimator.ofFloat(childView, "x", childView.getX(), childView.getX() + childView.getMeasuredWidth() + dynamicWidth));
                }
                animatorSet.playTogether(animators);
                animatorSet.setDuration(250);
                animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        if (onCentralBrandChangedListener != null) {
                            // Runs before the field is updated, so centralChildIndex - 1 is the
                            // new central index and centralChildIndex is still the old one.
                            onCentralBrandChangedListener.centralBrandChanged(centralChildIndex - 1, centralChildIndex);
                        }

                        centralChildIndex = newCentralChildIndex;
                        inMotion = false;
                    }
                });
                animatorSet.start();
            }
        }
    }

    /**
     * Slides every child left by its measured width plus 16dp, which brings the card on the right
     * into the centre.
     */
    private void animateLeft() {
        if (!inMotion) {
            int newCentralChildIndex = centralChildIndex + 1;
            if (Math.abs(centralChildIndex - newCentralChildIndex) == 1) {
                inMotion = true;

                AnimatorSet animatorSet = new AnimatorSet();
                List<Animator> animators = new ArrayList<>();
                int dynamicWidth = dpToPx(16);
                for (int index = 0; index < getChildCount(); index++) {
                    View childView = getChildAt(index);
                    animators.add(ObjectAnimator.ofFloat(childView, "x", childView.getX(), childView.getX() - childView.getMeasuredWidth() - dynamicWidth));
                }
                animatorSet.playTogether(animators);
                animatorSet.setDuration(250);
                animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        if (onCentralBrandChangedListener != null) {
                            // Runs before the field is updated, so centralChildIndex + 1 is the
                            // new central index and centralChildIndex is still the old one.
                            onCentralBrandChangedListener.centralBrandChanged(centralChildIndex + 1, centralChildIndex);
                        }

                        centralChildIndex = newCentralChildIndex;
                        inMotion = false;
                    }
                });
                animatorSet.start();
            }
        }
    }
}
