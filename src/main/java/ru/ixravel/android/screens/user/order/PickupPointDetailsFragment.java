/*
 * Shows one pickup point from the fragment arguments as a map marker under a toolbar, with a
 * bottom sheet listing its title, address, storage time, feature tags and address hint.
 * onCreateView inflates and binds the views and creates the MapView; onStart reads the
 * PickupPoint, pops the screen if it is missing, then places the marker and fills the sheet. The
 * MapView's own lifecycle calls are forwarded from the matching fragment callbacks.
 */
package ru.ixravel.android.screens.user.order;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import ru.ixravel.android.R;
import ru.ixravel.android.utils.ViewUtils;

public final class PickupPointDetailsFragment extends Fragment {

    private static final String PICKUP_POINT_ARGUMENT = "pickup_point_argument";

    /**
     * Only the PickupPoint is kept, stored as a Parcelable under PICKUP_POINT_ARGUMENT.
     */
    public static PickupPointDetailsFragment newInstance(PickupPointDetailsFragmentArguments arguments) {
        Bundle bundleArguments = new Bundle();
        bundleArguments.putParcelable(PICKUP_POINT_ARGUMENT, arguments.getPickupPoint());
        PickupPointDetailsFragment pickupPointDetailsFragment = new PickupPointDetailsFragment();
        pickupPointDetailsFragment.setArguments(bundleArguments);
        return pickupPointDetailsFragment;
    }

    /**
     * Colour used for the text of every feature tag.
     */
    @BindColor(R.color.secondary_text_color)
    int secondaryTextColor;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.details_linear_layout)
    LinearLayout detailsLinearLayout;
    @BindView(R.id.address_text_view)
    TextView addressTextView;
    @BindView(R.id.address_hint_label_text_view)
    TextView addressHintLabelTextView;
    @BindView(R.id.address_hint_text_view)
    TextView addressHintTextView;
    @BindView(R.id.features_linear_layout)
    LinearLayout featuresLinearLayout;
    @BindView(R.id.map_view)
    MapView mapView;
    @BindView(R.id.storage_time)
    TextView selectedPickupPointStorageTime;
    @BindView(R.id.storage_time_layout)
    View selectedPickupPointStorageTimeLayout;
    @BindView(R.id.title_text_view)
    TextView titleTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pickup_point_details, container, false);
        ButterKnife.bind(this, view);
        // The MapView gets the saved state here, as the first of its forwarded lifecycle calls.
        mapView.onCreate(savedInstanceState);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Without arguments or a point there is nothing to show, so the screen removes itself; the
        // return skips all map and view setup.
        if (getArguments() == null) {
            if (getFragmentManager() != null) {
                getFragmentManager().popBackStack();
            }
            return;
        }

        PickupPoint pickupPoint = getArguments().getParcelable(PICKUP_POINT_ARGUMENT);
        if (pickupPoint == null) {
            if (getFragmentManager() != null) {
                getFragmentManager().popBackStack();
            }
            return;
        }

        // The rest of the map lifecycle is forwarded in onResume, onPause, onStop, onDestroyView
        // and onLowMemory.
        mapView.onStart();
        // The callback runs when the map is ready, so marker placement can finish after render
        // below has filled the sheet.
        mapView.getMapAsync(googleMap -> {
            LatLng pickupPointPosition = new LatLng(pickupPoint.getLatitude(), pickupPoint.getLongitude());
            // Bottom padding of 164 dp shifts the map's visible centre upward, so the centred
            // point sits above the lower strip where the 128 dp peek of the details sheet lies.
            googleMap.setPadding(0, 0, 0, ViewUtils.dpToPx(164));
            // Centres on the point at zoom level 12.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pickupPointPosition, 12f));
            // misc_expanded is the fallback icon, kept for UNKNOWN since the switch has no case
            // for it.
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.misc_expanded);
            switch (pickupPoint.getType()) {
                case IXRAVEL:
                    bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.kvstore_expanded);
                    break;
                case IXRAVEL_PICKPOINT:
                    bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.kvpickup_expanded);
                    break;
                case PICKPOINT:
                    bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.pickpoint_expanded);
                    break;
                case BOXBERRY:
                    bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.boxberry_expanded);
                    break;
                case CDEK:
                    bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.sdek_expanded);
                    break;
                case SVYAZNOY:
                    bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.svyaznoy_expanded);
                    break;
                case EUROSET:
                    bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.euroset_expanded);
                    break;
                case HERMES:
                    bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.hermes_expanded);
                    break;
            }
            // Anchor (0.5, 0) pins the icon's top centre to the coordinates, so the icon hangs
            // below the point.
            googleMap.addMarker(new MarkerOptions()
                    .position(pickupPointPosition)
                    .icon(bitmapDescriptor)
                    .anchor(0.5f, 0f));
        });

        // Toolbar, sheet and text setup run on every start; displayPickupPointFeatures guards
        // against adding its tags twice.
        setupToolbar();
        setupPickupPointDetailsBottomSheet();
        render(pickupPoint);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    public void onDestroyView() {
        // Destroys the map before the view hierarchy goes, ending the forwarded lifecycle.
        mapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // mapView stays null until onCreateView binds it, and a low-memory call can come before
        // that.
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    private void setupToolbar() {
        ViewCompat.setElevation(toolbar, ViewUtils.dpToPx(4));
        // Assumes the host is an AppCompatActivity that has a support action bar after
        // setSupportActionBar; the up arrow is shown and a navigation click pops this screen.
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        appCompatActivity.setSupportActionBar(toolbar);
        appCompatActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(view -> {
            if (getFragmentManager() != null) {
                getFragmentManager().popBackStack();
            }
        });
    }

    private void setupPickupPointDetailsBottomSheet() {
        ViewCompat.setElevation(detailsLinearLayout, ViewUtils.dpToPx(4));
        // Requires detailsLinearLayout to carry a bottom sheet behaviour; the sheet starts
        // collapsed, showing its top 128 dp.
        BottomSheetBehavior<LinearLayout> behavior = BottomSheetBehavior.from(detailsLinearLayout);
        if (behavior != null) {
            behavior.setPeekHeight(ViewUtils.dpToPx(128));
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    private void render(PickupPoint pickupPoint) {
        titleTextView.setText(pickupPoint.getTitle());
        addressTextView.setText(pickupPoint.getAddress());

        // The storage-time row is made visible only when there is text; otherwise it keeps the
        // visibility the layout gives it.
        if (!TextUtils.isEmpty(pickupPoint.getOrderStorageTime())) {
            selectedPickupPointStorageTimeLayout.setVisibility(View.VISIBLE);
            selectedPickupPointStorageTime.setText(
                    "Срок хранения: " + pickupPoint.getOrderStorageTime()
            );
        }

        displayPickupPointFeatures(pickupPoint);
        displayAddressHint(pickupPoint);
    }

    private void displayPickupPointFeatures(PickupPoint pickupPoint) {
        // Tags already present mean an earlier onStart built them, so nothing is added again.
        if (featuresLinearLayout.getChildCount() > 0) {
            return;
        }

        // A price tag appears for non-empty price text, then fitting and card payment each add a
        // grey tag, in that order, each with an 8 dp end margin.
        if (pickupPoint.getPrice() != null && !pickupPoint.getPrice().isEmpty()) {
            TextView priceTextView = new TextView(getContext());
            priceTextView.setTextSize(14f);
            priceTextView.setTextColor(secondaryTextColor);
            priceTextView.setText(pickupPoint.getPrice());
            // The margin is set after addView because the new view has no layout params until the
            // LinearLayout gives it default ones on adding.
            featuresLinearLayout.addView(priceTextView);
            ((LinearLayout.LayoutParams) priceTextView.getLayoutParams()).setMarginEnd(ViewUtils.dpToPx(8));
        }

        if (pickupPoint.isFittingAvailable()) {
            TextView fittingAvailableTextView = new TextView(getContext());
            fittingAvailableTextView.setTextSize(12f);
            fittingAvailableTextView.setTextColor(secondaryTextColor);
            fittingAvailableTextView.setText("Примерка");
            // Tags get a light grey background with 4 dp side and 2 dp vertical padding.
            fittingAvailableTextView.setBackgroundColor(Color.parseColor("#F7F7F7"));
            fittingAvailableTextView.setPadding(
                    ViewUtils.dpToPx(4),
                    ViewUtils.dpToPx(2),
                    ViewUtils.dpToPx(4),
                    ViewUtils.dpToPx(2)
            );
            featuresLinearLayout.addView(fittingAvailableTextView);
            LinearLayout.LayoutParams params =
                    (LinearLayout.LayoutParams) fittingAvailableTextView.getLayoutParams();
            params.setMarginEnd(ViewUtils.dpToPx(8));
        }

        if (pickupPoint.isCardPaymentAvailable()) {
            TextView cardPaymentAvailableTextView = new TextView(getContext());
            cardPaymentAvailableTextView.setTextSize(12f);
            cardPaymentAvailableTextView.setTextColor(secondaryTextColor);
            cardPaymentAvailableTextView.setText("Оплата картой");
            cardPaymentAvailableTextView.setBackgroundColor(Color.parseColor("#F7F7F7"));
            cardPaymentAvailableTextView.setPadding(
                    ViewUtils.dpToPx(4),
                    ViewUtils.dpToPx(2),
                    ViewUtils.dpToPx(4),
                    ViewUtils.dpToPx(2)
            );
            featuresLinearLayout.addView(cardPaymentAvailableTextView);
            LinearLayout.LayoutParams params =
                    (LinearLayout.LayoutParams) cardPaymentAvailableTextView.getLayoutParams();
            params.setMarginEnd(ViewUtils.dpToPx(8));
        }
    }

    private void displayAddressHint(PickupPoint pickupPoint) {
        // A null or empty hint hides both the label and the text; any other hint shows both.
        if (pickupPoint.getAddressHint() == null || pickupPoint.getAddressHint().isEmpty()) {
            addressHintLabelTextView.setVisibility(View.GONE);
            addressHintTextView.setVisibility(View.GONE);
        } else {
            addressHintLabelTextView.setVisibility(View.VISIBLE);
            addressHintTextView.setVisibility(View.VISIBLE);
            addressHintTextView.setText(pickupPoint.getAddressHint());
        }
    }
}
