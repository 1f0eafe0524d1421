/*
 * Shows a horizontal strip of delivery dates above a list of time intervals for the selected date,
 * and reports the user's pick to its target fragment through ChooseDeliveryIntervalListener before
 * popping itself off the back stack. The date-to-intervals map arrives in the arguments, and its
 * keys fill intervalsDates. selectedDateIndex is shared by both adapters: the date adapter reads
 * it to highlight a date and writes it on a tap, and the time adapter reads it when reporting a
 * pick. For pickup-point (PVZ) orders a date tap alone completes the choice with that date's first
 * interval; otherwise it only switches the time list.
 */
package ru.ixravel.android.screens.user.order;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import ru.ixravel.android.R;
import ru.ixravel.android.controllers.BaseFragment;
import ru.ixravel.android.models.DeliveryIntervals;

public class DeliveryIntervalsFragment extends BaseFragment {

    /**
     * Argument keys; newInstance writes them, and onCreateBindView and the adapters read them
     * back.
     */
    private static final String EXTRA_INTERVALS = "extra_intervals";
    private static final String EXTRA_CHOOSEN_INTERVAL = "extra_choosen_interval";
    private static final String EXTRA_DATE_INDEX = "extra_interval_index";
    private static final String EXTRA_IS_PVZ = "extra_is_pvz";

    @BindView(R.id.intervals_date)
    RecyclerView deliveryDates;
    @BindView(R.id.delivery_itervals_time)
    ListView deliveryTimes;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private IntervalsTimeAdapter timesAdapter;
    /**
     * Date keys in the map's insertion order, so a position in this list is also a row position in
     * the date strip and a key index into separatedIntervals.
     */
    private List<String> intervalsDates = new ArrayList<>();
    private LinkedHashMap<String, List<DeliveryIntervals>> separatedIntervals;
    /**
     * Index into intervalsDates of the highlighted date; it starts from the argument and changes
     * on each date tap.
     */
    private int selectedDateIndex;

    public static DeliveryIntervalsFragment newInstance(LinkedHashMap<String, List<DeliveryIntervals>> intervalsDateMap, DeliveryIntervals choosenInterval, int selectedDateIndex, boolean isPvz) {
        DeliveryIntervalsFragment deliveryIntervalsFragment = new DeliveryIntervalsFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_INTERVALS, intervalsDateMap);
        args.putSerializable(EXTRA_CHOOSEN_INTERVAL, choosenInterval);
        args.putInt(EXTRA_DATE_INDEX, selectedDateIndex);
        args.putBoolean(EXTRA_IS_PVZ, isPvz);
        deliveryIntervalsFragment.setArguments(args);
        return deliveryIntervalsFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.delivery_itervals_for_change_address_fragment;
    }

    @Override
    protected View onCreateBindView(View view, Bundle savedInstanceState) {

        // Assumes the fragment was built by newInstance, so the arguments and the map are present.
        LinkedHashMap<String, List<DeliveryIntervals>> intervalsDateMap =
                (LinkedHashMap<String, List<DeliveryIntervals>>)
                        getArguments().getSerializable(EXTRA_INTERVALS);
        separatedIntervals = intervalsDateMap;
        intervalsDates.addAll(intervalsDateMap.keySet());

        setupToolbar();

        deliveryDates.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        deliveryDates.setAdapter(new IntervalsDatesAdapter());

        selectedDateIndex = getArguments().getInt(EXTRA_DATE_INDEX);
        timesAdapter = new IntervalsTimeAdapter();
        // With map keys A, B, C and a date index argument of 1, intervalsDates is [A, B, C] and
        // the time list starts with B's intervals.
        timesAdapter.setData(separatedIntervals.get(intervalsDates.get(selectedDateIndex)));
        deliveryTimes.setAdapter(timesAdapter);
        // Scrolls the strip so the preselected date is in view.
        deliveryDates.scrollToPosition(selectedDateIndex);

        return view;
    }

    /**
     * Installs the toolbar as the action bar with an up arrow, but only when the host is an
     * AppCompatActivity.
     */
    private void setupToolbar() {
        if (getActivity() instanceof AppCompatActivity) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    private class IntervalsDatesAdapter extends RecyclerView.Adapter<IntervalsDatesAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(activity())
                    .inflate(R.layout.delivery_intervals_for_change_address_date_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.dateText.setText(intervalsDates.get(position));

            // The selected date gets the checked background with white text, and every other row
            // is reset to the plain look, since a recycled row may still carry the checked style.
            if (position == selectedDateIndex) {
                holder.view.setBackgroundResource(R.drawable.background_delivery_interval_date_checked);
                holder.dateText.setTextColor(Color.WHITE);
            } else {
                holder.view.setBackgroundResource(R.drawable.background_delivery_interval_date);
                holder.dateText.setTextColor(Color.BLACK);
            }

            // The listener captures this row's position and is replaced on each bind, so a
            // recycled row reports the date it now shows.
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedDateIndex = position;

                    // PVZ mode: tapping a date picks that date's first interval at once and closes
                    // the screen; the target fragment must implement
                    // ChooseDeliveryIntervalListener, or the cast throws.
                    boolean isPvz = getArguments().getBoolean(EXTRA_IS_PVZ);
                    if (isPvz) {
                        DeliveryIntervals interval = separatedIntervals.get(intervalsDates.get(selectedDateIndex)).get(0);
                        ((ChooseDeliveryIntervalListener) getTargetFragment())
                                .setDeliveryInterval(interval, selectedDateIndex);
                        if (getFragmentManager() != null) {
                            getFragmentManager().popBackStack();
                        }
                    } else {
                        // Otherwise all date rows are rebound so the highlight moves, then the
                        // time list is pointed at the new date's intervals and redrawn.
                        notifyDataSetChanged();
                        timesAdapter.setData(separatedIntervals.get(intervalsDates.get(selectedDateIndex)));
                        timesAdapter.notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // One row per map key, the same count as intervalsDates.
            return separatedIntervals.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView dateText;
            private final View view;

            public ViewHolder(View itemView) {
                super(itemView);
                dateText = itemView.findViewById(R.id.date_text);
                view = itemView;
            }
        }
    }

    private class IntervalsTimeAdapter extends BaseAdapter {

        /**
         * Intervals of the selected date; setData must be called before the adapter is attached,
         * since getCount reads this list directly.
         */
        private List<DeliveryIntervals> intervals;

        /**
         * Only swaps the reference; callers call notifyDataSetChanged afterwards to redraw.
         */
        public void setData(List<DeliveryIntervals> intervals) {
            this.intervals = intervals;
        }

        @Override
        public int getCount() {
            return intervals.size();
        }

        @Override
        public DeliveryIntervals getItem(int position) {
            return intervals.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given; the click listener below is set again on
            // each call so it refers to this position.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity())
                        .inflate(R.layout.delivery_intervals_for_change_address_list_item, parent, false);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((ChooseDeliveryIntervalListener) getTargetFragment())
                            .setDeliveryInterval(intervals.get(position), selectedDateIndex);
                    if (getFragmentManager() != null) {
                        getFragmentManager().popBackStack();
                    }
                }
            });

            TextView interval = convertView.findViewById(R.id.interval);
            TextView price = convertView.findViewById(R.id.price);
            ImageView check = convertView.findViewById(R.id.check);
            DeliveryIntervals deliveryInterval = intervals.get(position);
            interval.setText(deliveryInterval.getHoursOnly());

            // The check mark shows only on the interval equal to the one passed to newInstance.
            if (deliveryInterval.equals(getArguments().getSerializable(EXTRA_CHOOSEN_INTERVAL))) {
                check.setVisibility(View.VISIBLE);
            } else {
                check.setVisibility(View.GONE);
            }

            // The price is shown only when its value is above zero; other intervals hide the price
            // view.
            if (deliveryInterval.getPrice().getValue() > 0) {
                price.setVisibility(View.VISIBLE);
                String currencyText;
                // Maps the currency code to a suffix: RUB and any unlisted code give ₽, KZT gives
                // тг., BYN gives руб.; for KZT the text is the formatted price, a space, then тг.
                switch (deliveryInterval.getPrice().getCurrencyCode()) {
                    case "RUB":
                        currencyText = "₽";
                        break;
                    case "KZT":
                        currencyText = "тг.";
                        break;
                    case "BYN":
                        currencyText = "руб.";
                        break;
                    default:
                        currencyText = "₽";
                        break;
                }
                price.setText(String.format(Locale.ROOT, "%s %s", deliveryInterval.getPrice().getFormat(), currencyText));
            } else {
                price.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
