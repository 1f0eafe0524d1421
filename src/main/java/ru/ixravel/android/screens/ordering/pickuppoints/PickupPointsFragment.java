/*
 * Shows delivery pickup points on a clustered map and in a bottom-sheet list, and lets the user
 * filter them, search by address, centre on their own position and pick one to confirm. UI events
 * go to the injected view controller, and its view-state stream comes back into render, which
 * redraws the markers, list, toolbar and both sheets. The map arrives asynchronously after
 * onStart, and onMapReady sets googleMap and clusterManager before it calls viewDisplayed; render
 * and the click handlers use both fields. Address search turns typed text into a coordinate
 * filter, first with the platform Geocoder and then with a Nominatim HTTP query if the Geocoder
 * finds nothing.
 */
package ru.ixravel.android.screens.ordering.pickuppoints;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.ixravel.android.AndroidApplication;
import ru.ixravel.android.MainActivity;
import ru.ixravel.android.R;
import ru.ixravel.android.network.responses.CheckOutResponse;
import ru.ixravel.android.utils.ViewUtils;

public class PickupPointsFragment extends Fragment implements OnMapReadyCallback {
    /**
     * Request code sent with requestPermissions in onClickMyLocationFab and matched in
     * onRequestPermissionsResult; results carrying any other code are ignored.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 77;

    /**
     * Argument key for the review-only flag; when it is true, render keeps the confirm button
     * gone, so a selected point can be inspected but not confirmed.
     */
    private static final String EXTRA_REVIEW_ONLY = "extra_review_only";

    /**
     * Puts the flag into the arguments bundle, which the framework keeps across fragment
     * recreation; render reads it back through getArguments whenever a point is selected.
     */
    public static PickupPointsFragment newInstance(boolean reviewOnly) {
        PickupPointsFragment fragment = new PickupPointsFragment();
        Bundle extras = new Bundle();
        extras.putBoolean(EXTRA_REVIEW_ONLY, reviewOnly);
        fragment.setArguments(extras);
        return fragment;
    }

    /**
     * Filled by the application component in onCreate; it receives every user action and supplies
     * the view-state stream that render consumes.
     */
    @Inject
    PickupPointsViewController viewController;

    /**
     * Opened in onStart and disposed in onStop, so render runs only while the fragment is started;
     * each start opens a new subscription.
     */
    private Disposable viewStateSubscription;

    @BindView(R.id.parent_layout)
    CoordinatorLayout parentLayout;
    @BindView(R.id.map_view)
    MapView mapView;

    @BindView(R.id.my_location_fab)
    FloatingActionButton myLocationFab;
    @BindView(R.id.confirm_pickup_point_button)
    Button confirmPickupPointButton;

    @BindView(R.id.pickup_points_frame_layout)
    FrameLayout pickupPointsFrameLayout;
    /**
     * Fetched again from the frame layout on every onStart; the null checks in the click handlers
     * and in render guard against use before that.
     */
    private BottomSheetBehavior pickupPointsBottomSheet;

    @BindView(R.id.pickup_points_list_representation_text_view)
    TextView pickupPointsListRepresentationTextView;

    @BindView(R.id.pickup_point_filters_recycler_view)
    RecyclerView pickupPointsFiltersRecyclerView;
    private PickupPointFiltersRecyclerAdapter pickupPointFiltersRecyclerAdapter;

    @BindView(R.id.pickup_points_recycler_view)
    RecyclerView pickupPointsRecyclerView;
    private PickupPointsRecyclerAdapter pickupPointsRecyclerAdapter;

    @BindView(R.id.selected_pickup_point_linear_layout)
    LinearLayout selectedPickupPointLinearLayout;
    /**
     * Behavior of the details sheet for the chosen point; render collapses it when a point is
     * selected, and the toolbar close action hides it.
     */
    private BottomSheetBehavior selectedPickupPointBottomSheet;

    @BindView(R.id.selected_pickup_point_title_text_view)
    TextView selectedPickupPointTitleTextView;
    @BindView(R.id.selected_pickup_point_address_text_view)
    TextView selectedPickupPointAddressTextView;
    @BindView(R.id.selected_pickup_point_fitting_text_view)
    TextView selectedPickupPointFittingTextView;
    @BindView(R.id.selected_pickup_point_card_payment_text_view)
    TextView selectedPickupPointCardPaymentTextView;
    @BindView(R.id.selected_pickup_point_cost_text_view)
    TextView selectedPickupPointCostTextView;
    @BindView(R.id.selected_pickup_point_navigation_hint_text_view)
    TextView selectedPickupPointNavigationHingTextView;
    @BindView(R.id.storage_time_layout)
    View selectedPickupPointStorageTimeLayout;
    @BindView(R.id.storage_time)
    TextView selectedPickupPointStorageTime;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title_text_view)
    TextView toolbarTitleTextView;
    /**
     * Assigned in onCreateOptionsMenu; render toggles its visibility and
     * disablePickupPointAddressSearch reaches the SearchView through it.
     */
    private MenuItem searchMenuItem;
    /**
     * Debounced address-search pipeline built with the options menu and disposed in onDestroy.
     */
    private Disposable pickupPointSearchByAddressSubscription;

    private GoogleMap googleMap;
    /**
     * Marker for the user's own position; kept so the next FAB tap removes the old one before
     * adding a new one.
     */
    private Marker currentLocationMarker;
    /**
     * Created in onMapReady with the map; displayPickupPoints refills it with one item per pickup
     * point and sets its renderer.
     */
    private ClusterManager<PickupPointMarker> clusterManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is never invoked and the search item is never
        // created.
        setHasOptionsMenu(true);
        AndroidApplication.applicationComponent().inject(this);
        // Runs after inject, because viewController stays null until the component fills it.
        viewController.viewCreated();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pickup_points, container, false);
        ButterKnife.bind(this, view);

        // MapView needs its host's lifecycle forwarded; the saved state goes in here, and start,
        // resume, stop and destroy are passed on further down.
        mapView.onCreate(savedInstanceState);

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            // The fragment's own toolbar becomes the activity's action bar, which is where the
            // search menu is inflated.
            activity.setSupportActionBar(toolbar);
            if (activity.getSupportActionBar() != null) {
                // The built-in title is hidden because toolbarTitleTextView shows the screen title
                // and render changes it.
                activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both sheets are rebuilt and set to hidden on every start, before the map is requested,
        // so a restarted screen starts with no sheet open.
        setupPickupPointsBottomSheet();
        setupSelectedPickupPointBottomSheet();
        mapView.onStart();
        // The map is delivered later through onMapReady on the main thread, which creates the
        // cluster manager.
        mapView.getMapAsync(this);
        // observeOn moves each state to the main thread, because render touches views and the map.
        viewStateSubscription = viewController.getViewState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::render);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        mapView.onStop();
        // After disposal no state reaches render until the next onStart subscribes again.
        viewStateSubscription.dispose();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            // The permission is checked a second time before getLastKnownLocation; when it is
            // denied or the result list is empty nothing happens.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                Location location = getLastKnownLocation();
                if (location != null) {
                    displayCurrentLocation(location);
                } else {
                    // No enabled provider had a cached fix, so the user gets a short message
                    // anchored above the activity's bottom navigation view.
                    Snackbar.make(parentLayout, "Не удалось определить местоположение", Snackbar.LENGTH_SHORT)
                            .setAnchorView(R.id.bottom_navigation_view)
                            .show();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // MapView must see onDestroy to free its map resources.
        mapView.onDestroy();
        // The search subscription comes from the options menu, which a restart does not rebuild,
        // so it lives until destroy.
        pickupPointSearchByAddressSubscription.dispose();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_search_pickup_points, menu);
        // The item reference is kept because render and disablePickupPointAddressSearch change it
        // later.
        searchMenuItem = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setIconified(true);
        searchView.setQueryHint("Поиск по адресу");
        // Closing search restores the default title and clears the address filter with null
        // criteria; returning false lets the SearchView collapse as it normally does.
        searchView.setOnCloseListener(() -> {
            toolbarTitleTextView.setText("Самовывоз");
            viewController.pickupPointsFiltered(new PickupPointAddressFilter(null));
            return false;
        });
        // Opening the field clears the title so the expanded search box has the toolbar to itself.
        searchView.setOnSearchClickListener(view -> toolbarTitleTextView.setText(""));

        // Search by address
        pickupPointSearchByAddressSubscription = Observable.<String>create(emitter ->
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        // Returning false leaves submit to the SearchView; only text changes feed
                        // the search stream.
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // Every keystroke emits the whole current text, and the debounce below
                        // keeps a value only after 800 ms with no newer one, so typing a street
                        // name quickly yields a single lookup.
                        emitter.onNext(newText);
                        return false;
                    }
                })
        )
                .debounce(800, TimeUnit.MILLISECONDS)
                .flatMap(query -> {
                    // debounce with a time argument emits on the computation scheduler, so this
                    // blocking Geocoder call runs on that thread and not on the main thread.
                    PickupPointAddressFilter pickupPointCoordinatesFilter = searchPickupPointByAddressWithNativeGeocoder(query);
                    // Null criteria means the Geocoder found no match or failed, so the query goes
                    // to Nominatim, whose Single is subscribed on the io scheduler.
                    if (pickupPointCoordinatesFilter.getCriteria() == null) {
                        // Если не удалось найти координаты по адресу при помощи нативного геодекодера, делаем запрос на Nominatim
                        return searchPickupPointByAddressWithNominatim(query)
                                .toObservable()
                                .subscribeOn(Schedulers.io());
                    } else {
                        // A Geocoder hit skips the network and is wrapped as a one-item observable
                        // for flatMap.
                        return Observable.just(pickupPointCoordinatesFilter);
                    }
                })
                .retry()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        filter -> {
                            // After retry, which resubscribes the chain when an error arrives,
                            // results are switched to the main thread and handed to the controller
                            // as an address filter.
                            viewController.pickupPointsFiltered(filter);
                        },
                        throwable -> {
                            throwable.printStackTrace();

                            // A message is shown only when the field still holds text, so an error
                            // after the field is cleared stays silent.
                            if (!searchView.getQuery().toString().equals("")) {
                                displaySnackbar();
                            }

                            // Clears the address filter so the full list comes back.
                            viewController.pickupPointsFiltered(new PickupPointAddressFilter(null));
                        }
                );
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // ClusterManager needs both a context and the map; cluster taps zoom in, item taps select
        // a point.
        this.clusterManager = new ClusterManager<>(getContext(), googleMap);
        this.clusterManager.setOnClusterClickListener(this::onClickPickupPointClusterMarker);
        this.clusterManager.setOnClusterItemClickListener(this::onClickPickupPointMarker);
        // Called after both fields are set, so the controller learns the map is ready only once
        // render can draw markers.
        viewController.viewDisplayed();
    }

    @OnClick(R.id.confirm_pickup_point_button)
    public void onClickConfirmPickupPointButton() {
        // The controller records the confirmation before the back stack is popped and this screen
        // goes away.
        viewController.pickupPointConfirmed();

        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }

    @OnClick(R.id.my_location_fab)
    public void onClickMyLocationFab() {
        // Without the fine-location permission the request is sent, and the rest of the flow
        // continues in onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
        } else {
            Location location = getLastKnownLocation();
            if (location != null) {
                displayCurrentLocation(location);
            } else {
                Snackbar.make(parentLayout, "Не удалось определить местоположение", Snackbar.LENGTH_SHORT)
                        .setAnchorView(R.id.bottom_navigation_view)
                        .show();
            }

        }
    }

    @OnClick(R.id.pickup_points_list_representation_text_view)
    public void onClickPickupPointsListRepresentationClickView() {
        if (pickupPointsBottomSheet != null) {
            // Tapping the list header drops the sheet to its peek height and shows the first item.
            pickupPointsBottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            pickupPointsRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * The first call creates the adapter, its click handler and a vertical layout manager; later
     * calls only swap the data, so the handler and manager stay.
     */
    private void setupPickupPointsRecyclerAdapter(List<CheckOutResponse.PickupPoint> pickupPoints) {
        if (pickupPointsRecyclerAdapter != null) {
            pickupPointsRecyclerAdapter.update(pickupPoints);
        } else {
            pickupPointsRecyclerAdapter = new PickupPointsRecyclerAdapter(pickupPoints, pickupPoint -> {
                // Ensures street-level zoom before selecting: at zoom 11 the camera jumps to 15
                // and 15 is sent, at zoom 17 nothing moves and 17 is sent.
                if (googleMap.getCameraPosition().zoom < 15) {
                    googleMap.moveCamera(CameraUpdateFactory.zoomTo(15));
                }
                disablePickupPointAddressSearch();
                // Search is closed first so the query field does not stay open over the selected
                // point's details.
                viewController.pickupPointSelected(pickupPoint.getDeliveryId(), googleMap.getCameraPosition().zoom);
            });
            pickupPointsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            pickupPointsRecyclerView.setAdapter(pickupPointsRecyclerAdapter);
        }
    }

    /**
     * Like the points adapter, it is created once and then updated; both branches make the row
     * visible, because render hides it while a point is selected.
     */
    private void setupPickupPointFiltersRecyclerAdapter(List<PickupPointFilter> pickupPointFilters) {
        if (pickupPointFiltersRecyclerAdapter != null) {
            pickupPointFiltersRecyclerAdapter.update(pickupPointFilters);
            pickupPointsFiltersRecyclerView.setVisibility(View.VISIBLE);
        } else {
            pickupPointFiltersRecyclerAdapter = new PickupPointFiltersRecyclerAdapter(pickupPointFilters, filter -> {
                switch (filter.getType()) {
                    case PICKUP_TYPE:
                        // The pickup-type filter opens a separate screen through the activity
                        // router instead of filtering here.
                        MainActivity.getRouter().navigateToPickupPointTypesScreen();
                        break;
                    case FITTING:
                    case CARD_PAYMENT:
                        // Fitting and card-payment filters go straight to the controller; any
                        // other filter type does nothing on tap.
                        viewController.pickupPointsFiltered(filter);
                        break;
                }
            });
            pickupPointsFiltersRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            pickupPointsFiltersRecyclerView.setAdapter(pickupPointFiltersRecyclerAdapter);
            pickupPointsFiltersRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void setupPickupPointsBottomSheet() {
        // Raises the list header by 4 dp so it casts a shadow over the map.
        ViewCompat.setElevation(pickupPointsListRepresentationTextView, ViewUtils.dpToPx(4));

        pickupPointsBottomSheet = BottomSheetBehavior.from(pickupPointsFrameLayout);
        if (pickupPointsBottomSheet != null) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int heightPixels = size.y;
            // Peek is half the display height plus 104 dp; on a 1920 px display where 104 dp is
            // 312 px it is 960 + 312 = 1272 px.
            pickupPointsBottomSheet.setPeekHeight(heightPixels / 2 + ViewUtils.dpToPx(104));
            // The list sheet starts hidden each time the fragment starts.
            pickupPointsBottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            pickupPointsBottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // The location FAB shrinks away while the list covers the screen and grows
                    // back in every other state, when the keyboard is also hidden.
                    if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                        myLocationFab.animate().scaleX(0).scaleY(0).setDuration(250).start();
                    } else {
                        myLocationFab.animate().scaleX(1).scaleY(1).setDuration(250).start();
                        ViewUtils.hideKeyboard(getActivity(), getView());
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            });
        }
    }

    private void setupSelectedPickupPointBottomSheet() {
        selectedPickupPointBottomSheet = BottomSheetBehavior.from(selectedPickupPointLinearLayout);
        if (selectedPickupPointBottomSheet != null) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int heightPixels = size.y;
            // The details sheet peeks at exactly half the display height, e.g. 960 px on a 1920 px
            // display.
            selectedPickupPointBottomSheet.setPeekHeight(heightPixels / 2);
            selectedPickupPointBottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            selectedPickupPointBottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // This sheet is the inverse of the list sheet: its collapsed peek already
                    // covers half the screen, so the FAB hides then and shows in every other
                    // state.
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        myLocationFab.animate().scaleX(0).scaleY(0).setDuration(250).start();
                    } else {
                        myLocationFab.animate().scaleX(1).scaleY(1).setDuration(250).start();
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            });
        }
    }

    /**
     * Rebuilds the whole screen from one state: markers and list, then the toolbar and sheets for
     * the selected or unselected mode, then the list highlight.
     */
    private void render(PickupPointsViewState viewState) {
        if (viewState.getPickupPoints().size() > 0) {
            // Drawing the points comes first; in selected mode the camera moves below then replace
            // the fit-to-bounds view it sets.
            displayPickupPoints(viewState.getPickupPoints(), viewState.getSelectedPickupPoint());
        } else {
            // An empty result clears the list, every map marker and the cluster items, so nothing
            // from an earlier result stays visible.
            if (pickupPointsRecyclerAdapter != null) {
                pickupPointsRecyclerAdapter.clear();
            }
            googleMap.clear();
            clusterManager.clearItems();
        }

        if (viewState.getSelectedPickupPoint() != null) {
            // Search is hidden while a point is shown, and the navigation icon becomes a close
            // action.
            searchMenuItem.setVisible(false);
            ViewCompat.setElevation(toolbar, ViewUtils.dpToPx(2));
            toolbarTitleTextView.setText("Пункт выдачи");
            toolbar.setNavigationIcon(R.drawable.close_search);
            // Closing hides both sheets and tells the controller, whose next state comes back
            // through the unselected branch.
            toolbar.setNavigationOnClickListener(view -> {
                if (selectedPickupPointBottomSheet != null) {
                    selectedPickupPointBottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
                if (pickupPointsBottomSheet != null) {
                    pickupPointsBottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
                viewController.pickupPointDeselected();
            });

            // The confirm button appears only when the screen was not opened as review-only.
            if (getArguments().getBoolean(EXTRA_REVIEW_ONLY)) {
                confirmPickupPointButton.setVisibility(View.GONE);
            } else {
                confirmPickupPointButton.setVisibility(View.VISIBLE);
            }

            // Filter chips are hidden while the details sheet is open and are shown again by the
            // unselected branch.
            pickupPointsFiltersRecyclerView.setVisibility(View.GONE);
            displaySelectedPickupPoint(viewState.getSelectedPickupPoint());

            // Center map on the selected pickup point
            googleMap.moveCamera(CameraUpdateFactory.zoomTo(viewState.getMapZoom()));

            // Shift the point down by a sixth of the screen height
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            // moveCamera applies without animation, so the projection taken next already reflects
            // the new zoom.
            Point size = new Point();
            display.getSize(size);
            int heightPixels = size.y;
            LatLng position = new LatLng(viewState.getSelectedPickupPoint().getLatitude(), viewState.getSelectedPickupPoint().getLongitude());
            Projection projection = googleMap.getProjection();
            Point screenPointPosition = projection.toScreenLocation(position);
            // Moving the screen point down by a sixth of the height and centring on that lower
            // point puts the pickup point that far above centre; on a 1920 px map the shift is 320
            // px, so the point shows at y = 640, above the half-height sheet.
            screenPointPosition.y += (heightPixels / 6);
            LatLng newPosition = projection.fromScreenLocation(screenPointPosition);
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(newPosition));

            if (selectedPickupPointBottomSheet != null) {
                // The details sheet opens to its half-screen peek, and the list sheet is hidden.
                selectedPickupPointBottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
            if (pickupPointsBottomSheet != null) {
                pickupPointsBottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        } else {
            // The menu may not exist yet when the first state arrives, hence the null check here
            // and not in the selected branch.
            if (searchMenuItem != null) {
                searchMenuItem.setVisible(true);
            }
            ViewCompat.setElevation(toolbar, ViewUtils.dpToPx(2));
            toolbarTitleTextView.setText("Самовывоз");
            toolbar.setNavigationIcon(R.drawable.navigation_up);
            // Navigating up leaves the screen, hides the keyboard and clears any address filter.
            toolbar.setNavigationOnClickListener(view -> {
                if (getFragmentManager() != null) {
                    getFragmentManager().popBackStack();
                    ViewUtils.hideKeyboard(getActivity(), getView());
                    viewController.pickupPointsFiltered(new PickupPointAddressFilter(null));
                }
            });
            // With nothing selected there is nothing to confirm, whatever the review-only flag
            // says.
            confirmPickupPointButton.setVisibility(View.GONE);
            setupPickupPointFiltersRecyclerAdapter(viewState.getPickupPointFilters());
        }

        // Set selected
        if (pickupPointsRecyclerAdapter != null) {
            // The adapter receives the selected point or null for the unselected case.
            pickupPointsRecyclerAdapter.displaySelected(viewState.getSelectedPickupPoint());
        }
    }

    /**
     * Uses the same one-sixth downward shift as render, but animates and keeps the current zoom,
     * so only the camera position changes.
     */
    private void displayCurrentLocation(Location location) {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int heightPixels = size.y;
        LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
        Projection projection = googleMap.getProjection();
        Point screenPointPosition = projection.toScreenLocation(position);
        screenPointPosition.y += (heightPixels / 6);
        LatLng newPosition = projection.fromScreenLocation(screenPointPosition);
        googleMap.animateCamera(CameraUpdateFactory.newLatLng(newPosition));

        // The previous position marker is removed first, so at most one stays on the map; both
        // branches add the same centred icon.
        if (currentLocationMarker != null) {
            currentLocationMarker.remove();
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(position)
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.current_position)));
            // An anchor of 0.5, 0.5 places the icon's centre, not its bottom edge, on the
            // coordinate.
            currentLocationMarker = googleMap.addMarker(markerOptions);
        } else {
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(position)
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.current_position)));
            currentLocationMarker = googleMap.addMarker(markerOptions);
        }

        googleMap.animateCamera(CameraUpdateFactory.newLatLng(newPosition));
    }

    /**
     * Shown only while the fragment has a view; the address search calls it, including from the
     * network callback.
     */
    final void displaySnackbar() {
        if (getView() != null) {
            Snackbar.make(getView(), "По указанному адресу ПВЗ не найдены", Snackbar.LENGTH_SHORT)
                    .setAnchorView(R.id.bottom_navigation_view)
                    .show();
        }
    }

    /**
     * Rebuilds markers from scratch; GoogleMap.clear removes every marker, the current-position
     * one included, and the cluster items are cleared too.
     */
    private void displayPickupPoints(List<CheckOutResponse.PickupPoint> pickupPoints, @Nullable CheckOutResponse.PickupPoint selectedPickupPoint) {
        googleMap.clear();
        clusterManager.clearItems();

        LatLngBounds.Builder latLngBoundsBuilder = new LatLngBounds.Builder();

        // With no scheduler, fromIterable runs synchronously, so every item is added and the
        // completion block has run before the adapter setup below.
        Observable.fromIterable(pickupPoints)
                .map(pickupPoint ->
                        new PickupPointMarker(
                                pickupPoint.getDeliveryId(),
                                new LatLng(pickupPoint.getLatitude(), pickupPoint.getLongitude()),
                                pickupPoint.getType(),
                                selectedPickupPoint != null && selectedPickupPoint.getDeliveryId().equals(pickupPoint.getDeliveryId())
                        )
                )
                .doOnNext(clusterManager::addItem)
                .doOnNext(pickupPointMarker -> latLngBoundsBuilder.include(pickupPointMarker.getPosition()))
                .ignoreElements()
                .subscribe(() -> {
                    // The cluster manager handles camera-idle and marker taps, so clusters re-form
                    // after zooming and its click listeners fire.
                    googleMap.setOnCameraIdleListener(clusterManager);
                    googleMap.setOnMarkerClickListener(clusterManager);

                    // A new renderer is set on every redraw, followed by one clustering pass over
                    // the items just added.
                    clusterManager.setRenderer(new PickupPointMarkersRenderer(getContext(), googleMap, clusterManager));
                    clusterManager.cluster();

                    // Fits the camera to all points with 64 dp of padding.
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngBoundsBuilder.build(), ViewUtils.dpToPx(64));
                    googleMap.moveCamera(cameraUpdate);
                });

        // The list shows the same points as the map, in the given order.
        setupPickupPointsRecyclerAdapter(pickupPoints);

        // A single point gives bounds with no area, so the camera is set to zoom 12 centred on
        // that point instead.
        if (pickupPoints.size() == 1) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(pickupPoints.get(0).getLatitude(), pickupPoints.get(0).getLongitude()), 12));
        }
    }

    /**
     * Fills the details sheet from one pickup point: title by provider type, address, storage
     * time, cost, fitting, card payment and directions.
     */
    private void displaySelectedPickupPoint(CheckOutResponse.PickupPoint pickupPoint) {
        AlphaAnimation alphaOutAnim = new AlphaAnimation(1.0f, 0.0f);
        alphaOutAnim.setDuration(350);
        AlphaAnimation alphaInAnim = new AlphaAnimation(0.0f, 1.0f);
        alphaInAnim.setDuration(350);

        // The toolbar title fades out and in around the text change.
        toolbarTitleTextView.startAnimation(alphaOutAnim);
        toolbarTitleTextView.setText("Пункт выдачи");
        toolbarTitleTextView.startAnimation(alphaInAnim);

        // The title is chosen from the point's provider type, and types without their own case
        // fall through to a generic label.
        switch (pickupPoint.getType()) {
            case IXRAVEL:
                selectedPickupPointTitleTextView.setText("Магазин IXRAVEL");
                break;
            case IXRAVEL_PICKPOINT:
                selectedPickupPointTitleTextView.setText("Пункт выдачи IXRAVEL");
                break;
            case PICKPOINT:
                selectedPickupPointTitleTextView.setText("Пункт выдачи Pick-Point");
                break;
            case BOXBERRY:
                selectedPickupPointTitleTextView.setText("Пункт выдачи Boxberry");
                break;
            case CDEK:
                selectedPickupPointTitleTextView.setText("Пункт выдачи СДЭК");
                break;
            case SVYAZNOY:
                selectedPickupPointTitleTextView.setText("Пункт выдачи Связной");
                break;
            case EUROSET:
                selectedPickupPointTitleTextView.setText("Пункт выдачи Евросеть");
                break;
            case HERMES:
                selectedPickupPointTitleTextView.setText("Пункт выдачи Hermes");
                break;
            default:
                selectedPickupPointTitleTextView.setText("Пункт вывоза заказов");
                break;
        }
        selectedPickupPointAddressTextView.setText(pickupPoint.getAddress());
        // The storage-time row is shown only when the point has non-empty storage text.
        if (!TextUtils.isEmpty(pickupPoint.getOrderStorageTime())) {
            selectedPickupPointStorageTimeLayout.setVisibility(View.VISIBLE);
            selectedPickupPointStorageTime.setText("Срок хранения: "+pickupPoint.getOrderStorageTime());
        }
        // Cost is shown only for a positive price value: 0 hides the row, while 199 shows the
        // formatted price followed by its currency.
        if (pickupPoint.getPrice().getValue() > 0) {
            selectedPickupPointCostTextView.setVisibility(View.VISIBLE);
            selectedPickupPointCostTextView.setText(String.format("%1$s", pickupPoint.getPrice().getFormat() + " " + pickupPoint.getPrice().getCurrency()));
        } else {
            selectedPickupPointCostTextView.setVisibility(View.GONE);
        }
        // Card payment has no negative label; its view is just hidden when it is unavailable.
        selectedPickupPointFittingTextView.setText(pickupPoint.isFittingAvailable() ? "примерка" : "без примерки");
        selectedPickupPointCardPaymentTextView.setVisibility(pickupPoint.isCardPaymentTypeAvailable() ? View.VISIBLE : View.GONE);
        selectedPickupPointNavigationHingTextView.setText(pickupPoint.getLocationDescription());
    }

    /**
     * Zooms to a tapped cluster by fitting the camera, over 350 ms with 36 dp of padding, to the
     * bounds of its members.
     */
    private boolean onClickPickupPointClusterMarker(Cluster<PickupPointMarker> cluster) {
        if (cluster == null) return false;

        LatLngBounds.Builder latLngBoundsBuilder = new LatLngBounds.Builder();

        for (ClusterItem clusterItem : cluster.getItems()) {
            latLngBoundsBuilder.include(clusterItem.getPosition());
        }

        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngBoundsBuilder.build(), ViewUtils.dpToPx(36));
        googleMap.animateCamera(cameraUpdate, 350, null);

        // Returning true consumes the tap, so the map's default marker handling does not also run.
        return true;
    }

    /**
     * Selecting from the map takes the same route as selecting from the list: search closes, then
     * the id and current zoom go to the controller.
     */
    private boolean onClickPickupPointMarker(PickupPointMarker pickupPointMarker) {
        if (pickupPointMarker == null) return false;
        disablePickupPointAddressSearch();
        viewController.pickupPointSelected(pickupPointMarker.getId(), googleMap.getCameraPosition().zoom);
        return true;
    }

    /**
     * Picks the best cached fix among enabled providers, or null when none has one; callers check
     * the location permission first.
     */
    private Location getLastKnownLocation() {
        LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        // Passing true limits the loop to enabled providers.
        List<String> providers = locationManager.getProviders(true);
        Location bestLocation = null;
        for (String provider : providers) {
            Location l = locationManager.getLastKnownLocation(provider);
            if (l == null) {
                continue;
            }
            // Smaller accuracy is a tighter radius: fixes of 12 m from one provider and 40 m from
            // another give the 12 m one.
            if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                // Keep the most accurate of the known locations
                bestLocation = l;
            }
        }
        return bestLocation;
    }

    /**
     * Hides the list, empties the query, collapses the search view and drops its focus; emptying
     * the query fires the text listener, so an empty string enters the debounced search stream.
     */
    private void disablePickupPointAddressSearch() {
        if (pickupPointsBottomSheet != null) {
            pickupPointsBottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
        ((SearchView) searchMenuItem.getActionView()).setQuery("", true);
        ((SearchView) searchMenuItem.getActionView()).setIconified(true);
        // Clearing focus also removes keyboard focus from the search field.
        searchMenuItem.getActionView().clearFocus();
    }

    /**
     * Asks the platform Geocoder for at most one match; no match or an IOException gives a filter
     * with null criteria, which the search stream treats as a cue to ask Nominatim.
     */
    private PickupPointAddressFilter searchPickupPointByAddressWithNativeGeocoder(String address) {
        try {
            // The call blocks until the platform answers, so it must stay off the main thread.
            List<Address> addressList = new Geocoder(getContext()).getFromLocationName(address, 1);
            if (addressList.size() > 0) {
                return new PickupPointAddressFilter(new LatLng(addressList.get(0).getLatitude(), addressList.get(0).getLongitude()));
            } else {
                return new PickupPointAddressFilter(null);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return new PickupPointAddressFilter(null);
        }
    }

    /**
     * Wraps an asynchronous Nominatim search in a Single: the first JSON result becomes a
     * coordinate filter, no result or no body gives null criteria, and network or parse failures
     * become errors.
     */
    private Single<PickupPointAddressFilter> searchPickupPointByAddressWithNominatim(String address) {
        return Single.create(emitter -> {
            OkHttpClient okHttpClient = new OkHttpClient();
            // The query text and a JSON format flag are added as URL-encoded parameters.
            HttpUrl httpUrl = HttpUrl.parse("https://nominatim.openstreetmap.org/search");
            if (httpUrl != null) {
                HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
                urlBuilder.addQueryParameter("q", address);
                urlBuilder.addQueryParameter("format", "json");
                String url = urlBuilder.build().toString();
                Request request = new Request.Builder()
                        .url(url)
                        .build();
                Call call = okHttpClient.newCall(request);
                // The Firebase Performance wrapper enqueues the call and records its timing; the
                // callbacks run on an OkHttp background thread, not on the main thread.
                FirebasePerfOkHttpClient.enqueue(call, new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();

                        // An empty query gets no message, so clearing the field after a failed
                        // lookup stays silent.
                        if (!address.equals("")) {
                            displaySnackbar();
                        }

                        // tryOnError does nothing if the Single was already disposed, so a late
                        // failure does not escape as an undeliverable error.
                        emitter.tryOnError(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        ResponseBody body = response.body();
                        if (body != null) {
                            try {
                                // body.string() reads the whole response; an empty array means no
                                // match and yields null criteria.
                                JSONArray jsonArray = new JSONArray(body.string());
                                if (jsonArray.length() != 0) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                                    // org.json getDouble takes a number or a numeric string, so
                                    // both forms of lat and lon are read.
                                    double lat = jsonObject.getDouble("lat");
                                    double lon = jsonObject.getDouble("lon");
                                    emitter.onSuccess(new PickupPointAddressFilter(new LatLng(lat, lon)));
                                } else {
                                    emitter.onSuccess(new PickupPointAddressFilter(null));
                                }
                            } catch (Throwable t) {
                                if (!address.equals("")) {
                                    displaySnackbar();
                                }
                                // Invalid JSON or missing fields land here and fail the Single
                                // after the optional message.
                                emitter.tryOnError(t);
                            }
                        } else {
                            // A response without a body counts as no match, not as an error,
                            // though the message still appears.
                            if (!address.equals("")) {
                                displaySnackbar();
                            }
                            emitter.onSuccess(new PickupPointAddressFilter(null));
                        }
                    }
                });
            } else {
                // An unparseable base URL is treated as no match, with the same message for a
                // non-empty query.
                if (!address.equals("")) {
                    displaySnackbar();
                }
                emitter.onSuccess(new PickupPointAddressFilter(null));
            }
        });
    }
}
