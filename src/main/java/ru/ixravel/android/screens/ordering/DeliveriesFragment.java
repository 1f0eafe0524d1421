/*
 * Lists the delivery options passed in the arguments and lets the user pick one. newInstance
 * stores the deliveries, a map from delivery id to estimated date text, and the selected id.
 * onCreate reads back the first two, and the adapter reads the selected id from the arguments for
 * each row. Tapping a row passes the delivery to the static CheckoutFragment.instance and goes
 * back, so that instance must exist while this screen is shown.
 */
package ru.ixravel.android.screens.ordering;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ru.ixravel.android.R;
import ru.ixravel.android.controllers.BaseFragment;
import ru.ixravel.android.models.Delivery;

public class DeliveriesFragment extends BaseFragment {

    private static final String EXTRA_DELIVERIES = "extra_deliveries";
    private static final String EXTRA_ESTIMATE_DATES = "extra_estimate_dates";
    private static final String EXTRA_SELECTED_DELIVERY_ID = "extra_selected_delivery_id";

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.deliveries) ListView deliveries;

    private ArrayList<Delivery> deliveryData;
    private HashMap<String, String> estimateDates;

    /**
     * The list is cast to ArrayList before it is stored, so the caller must pass an ArrayList or
     * the cast throws. The map and the selected id may be null; the adapter then shows no dates
     * and no selection.
     */
    public static DeliveriesFragment newInstance(List<Delivery> deliveries,
                                                 HashMap<String, String> estimateDates,
                                                 String selectedDeliveryId) {
        DeliveriesFragment fragment = new DeliveriesFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(EXTRA_DELIVERIES, (ArrayList<? extends Parcelable>) deliveries);
        args.putSerializable(EXTRA_ESTIMATE_DATES, estimateDates);
        args.putString(EXTRA_SELECTED_DELIVERY_ID, selectedDeliveryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deliveryData = getArguments().getParcelableArrayList(EXTRA_DELIVERIES);
        // Stored with putSerializable, so it has to be cast back; it is null if no map was passed.
        estimateDates = (HashMap<String, String>) getArguments().getSerializable(EXTRA_ESTIMATE_DATES);
    }

    @Override
    protected View onCreateBindView(View view, Bundle savedInstanceState) {
        setupToolbar();

        // The adapter reads deliveryData, which onCreate fills from the arguments.
        DeliveriesAdapter adapter = new DeliveriesAdapter();
        deliveries.setAdapter(adapter);
        deliveries.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Finds the chosen delivery by its position i, then leaves this screen through the
                // activity's fragment controller.
                CheckoutFragment.instance.onCourierSelected(adapter.getItem(i));
                activity().fragmentController.back();
            }
        });

        return view;
    }

    /**
     * Makes this toolbar the activity's action bar with an up arrow; skipped when there is no
     * activity or no action bar.
     */
    private void setupToolbar() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            activity.setSupportActionBar(toolbar);
            ActionBar supportActionBar = activity.getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.delivery_layout;
    }

    private class DeliveriesAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return deliveryData.size();
        }

        @Override
        public Delivery getItem(int i) {
            return deliveryData.get(i);
        }

        /**
         * Row ids are not used; the click handler works by position.
         */
        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Reuses a recycled row when the ListView supplies one, so every field below,
            // visibility included, has to be set on each call or the row would keep an earlier
            // delivery's content.
            if (view == null)
                view = LayoutInflater.from(activity()).inflate(R.layout.delivery_list_item, viewGroup, false);
            TextView name = view.findViewById(R.id.delivery_name);
            TextView message = view.findViewById(R.id.delivery_message);
            TextView estimateDeliveryDate = view.findViewById(R.id.estimate_delivery_date);
            ImageView selected = view.findViewById(R.id.selected_delivery);
            final Delivery delivery = deliveryData.get(i);
            // Shows the name, a comma and a label chosen by isFitting().
            name.setText(delivery.getName() + ", " + (delivery.isFitting() ? "с примеркой" : "без примерки"));
            // Shows the threshold's message when there is a threshold; otherwise the line is
            // hidden.
            if(delivery.getThreshold() != null){
                message.setVisibility(View.VISIBLE);
                message.setText(delivery.getThreshold().getMessage());
            } else {
                message.setVisibility(View.GONE);
            }
            // The date line appears only if the map exists and has an entry for this delivery's
            // id. For example, with a map holding only id a, row a shows a date and row b hides
            // the line.
            String deliveryEstimateDate = null;
            if (estimateDates != null) {
                deliveryEstimateDate = estimateDates.get(delivery.getId());
            }
            if (deliveryEstimateDate != null) {
                estimateDeliveryDate.setVisibility(View.VISIBLE);
                estimateDeliveryDate.setText("Доставим " + deliveryEstimateDate + " (ориентировочно)");
            } else {
                estimateDeliveryDate.setVisibility(View.GONE);
            }
            // Marks only the row whose id equals the selected id; a null selected id marks no row.
            if (delivery.getId().equals(getArguments().getString(EXTRA_SELECTED_DELIVERY_ID))) {
                selected.setVisibility(View.VISIBLE);
            } else {
                selected.setVisibility(View.GONE);
            }
            return view;
        }

    }

}
