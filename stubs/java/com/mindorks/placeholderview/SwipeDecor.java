// Stand-in for the unserved mindorks placeholderview library: a small working replacement of the
// members this app calls. Holds how SwipePlaceHolderView places its cards (gravity, the scale step
// of each card behind the top one) and the message layouts shown while a card is dragged in or out.
package com.mindorks.placeholderview;

import android.view.Gravity;

public class SwipeDecor {
    int viewGravity = Gravity.CENTER;
    float relativeScale;
    int swipeInMsgLayoutId;
    int swipeInMsgGravity = Gravity.TOP | Gravity.START;
    int swipeOutMsgLayoutId;
    int swipeOutMsgGravity = Gravity.TOP | Gravity.END;

    public SwipeDecor setViewGravity(int viewGravity) {
        this.viewGravity = viewGravity;
        return this;
    }

    public SwipeDecor setRelativeScale(float relativeScale) {
        this.relativeScale = relativeScale;
        return this;
    }

    public SwipeDecor setSwipeInMsgLayoutId(int swipeInMsgLayoutId) {
        this.swipeInMsgLayoutId = swipeInMsgLayoutId;
        return this;
    }

    public SwipeDecor setSwipeInMsgGravity(int swipeInMsgGravity) {
        this.swipeInMsgGravity = swipeInMsgGravity;
        return this;
    }

    public SwipeDecor setSwipeOutMsgLayoutId(int swipeOutMsgLayoutId) {
        this.swipeOutMsgLayoutId = swipeOutMsgLayoutId;
        return this;
    }

    public SwipeDecor setSwipeOutMsgGravity(int swipeOutMsgGravity) {
        this.swipeOutMsgGravity = swipeOutMsgGravity;
        return this;
    }
}
