/*
 * Builds the picker values for a payment form and pushes them to the fragment in one
 * updateAdapters call. Months come out as zero-padded strings "01" to "12". Years run as two-digit
 * values from the current year's last two digits up to 99.
 */
package ru.ixravel.android.screens.ordering.other;

import java.util.Calendar;

import ru.ixravel.android.screens.ordering.PaymentFragment;

public class PaymentDataManager {

    private PaymentFragment fragment;

    public PaymentDataManager(PaymentFragment fragment) {
        this.fragment = fragment;
    }

    public void updateAdapters() {
        getSuggestionListMonth();
        getSuggestionListYears();
    }

    private void getSuggestionListMonth() {
        String[] months = new String[12];

        for (int i = 0; i < months.length; i++) {
            // Indices 0 to 8 become "01" to "09"; indices 9 to 11 become "10" to "12".
            if (i < 9)
                months[i] = "0" + (i+1);
            else
                months[i] = "" + (i+1);
        }

        fragment.updateMonthAdapter(months);
    }

    private void getSuggestionListYears() {

        final Calendar calendar = Calendar.getInstance();
        // Keeps only the last two digits, e.g. 31, which gives an upperBound of 69 and entries 31
        // through 99; a year ending in 00 gives 100 entries.
        int currentYear = calendar.get(Calendar.YEAR) % 100;
        int maxYears = 100;

        int upperBound = maxYears - currentYear;

        String[] years = new String[upperBound];

        for (int i = 0; i < years.length; i++) {

            int year = currentYear + i;

            if (year < 9)
                years[i] = "0" + year;
            else
                years[i] = "" + year;

        }

        fragment.updateYearsAdapter(years);
    }

}
