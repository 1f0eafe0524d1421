/*
 * Turns the app bar's vertical offset into one of four coarse states and reports each state change
 * to a subclass through onStateChanged. The last state is kept in a field, and the callback fires
 * only when the newly computed state differs from it.
 */
package ru.ixravel.android.screens.product.view;

import com.google.android.material.appbar.AppBarLayout;

import static java.lang.Math.abs;

public abstract class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {

    private static final String TAG = AppBarStateListener.class.getSimpleName();

    static final int EXPANDED = 0;
    static final int COLLAPSED = 1;
    static final int IDLE = 2;
    static final int HEIGHT_70_PERCENTS = 3;
    /**
     * Starts as IDLE, so a first callback that lands outside the other three cases reports
     * nothing.
     */
    private int currentState = IDLE;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Fraction scrolled away, from 0 when fully expanded to 1 when fully collapsed. For
        // example, an offset of -140 with a range of 200 gives 0.7, which falls in the 0.65 to
        // 0.75 band.
        double scrollScale = (double) abs(verticalOffset) / appBarLayout.getTotalScrollRange();
        if (verticalOffset == 0) {
            if (currentState != EXPANDED) {
                onStateChanged(appBarLayout, EXPANDED);
            }
            currentState = EXPANDED;
        } else if (abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (currentState != COLLAPSED) {
                onStateChanged(appBarLayout, COLLAPSED);
            }
            currentState = COLLAPSED;
        } else if (scrollScale <= 0.75d && scrollScale >= 0.65d) {
            if (currentState != HEIGHT_70_PERCENTS) {
                onStateChanged(appBarLayout, HEIGHT_70_PERCENTS);
            }
            currentState = HEIGHT_70_PERCENTS;
        } else {
            if (currentState != IDLE) {
                onStateChanged(appBarLayout, IDLE);
            }
            currentState = IDLE;
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, int state);
}
