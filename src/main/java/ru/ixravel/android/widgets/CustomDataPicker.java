/*
 * A DatePicker that only allows dates from one day after it is created up to 360 days after that
 * moment. Its calendar view is turned off.
 */
package ru.ixravel.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Locale;

public class CustomDataPicker extends DatePicker {
    public CustomDataPicker(Context context) {
        super(context);
        initSettings();
    }

    public CustomDataPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public CustomDataPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSettings();
    }

    private void initSettings(){
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        // 1000L * 60 * 60 * 24 * 30 * 12 ms is 360 days, not a calendar year. The long literal
        // keeps the product from overflowing int.
        long maxDate = calendar.getTimeInMillis() + 1000L * 60 * 60 * 24 * 30 * 12;
        // The minimum is exactly 24 hours from now, so today cannot be picked.
        setMinDate(calendar.getTimeInMillis() + 1000L * 60 * 60 * 24);
        setMaxDate(maxDate);
        setCalendarViewShown(false);
    }

    /**
     * Uses reflection to read the framework's private year-spinner field and hide it. Any failure,
     * such as the field not existing on a platform version, is only printed.
     */
    private void findAndHideField(DatePicker picker){
        try {
            Field field = DatePicker.class.getDeclaredField("mYearSpinner");
            field.setAccessible(true);
            View yearPicker = (View) field.get(picker);
            yearPicker.setVisibility(View.GONE);

        }
        catch (Exception ex){
            ex.printStackTrace();

        }
    }
}
