// Stand-in for the unserved mindorks placeholderview library: a small working replacement of the
// members this app calls. A deck of cards: addView(Object) queues an object whose class carries
// @Layout; when its card comes into the top displayViewCount cards the layout is inflated, the
// object's @View fields are bound by id and its @Resolve methods are called. doSwipe, or dragging
// the top card sideways past a third of the width, calls @SwipeIn (right) or @SwipeOut (left) on
// the top object and removes its card; while put-back is active (and undo is enabled) the swiped
// card is put back on top instead.
package com.mindorks.placeholderview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.swipe.SwipeIn;
import com.mindorks.placeholderview.annotations.swipe.SwipeOut;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Removes a swiped card at once and redraws the deck, with no fly-off animation, while the library
 * animates the card off the screen before the next one moves up.
 */
public class SwipePlaceHolderView extends FrameLayout {

    /** Settings chained from getBuilder(). */
    public final class Builder {
        public Builder setDisplayViewCount(int count) {
            displayViewCount = count;
            showDeck();
            return this;
        }

        public Builder setSwipeDecor(SwipeDecor decor) {
            swipeDecor = decor;
            return this;
        }

        public Builder setIsUndoEnabled(boolean enabled) {
            undoEnabled = enabled;
            return this;
        }
    }

    private static final class Card {
        final Object resolver;
        FrameLayout frame;
        View inMessage;
        View outMessage;

        Card(Object resolver) {
            this.resolver = resolver;
        }
    }

    private final List<Card> deck = new ArrayList<>();
    private final int touchSlop;
    private int displayViewCount = 20;
    private SwipeDecor swipeDecor = new SwipeDecor();
    private boolean undoEnabled;
    private boolean putBackActive;
    private float downX;
    private boolean dragging;

    public SwipePlaceHolderView(Context context) {
        this(context, null);
    }

    public SwipePlaceHolderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipePlaceHolderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public Builder getBuilder() {
        return new Builder();
    }

    public void activatePutBack() {
        putBackActive = true;
    }

    public void deactivatePutBack() {
        putBackActive = false;
    }

    public void addView(Object resolver) {
        deck.add(new Card(resolver));
        showDeck();
    }

    @Override
    public void removeAllViews() {
        deck.clear();
        super.removeAllViews();
    }

    /** Swipes the top card: in (true) to the right, out (false) to the left. */
    public void doSwipe(boolean in) {
        if (deck.isEmpty()) {
            return;
        }
        boolean putBack = putBackActive && undoEnabled;
        Card top = deck.remove(0);
        invokeAnnotated(top.resolver, in ? SwipeIn.class : SwipeOut.class);
        if (putBack) {
            deck.add(0, top);
        }
        showDeck();
    }

    /** Attaches the first displayViewCount cards, the top card drawn last, creating them as needed. */
    private void showDeck() {
        super.removeAllViews();
        int shown = Math.min(displayViewCount, deck.size());
        for (int i = shown - 1; i >= 0; i--) {
            Card card = deck.get(i);
            if (card.frame == null) {
                createCard(card);
            }
            float scale = Math.max(0f, 1f - i * swipeDecor.relativeScale);
            card.frame.setScaleX(scale);
            card.frame.setScaleY(scale);
            resetDrag(card);
            super.addView(card.frame, new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, swipeDecor.viewGravity));
        }
    }

    private void createCard(Card card) {
        Object resolver = card.resolver;
        Layout layout = resolver.getClass().getAnnotation(Layout.class);
        if (layout == null) {
            throw new IllegalArgumentException(resolver.getClass() + " has no @Layout");
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        card.frame = new FrameLayout(getContext());
        View content = inflater.inflate(layout.value(), card.frame, false);
        card.frame.addView(content);
        card.inMessage = addMessage(inflater, card.frame, swipeDecor.swipeInMsgLayoutId, swipeDecor.swipeInMsgGravity);
        card.outMessage = addMessage(inflater, card.frame, swipeDecor.swipeOutMsgLayoutId, swipeDecor.swipeOutMsgGravity);
        try {
            for (Field field : resolver.getClass().getDeclaredFields()) {
                com.mindorks.placeholderview.annotations.View bind =
                        field.getAnnotation(com.mindorks.placeholderview.annotations.View.class);
                if (bind != null) {
                    field.setAccessible(true);
                    field.set(resolver, content.findViewById(bind.value()));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        invokeAnnotated(resolver, Resolve.class);
    }

    private static View addMessage(LayoutInflater inflater, FrameLayout frame, int layoutId, int gravity) {
        if (layoutId == 0) {
            return null;
        }
        View message = inflater.inflate(layoutId, frame, false);
        LayoutParams params = (LayoutParams) message.getLayoutParams();
        params.gravity = gravity;
        message.setAlpha(0f);
        frame.addView(message, params);
        return message;
    }

    private static void invokeAnnotated(Object resolver, Class<? extends Annotation> annotation) {
        for (Method method : resolver.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(annotation)) {
                try {
                    method.setAccessible(true);
                    method.invoke(resolver);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private void resetDrag(Card card) {
        card.frame.setTranslationX(0f);
        card.frame.setRotation(0f);
        if (card.inMessage != null) card.inMessage.setAlpha(0f);
        if (card.outMessage != null) card.outMessage.setAlpha(0f);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !deck.isEmpty()
                && Math.abs(event.getX() - downX) > touchSlop) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (deck.isEmpty() || deck.get(0).frame == null) {
            return false;
        }
        Card top = deck.get(0);
        float dx = event.getX() - downX;
        float threshold = getWidth() / 3f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                top.frame.setTranslationX(dx);
                top.frame.setRotation(dx / getWidth() * 15f);
                float progress = Math.min(1f, Math.abs(dx) / threshold);
                if (top.inMessage != null) top.inMessage.setAlpha(dx > 0 ? progress : 0f);
                if (top.outMessage != null) top.outMessage.setAlpha(dx < 0 ? progress : 0f);
                return true;
            case MotionEvent.ACTION_UP:
                dragging = false;
                if (Math.abs(dx) > threshold) {
                    doSwipe(dx > 0);
                } else {
                    resetDrag(top);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                resetDrag(top);
                return true;
            default:
                return true;
        }
    }
}
