/*
 * Row of the filter list that edits a price range through two CostEditText fields and a two-thumb
 * MultiSlider, with a scale drawn under the slider and a horizontal list of price groups. Both
 * inputs report through OnCostChangedListener. Typed edits arrive via the fields' change
 * listeners, while slider moves rewrite the matching field silently and report once. bind takes
 * bounds and current prices from a Facet. The slider listener is detached while bounds and thumb
 * values are set, so binding itself reports no slider change.
 */
package ru.ixravel.android.screens.filter.cost;

import android.animation.ObjectAnimator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.apptik.widget.MultiSlider;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import ru.ixravel.android.R;
import ru.ixravel.android.models.Facet;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.widgets.view.ScaleView;

/**
 * The listener is fixed at construction and shared by both fields and the slider.
 */
public final class CostFilterViewHolder extends RecyclerView.ViewHolder
{
    @BindView(R.id.settings_layout) LinearLayout settingsLayout;
    @BindView(R.id.cost_from_edit_text) CostEditText costFromEditText;
    @BindView(R.id.cost_to_edit_text) CostEditText costToEditText;
    @BindView(R.id.cost_range_seek_bar) MultiSlider costRangeSeekBar;
    @BindView(R.id.cost_scale_view) ScaleView costScaleView;
    @BindView(R.id.cost_groups_recycler_view) RecyclerView costGroupsRecyclerView;
    @BindView(R.id.bottom_divider_view) View bottomDividerView;
    /**
     * Kept for its context when building the groups layout manager.
     */
    private final View view;
    private final OnCostChangedListener onCostChangedListener;

    public CostFilterViewHolder(View view,
                                OnCostChangedListener onCostChangedListener)
    {
        super(view);

        // Binding must come before the listener setup below, which uses the bound fields.
        ButterKnife.bind(this, view);
        this.view = view;
        this.onCostChangedListener = onCostChangedListener;

        // The field passes digits without spaces, and an empty text is reported as 0. Typed values
        // are sent with fromSlider false because the field already shows them.
        costFromEditText.setTextChangeListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // The text arrives with spaces already stripped by CostEditText, so "12 500" is
                // passed as "12500".
                if (!s.toString().isEmpty())
                {
                    try
                    {
                        onCostChangedListener.onMinCostChanged(Integer.parseInt(s.toString()), false);
                    }
                    catch (NumberFormatException e)
                    {
                        // a value beyond the int range is not reported
                    }
                }
                else
                    onCostChangedListener.onMinCostChanged(0, false);
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
        // Mirror of the minimum field's listener, reporting to onMaxCostChanged.
        costToEditText.setTextChangeListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                if (!s.toString().isEmpty())
                {
                    try
                    {
                        onCostChangedListener.onMaxCostChanged(Integer.parseInt(s.toString()), false);
                    }
                    catch (NumberFormatException e)
                    {
                        // a value beyond the int range is not reported
                    }
                }
                else
                    onCostChangedListener.onMaxCostChanged(0, false);
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
    }

    /**
     * Without bounds nothing is bound. The fields and slider are set only when the state has a
     * products screen. The scale is set whenever bounds exist, and the groups list only when the
     * facet has a variant list.
     */
    public void bind(Facet facet)
    {
        Facet.Bounds costBounds = facet.getBounds();
        
        if (costBounds != null)
        {
            if (Store.INSTANCE.getState().getProductsScreen() != null)
            {
                // Index 0 holds the minimum price and index 1 the maximum, matching the thumb
                // indexes.
                final int[] currentCostValues = new int[]{facet.getMinPrice(),
                                                          facet.getMaxPrice()};

                // Written with useTextWatcher false, so the listener is not called back with the
                // bound values.
                costFromEditText.setText(createCostString(currentCostValues[0]), false);
                costToEditText.setText(createCostString(currentCostValues[1]), false);
                setupCostRangeSeekBar(costBounds, currentCostValues);
            }

            setupCostScaleView(costBounds);

            if (facet.getVariantList() != null)
                setupCostGroupsRecyclerView(facet);
        }
    }

    private void setupCostRangeSeekBar(Facet.Bounds costBounds,
                                       int[] currentCostValues)
    {
        // Built on every call and attached only at the end of this method.
        final MultiSlider.OnThumbValueChangeListener listener = (multiSlider,
                                                                 thumb,
                                                                 thumbIndex,
                                                                 value) ->
        {
            // Thumb 0 drives the minimum and thumb 1 the maximum. The field is updated silently,
            // and the change is reported once with fromSlider true.
            switch (thumbIndex)
            {
                case 0:
                    costFromEditText.setText(createCostString(value), false);
                    onCostChangedListener.onMinCostChanged(value, true);
                    break;
                case 1:
                    costToEditText.setText(createCostString(value), false);
                    onCostChangedListener.onMaxCostChanged(value, true);
                    break;
            }
        };

        // Detached first, so changing the bounds and thumb values below does not report fromSlider
        // changes to the listener.
        costRangeSeekBar.setOnThumbValueChangeListener(null);
        // The order keeps min at or below max between the two calls. If the new max is above thumb
        // 0's current minimum, max is raised first, so 0..100 to 200..500 goes 0..500 then
        // 200..500. Otherwise min is lowered first, so 1000..5000 to 100..500 goes 100..5000 then
        // 100..500.
        if (costBounds.getMax() > costRangeSeekBar.getThumb(0).getMin())
        {
            costRangeSeekBar.setMax(costBounds.getMax(), true, true);
            costRangeSeekBar.setMin(costBounds.getMin(), true, true);
        }
        else
        {
            costRangeSeekBar.setMin(costBounds.getMin(), true, true);
            costRangeSeekBar.setMax(costBounds.getMax(), true, true);
        }

        // hack for correct set bounds
        if (costRangeSeekBar.getThumb(0).getMin() == 100)
            costRangeSeekBar.setMin(costBounds.getMin(), true, true);

        // Thumb values are set only after the bounds so they fall inside the new range, and the
        // listener is attached after them.
        costRangeSeekBar.getThumb(0).setValue(currentCostValues[0]);
        costRangeSeekBar.getThumb(1).setValue(currentCostValues[1]);
        costRangeSeekBar.setOnThumbValueChangeListener(listener);
    }

    private void setupCostScaleView(Facet.Bounds costBounds)
    {
        // hidden until the seek bar has a width to lay the scale out against
        costScaleView.setVisibility(View.INVISIBLE);

        // Before layout the slider has zero width, so this polls every 100 ms until it has one.
        // takeUntil completes the stream on the first tick with a nonzero width, and filter drops
        // the earlier ticks, so the scale is set up once.
        if (costRangeSeekBar.getWidth() == 0)
        {
            Observable.interval(100, TimeUnit.MILLISECONDS)
                .timeInterval()
                .takeUntil(tic -> costRangeSeekBar.getWidth() != 0)
                .filter(tic -> costRangeSeekBar.getWidth() != 0)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tic ->
                {
                    // Made visible at alpha 0 and faded in over 150 ms, with its range laid
                    // against the slider's x position and width.
                    costScaleView.setAlpha(0.0f);
                    costScaleView.setVisibility(View.VISIBLE);
                    costScaleView.setRange(costBounds.getMin(),
                                           costBounds.getMax(),
                                           costRangeSeekBar.getX(),
                                           costRangeSeekBar.getWidth(),
                                           5,
                                           null);

                    ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(costScaleView,
                                                                           View.ALPHA,
                                                                           0.0f,
                                                                           1.0f);

                    fadeInAnimator.setDuration(150);
                    fadeInAnimator.start();
                });
        }
        else
        {
            // The slider already has a width, so the scale is set up at once in the same way.
            costScaleView.setAlpha(0.0f);
            costScaleView.setVisibility(View.VISIBLE);
            costScaleView.setRange(costBounds.getMin(),
                                   costBounds.getMax(),
                                   costRangeSeekBar.getX(),
                                   costRangeSeekBar.getWidth(),
                                   5,
                                   null);

            ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(costScaleView,
                                                                   View.ALPHA,
                                                                   0.0f,
                                                                   1.0f);

            fadeInAnimator.setDuration(150);
            fadeInAnimator.start();
        }
    }

    /**
     * Same formatting as CostEditText.createCostString, so 25000 becomes "25 000", which
     * CostEditText.setText strips back to digits before parsing.
     */
    private String createCostString(int cost)
    {
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();

        symbols.setGroupingSeparator(' ');
        formatter.setDecimalFormatSymbols(symbols);

        return String.format(Locale.ROOT, "%s", formatter.format(cost));
    }

    private void setupCostGroupsRecyclerView(Facet facet)
    {
        // A new adapter is made on every bind. setHasFixedSize tells the RecyclerView that adapter
        // changes do not alter its own size.
        CostGroupsRecyclerAdapter adapter = new CostGroupsRecyclerAdapter(facet, facet.getVariantList());
        LinearLayoutManager manager = new LinearLayoutManager(view.getContext(),
                                                              LinearLayout.HORIZONTAL,
                                                              false);
        costGroupsRecyclerView.setHasFixedSize(true);
        costGroupsRecyclerView.setLayoutManager(manager);
        costGroupsRecyclerView.setAdapter(adapter);
    }

    /**
     * fromSlider is true when the value came from the slider and false when it was typed into a
     * field.
     */
    public interface OnCostChangedListener
    {
        /**
         * Receives the new lower price, or 0 when the field is emptied.
         */
        void onMinCostChanged(int value, boolean fromSlider);

        /**
         * Receives the new upper price, or 0 when the field is emptied.
         */
        void onMaxCostChanged(int value, boolean fromSlider);
    }
}
