/*
 * An autocomplete field that debounces filtering and treats its right compound drawable as a
 * button. Each performFiltering call replaces any pending message with a new one due after the
 * delay. The base class filters only when that message is handled, so only the last text of a
 * typing burst is filtered. A touch listener reads an ACTION_UP over the right icon as a tap on
 * either voice search or clear, chosen by the voiceSeach flag. setOnVoiceSearchListener,
 * hideClearButton and showClearButton keep that flag in step with the icon shown.
 */
package ru.ixravel.android.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import ru.ixravel.android.R;

public class DelayAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    private static final int MESSAGE_TEXT_CHANGED = 100;
    private static final int DEFAULT_AUTOCOMPLETE_DELAY = 500;
    private int mAutoCompleteDelay = DEFAULT_AUTOCOMPLETE_DELAY;

    /**
     * The message is built with obtainMessage(what, obj), which leaves arg1 unset. The base filter
     * therefore always receives keyCode 0.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            DelayAutoCompleteTextView.super.performFiltering((CharSequence) msg.obj, msg.arg1);
        }
    };

    public DelayAutoCompleteTextView(Context context) {
        super(context);
        init();
    }

    public DelayAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DelayAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    boolean justCleared = false;

    @SuppressLint("ClickableViewAccessibility")
    void init(){
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getCompoundDrawables returns left, top, right, bottom, so index 2 is the right
                // icon.
                final int DRAWABLE_RIGHT = 2;

                if(getCompoundDrawables()[DRAWABLE_RIGHT] == null)
                    return false;

                if (event.getAction() != MotionEvent.ACTION_UP)
                    return false;

                // The hit zone runs leftward from the right padding edge by the icon's intrinsic
                // width. For example, a width of 600, right padding of 16 and a 48 px icon make
                // taps at x > 536 count. Returning false lets the text view still handle the touch
                // normally.
                if (event.getX() > getWidth() - getPaddingRight() - (voiceSeach ? imgVoiceSearch : imgClearButton).getIntrinsicWidth()) {
                    if(voiceSeach){
                        onVoiceSearchListener.onVoiceSearch();
                    }else{
                        onClearListener.onClear();
                        justCleared = true;
                    }
                }
                return false;
            }
        });
    }


    public interface OnClearListener{
        void onClear();
    }

    /**
     * The default clear action simply empties the text.
     */
    private OnClearListener defaultClearListener = new OnClearListener() {
        @Override
        public void onClear() {
            setText("");
        }
    };

    private OnClearListener onClearListener = defaultClearListener;

    public void setImgClearButton(Drawable imgClearButton) {
        this.imgClearButton = imgClearButton;
    }

    public void setOnClearListener(OnClearListener onClearListener){
        this.onClearListener = onClearListener;
    }


    public interface OnVoiceSearchListener{
        void onVoiceSearch();
    }
    private OnVoiceSearchListener onVoiceSearchListener;

    public void setOnVoiceSearchListener(OnVoiceSearchListener onVoiceSearchListener){
        this.onVoiceSearchListener = onVoiceSearchListener;
        // Setting the listener shows the voice icon at once and switches taps to voice mode.
        setCompoundDrawablesWithIntrinsicBounds(null, null, imgVoiceSearch, null);
        voiceSeach = true;
    }

    public void hideClearButton(){
        // With no voice listener the right icon is removed, so the touch listener's early return
        // ignores taps there.
        if(onVoiceSearchListener != null)
            setCompoundDrawablesWithIntrinsicBounds(null, null, imgVoiceSearch, null);
        else
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        voiceSeach = true;
    }

    public void showClearButton(){
        setCompoundDrawablesWithIntrinsicBounds(null, null, imgClearButton, null);
        voiceSeach = false;
    }

    /**
     * These field initializers run after the super constructor but before init() in each
     * constructor body.
     */
    public Drawable imgClearButton = getResources().getDrawable(R.drawable.close_search);
    public Drawable imgVoiceSearch = getResources().getDrawable(R.drawable.voice_search);

    /**
     * When true, the right icon acts as voice search; when false, it acts as clear. It starts as
     * true.
     */
    private boolean voiceSeach = true;

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        // Dropping the pending message turns this into a debounce. Typing "a", "ab" and "abc" 200
        // ms apart filters only "abc", 500 ms after the last key.
        mHandler.removeMessages(MESSAGE_TEXT_CHANGED);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MESSAGE_TEXT_CHANGED, text), mAutoCompleteDelay);
    }

}
