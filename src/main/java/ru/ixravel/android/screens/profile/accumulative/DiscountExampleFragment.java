/*
 * Lets the user see how the discount would change with a different total paid sum and gtn percent.
 * The discount table is fetched from the API. When it arrives, both sliders get a 0..100 scale
 * split into equal ranges, one per table column or row, and their thumbs are placed at the user's
 * current position. Each thumb move maps both slider values back to range keys and looks up the
 * table cell, showing its percent in the discount label. The table and both range lists are shared
 * state, filled only by the load callback.
 */
package ru.ixravel.android.screens.profile.accumulative;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import io.apptik.widget.MultiSlider;

import java.util.ArrayList;

import ru.ixravel.android.R;
import ru.ixravel.android.controllers.BaseFragment;
import ru.ixravel.android.models.AccumulativeDiscount;
import ru.ixravel.android.models.AccumulativeDiscountsTable;
import ru.ixravel.android.network.ixravel.IxravelApiException;
import ru.ixravel.android.utils.Toaster;
import ru.ixravel.android.widgets.view.ScaleView;

public class DiscountExampleFragment extends BaseFragment {
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.total_sum_seek_bar) MultiSlider totalSumSlider;
    @BindView(R.id.total_sum_scale_view) ScaleView totalSumScaleView;
    @BindView(R.id.gtf_seek_bar) MultiSlider gtfSlider;
    @BindView(R.id.gtf_scale_view) ScaleView gtfScaleView;
    @BindView(R.id.discount) TextView discount;


    /**
     * Filled by the load callback and null until then. Rows are indexed by the gtn range key, and
     * the cells within a row by the total sum range key.
     */
    private AccumulativeDiscountsTable table;
    /**
     * Ranges on the 0..100 slider scale, each keyed by its position in the list. The list stays
     * empty until the table loads.
     */
    private ArrayList<Range> totalSumRanges = new ArrayList<>();
    private ArrayList<Range> gtfRanges = new ArrayList<>();

    @Override protected View onCreateBindView(View view, Bundle savedInstanceState) {
        loadDiscountTable();
        activity().setSupportActionBar(toolbar);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The label first shows the current rule's percent. It changes only when a slider moves
        // after the table has loaded.
        AccumulativeDiscount accumulativeDiscount = activity().userController.getAccumulativeDiscount();
        discount.setText(accumulativeDiscount.getDiscount().getRules().getCurrentRule().getDiscountPercent() + " %");
        return view;
    }

    /**
     * Turns both thumb values into range keys and reads the first value of the table cell at row
     * gtn key, cell sum key. It returns -1 when either value matches no range, so the table is
     * never read while the range lists are empty. Example: with four sum headers the ranges are
     * [0,24], [25,49], [50,74] and [75,100], so a sum value of 60 gives key 2. With three gtn
     * headers the ranges are [0,32], [33,65] and [66,100], so a gtn value of 10 gives key 0. The
     * result is row 0, cell 2.
     */
    final int calculateDiscount() {
       int billValue = totalSumSlider.getThumb(0).getValue();
       int gtfValue = gtfSlider.getThumb(0).getValue();


        int billRangeIndex = findRange(billValue, totalSumRanges);
        int gtfRangeIndex  = findRange(gtfValue, gtfRanges);
        return (billRangeIndex == -1 || gtfRangeIndex == -1) ? -1 : table.getRows().get(gtfRangeIndex).get(billRangeIndex).getFirst();
    }


    /**
     * A linear scan that returns the key of the first range containing the value. The ranges built
     * here don't overlap, so at most one can match. It returns -1 when nothing matches or the list
     * is empty.
     */
    private int findRange(int value, ArrayList<Range> rangeArrayList) {
        for(Range r : rangeArrayList)
            if(r.isInRange(value))
                return r.getKey();
        return -1;
    }

    /**
     * Fetches the table and sets up the sliders. The loading dialog is shown on subscribe and
     * dismissed on every exit path that still has an activity.
     */
    private void loadDiscountTable() {
        ixravelApi.requestPersonalDiscount()
                .doOnSubscribe(d -> activity().dialogController.show())

                .subscribe(response -> {
                    // The response can arrive after the view was destroyed, when the bound views
                    // are gone. In that case it only dismisses the dialog, and only if the
                    // activity is still present.
                    if (getView() == null) {
                        if (getActivity() != null) activity().dialogController.dismiss();
                        return;
                    }
                    table = response.getAccumulativeDiscountsTable();

                    // The slider's min and max are set before the scale view, which reads the
                    // slider's x and width to line up its marks. The header count plus one is the
                    // number of marks, which yields one range per header.
                    totalSumSlider.setMin(0);
                    totalSumSlider.setMax(100);
                    totalSumScaleView.setRange(0, 100, totalSumSlider.getX(), totalSumSlider.getWidth(), table.getTotalPaidSumHeaders().size() + 1, getTotalSumValues());
                    createRanges(totalSumRanges, table.getTotalPaidSumHeaders().size() + 1);

                    gtfSlider.setMin(0);
                    gtfSlider.setMax(100);
                    gtfScaleView.setRange(0, 100, gtfSlider.getX(), gtfSlider.getWidth(), table.getTotalGtnPercentHeaders().size() + 1, getGtfValues());
                    createRanges(gtfRanges, table.getTotalGtnPercentHeaders().size() + 1);

                    // The thumbs are placed before the listeners are attached, so this initial
                    // placement doesn't replace the label with a computed value.
                    setTotalSumSliderValue();
                    setGtfSliderValue();


                    // Each listener recomputes from both sliders, not just the one that moved. A
                    // -1 result leaves the label unchanged.
                    totalSumSlider.setOnThumbValueChangeListener(new MultiSlider.OnThumbValueChangeListener() {
                        @Override public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value) {
                           int calculatedDiscount = calculateDiscount();
                           if(calculatedDiscount != -1) discount.setText(calculatedDiscount + " %");

                        }

                    });
                    gtfSlider.setOnThumbValueChangeListener(new MultiSlider.OnThumbValueChangeListener() {
                        @Override public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value) {
                            int calculatedDiscount = calculateDiscount();
                            if(calculatedDiscount != -1) discount.setText(calculatedDiscount + " %");
                        }
                    });

                   activity().dialogController.dismiss();
                }, e -> {
                    // Errors other than IxravelApiException only print a stack trace; no message
                    // is shown for them.
                    e.printStackTrace();
                    if (getActivity() == null) return;
                    activity().dialogController.dismiss();
                    if (e instanceof IxravelApiException) {
                        Toaster.show(activity(), e.getMessage(), Toast.LENGTH_SHORT);
                    }
                });
    }

    /**
     * Counts the headers whose value is strictly below the user's current total sum. That count
     * selects the column.
     */
    private void setTotalSumSliderValue() {
        AccumulativeDiscount accumulativeDiscount = activity().userController.getAccumulativeDiscount();
        int count = 0;

        for (AccumulativeDiscountsTable.TotalPaidSumHeader header : table.getTotalPaidSumHeaders()) {
            if (accumulativeDiscount.getDiscount().getCurrentTotalSum() > (int) header.getFirst().getValue())
                count++;
        }

        // A count of zero means the sum exceeds no header, and the thumb keeps its default
        // position. Otherwise, with four headers and a count of 2: 100*2/4 - 50/4 = 50 - 12 = 38.
        // That value lies in [25,49], key 1, the second column.
        if (count == 0) return;
        // Place the thumb in the middle of the matching column
        int value = (100 * count / (table.getTotalPaidSumHeaders().size())) - (50 / (table.getTotalPaidSumHeaders().size()));
        totalSumSlider.getThumb(0).setValue(value);
    }

    /**
     * Works like the total sum placement, but compares against each header's max and starts the
     * count at 1. A percent at or below the first header's max therefore lands in the first
     * column.
     */
    private void setGtfSliderValue() {
        AccumulativeDiscount accumulativeDiscount = activity().userController.getAccumulativeDiscount();
        int count = 1;

        for (AccumulativeDiscountsTable.GtnPercentHeader header : table.getTotalGtnPercentHeaders()) {
            if (accumulativeDiscount.getDiscount().getCurrentGtnPercent() > header.getFirst().getMax())
                count++;
        }

        if (count == 0) return;
        // With three headers and a count of 1: 100/3 - 50/3 = 33 - 16 = 17. That value lies in
        // [0,32], key 0.
        int value = 100 * count / (table.getTotalGtnPercentHeaders().size()) - (50 / (table.getTotalGtnPercentHeaders().size()));
        gtfSlider.getThumb(0).setValue(value);
    }

    // Splits 0..100 into consecutive ranges, each keyed by its column index
    private void createRanges(ArrayList<Range> list, int headersSize) {
        // With headersSize 5 the bounds are [0,25,50,75,100]. That gives [0,24] key 0, [25,49] key
        // 1, [50,74] key 2 and [75,100] key 3.
        int[] boundsArray = createScaleSteps(0, 100, headersSize);
        int firstBound;
        int lastBound;
        int key = 0;

        for(int i = 0; i < boundsArray.length - 1; i++) {
            firstBound = boundsArray[i];
            // Each range ends one below the next bound so that neighbouring ranges don't overlap.
            // The exception is the range ending at 100, which keeps 100 so the slider's maximum is
            // covered.
            lastBound  = (boundsArray[i + 1] == 100) ? 100 : boundsArray[i + 1] - 1;
            list.add(new Range(firstBound, lastBound, key++));
        }
    }

    /**
     * Builds count evenly spaced marks from minValue to maxValue, inclusive. Integer division
     * drops the remainder, and the last mark is forced to maxValue, so the last step absorbs it.
     * For example, count 4 over 0..100 gives a partition of 33 and the marks [0,33,66,100]. count
     * must be at least 2; with 1, the division by zero throws ArithmeticException.
     */
    private int[] createScaleSteps(int minValue, int maxValue, int count) {
        int[] array = new int[count];
        int divisionCount = count - 1;
        int partition = ((maxValue -  minValue)) / divisionCount;

        array[0] = minValue;
        for(int i = 1; i < divisionCount; i++)
            array[i] = minValue +  partition * i;

        array[array.length - 1] = maxValue;

        return array;
    }


        /**
         * Labels for the total sum scale: each header's value cast to int and divided by 1000, so
         * 150000 becomes "150", followed by a fixed "500+" for the open last column. The array has
         * one more entry than there are headers, which matches the mark count passed to setRange.
         */
        private String[] getTotalSumValues() {
            String[] values = new String[table.getTotalPaidSumHeaders().size() + 1];
            int i = 0;
            for(AccumulativeDiscountsTable.TotalPaidSumHeader header : table.getTotalPaidSumHeaders()) {
                values[i] = String.valueOf((int)header.getFirst().getValue() / 1000);
                i++;
            }

            values[i] = "500+";
            return values;
        }

        /**
         * Labels for the gtn scale: each header's min, followed by a fixed "100" for the final
         * mark.
         */
        private String[] getGtfValues() {
            String[] values = new String[table.getTotalGtnPercentHeaders().size() + 1];

            int i = 0;
            for(AccumulativeDiscountsTable.GtnPercentHeader header : table.getTotalGtnPercentHeaders()) {
                values[i] = String.valueOf(header.getFirst().getMin());
                i++;
            }

            values[i] = "100";
            return values;
        }


    @Override protected int getLayoutId() {
        return R.layout.discount_example_fragment;
    }

    /**
     * A closed interval on the slider scale, plus the table column or row index it stands for.
     */
    private class Range {
        private final int min, max;
        private int key;

        public Range(int min, int max, int key) {
            this.min = min;
            this.max = max;
            this.key = key;
        }

        public boolean isInRange(int value) {
            return (value >= min && value <= max);
        }

        public int getKey() {
            return key;
        }

        /**
         * Equality and the hash use only min and max, so two ranges with the same bounds but
         * different keys are equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Range range = (Range) o;
            if (min != range.min) return false;
            return max == range.max;
        }

        @Override
        public int hashCode() {
            int result = min;
            result = 31 * result + max ;
            return result;
        }
    }

}
