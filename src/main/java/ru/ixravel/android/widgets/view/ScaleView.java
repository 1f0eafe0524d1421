package ru.ixravel.android.widgets.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Draws a row of tick marks with labels under a slider. The ticks are spread evenly over the
 * slider's horizontal span, given in the parent's coordinates like this view's own.
 */
public class ScaleView extends View {

    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float tickHeight;

    private float startX;
    private int width;
    private String[] labels = new String[0];

    public ScaleView(Context context) {
        this(context, null);
    }

    public ScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tickHeight = dp(6);
        tickPaint.setColor(Color.parseColor("#BDBDBD"));
        tickPaint.setStrokeWidth(dp(1));
        textPaint.setColor(Color.parseColor("#8A000000"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    /**
     * Places divisions ticks from x to x + width. Each tick is labelled with values[i] when values
     * are given, otherwise with the evenly stepped number between min and max, so min 0, max 100
     * and 5 divisions give 0, 25, 50, 75, 100.
     */
    public void setRange(int min, int max, float x, int width, int divisions, String[] values) {
        this.startX = x;
        this.width = width;
        labels = new String[Math.max(divisions, 0)];
        for (int i = 0; i < labels.length; i++) {
            if (values != null && i < values.length) {
                labels[i] = values[i];
            } else {
                int value = labels.length > 1 ? min + (int) ((long) (max - min) * i / (labels.length - 1)) : min;
                labels[i] = String.valueOf(value);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        int height = (int) Math.ceil(tickHeight + dp(4) + metrics.descent - metrics.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The slider's x is in the parent's coordinates; this view's own left edge is subtracted.
        float left = startX - getLeft();
        float top = getPaddingTop();
        float textBaseline = top + tickHeight + dp(4) - textPaint.getFontMetrics().ascent;
        for (int i = 0; i < labels.length; i++) {
            float tickX = labels.length > 1 ? left + (float) width * i / (labels.length - 1) : left + width / 2f;
            canvas.drawLine(tickX, top, tickX, top + tickHeight, tickPaint);
            canvas.drawText(labels[i], tickX, textBaseline, textPaint);
        }
    }

    private float dp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
