/*
 * Text field for a whole-number amount that reformats input with space-separated thousands and
 * draws the currency sign after the text. An inner watcher forwards every change to an optional
 * outer watcher with spaces removed, then rewrites the text in grouped form. setText with
 * useTextWatcher false bypasses both watchers. onMeasure measures the sign into a shared rectangle
 * that onDraw uses to place it.
 */
package ru.ixravel.android.screens.filter.cost;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import javax.annotation.Nullable;

final class CostEditText extends com.google.android.material.textfield.TextInputEditText
{
    /**
     * Static and shared by all instances. TEXT_RECT is refilled on each getCurrencySymbolX call.
     */
    private static final Rect SUFFIX_RECT = new Rect();
    private static final Rect TEXT_RECT = new Rect();
    @Nullable private TextWatcher innerTextWatcher;
    @Nullable private TextWatcher textWatcher;

    public CostEditText(Context context)
    {
        super(context);
        init();
    }

    public CostEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public CostEditText(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The outer watcher set here receives every change with spaces removed, and null means no one
     * is told.
     */
    void setTextChangeListener(TextWatcher textWatcher)
    {
        this.textWatcher = textWatcher;
    }

    /**
     * Both paths parse the text after removing spaces, so it must be digits only or
     * Integer.parseInt throws. For example, "12 500" becomes 12500 and is shown as "12 500". With
     * useTextWatcher false the inner watcher is detached, so the outer listener hears nothing, and
     * the cursor is moved to the end.
     */
    void setText(String text, boolean useTextWatcher)
    {
if (useTextWatcher)
{
    super.setText(createCostString(Integer.parseInt(text.replaceAll(" ", ""))));
}
else
{
    removeTextChangedListener(innerTextWatcher);
    super.setText(createCostString(Integer.parseInt(text.replaceAll(" ", ""))));
    super.setSelection(super.getText().length());
    addTextChangedListener(innerTextWatcher);
}
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec)
    {
        // SUFFIX_RECT is static and shared by all instances. It is filled here, before onDraw
        // reads it through getCurrencySymbolX().
        getPaint().getTextBounds(getCurrency(),
                                 0,
                                 getCurrency().length(),
                                 SUFFIX_RECT);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        canvas.drawText(getCurrency(),
                        getCurrencySymbolX(),
                        getBaseline(),
                        getPaint());
    }

    private void init()
    {
        innerTextWatcher = new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                if (textWatcher != null)
                    textWatcher.beforeTextChanged(s.toString().replaceAll(" ", ""), start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                if (textWatcher != null)
                    textWatcher.onTextChanged(s.toString().replaceAll(" ", ""), start, before, count);

                // An emptied field becomes "0", and this setText(CharSequence) call re-enters the
                // watcher with the new text.
                if (s.toString().isEmpty())
                    setText("0");

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                if (textWatcher != null)
                    textWatcher.afterTextChanged(new SpannableStringBuilder(s.toString().replaceAll(" ", "")));

                if (s.toString().isEmpty())
                    return;

                String price = s.toString().replaceAll(" ", "");

                // Text longer than eight digits stays unformatted, so 99 999 999 is the largest
                // value reformatted, well inside the int range.
                if (price.length() > 8)
                    return;

                // The watcher detaches itself while it rewrites the text, or setText would call
                // afterTextChanged again. The cursor goes to the end because the spaces change the
                // text length.
                removeTextChangedListener(this);
                setText(createCostString(Integer.parseInt(price)));
                setSelection(getText().length());
                addTextChangedListener(this);
            }
        };
        addTextChangedListener(innerTextWatcher);
    }

    /**
     * The sign's x is the end compound padding plus the width of the current text plus the sign's
     * own width, which places it past the digits.
     */
    private int getCurrencySymbolX()
    {
        this.getPaint().getTextBounds(this.getText().toString(),
                                      0,
                                      this.getText().toString().length(),
                                      TEXT_RECT);
        return super.getCompoundPaddingEnd()
                   + TEXT_RECT.width()
                   + SUFFIX_RECT.width();
    }

    /**
     * Groups digits by thousands with a space instead of a comma, so 1234567 becomes "1 234 567".
     */
    private String createCostString(int cost)
    {
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();

        symbols.setGroupingSeparator(' ');
        formatter.setDecimalFormatSymbols(symbols);

        return String.format(Locale.ROOT, "%s", formatter.format(cost));
    }

    public String getCurrency()
    {
        return "₽";
    }
}
