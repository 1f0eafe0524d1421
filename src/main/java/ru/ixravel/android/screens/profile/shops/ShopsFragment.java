/*
 * Shows shops both as map markers and in a hideable bottom-sheet list, serving as the view in
 * ShopsContract. onCreateView binds views, starts the MapView and asks for the map asynchronously,
 * and onStart attaches the presenter. Once onMapReady stores the map, it calls
 * presenter.viewDisplayedToUser, which leads to displayShops and, with permission,
 * enableMyLocationFeature. Both of those use googleMap, so they depend on that order. Permission
 * answers reach the presenter as Singles fed by two PublishSubjects, which
 * onRequestPermissionsResult fills. Marker taps are mapped back to shops through shopMarkers.
 */
package ru.ixravel.android.screens.profile.shops;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.reactivex.Single;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.ixravel.android.AndroidApplication;
import ru.ixravel.android.MainActivity;
import ru.ixravel.android.R;
import ru.ixravel.android.controllers.BaseActivity;
import ru.ixravel.android.models.Shop;
import ru.ixravel.android.screens.profile.shops.shop.ShopFragment;
import ru.ixravel.android.utils.ViewUtils;
import ru.ixravel.android.widgets.dialog.ProgressDialog;

public final class ShopsFragment extends Fragment implements OnMapReadyCallback, ShopsContract.View, GoogleMap.OnMarkerClickListener {
    /**
     * onRequestPermissionsResult uses these request codes to decide which subject gets the answer.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 77;
    private static final int PHONE_CALL_PERMISSION_REQUEST_CODE = 78;
    private static final String TAG = ShopsFragment.class.getSimpleName();

    private ShopsContract.Presenter presenter;
    private ProgressDialog loadingDialog;
    private BottomSheetBehavior shopsBottomSheetBehavior;
    private GoogleMap googleMap;
    /**
     * Subjects with no replay: an answer reaches only Singles subscribed before
     * onRequestPermissionsResult runs, and every such pending Single receives the same value.
     */
    private PublishSubject<Boolean> locationPermissionResults = PublishSubject.create();
    private PublishSubject<Boolean> phoneCallPermissionResults = PublishSubject.create();
    /**
     * The map's own my-location button, looked up in customizeGoogleMapMyLocationButton. It stays
     * null until location is enabled, which onClickMyLocationFab checks.
     */
    private ImageView googleMapMyLocationButton;
    /**
     * Marker-to-shop lookup, used by onMarkerClick and as the point set for centerMapOnShops.
     * Entries are added in displayShopOnMap and not removed in this class.
     */
    private HashMap<Marker, Shop> shopMarkers = new HashMap<>();

    @BindView(R.id.shops_nested_scroll_view) NestedScrollView shopsNestedScrollView;
    @BindView(R.id.map_view) MapView mapView;
    @BindView(R.id.shops_recycler_view) RecyclerView shopsRecyclerView;
    @BindView(R.id.my_location_fab) FloatingActionButton myLocationFab;
    @BindView(R.id.toolbar) Toolbar toolbar;

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_shops, container, false);
        ButterKnife.bind(this, view);

        // MapView needs lifecycle calls forwarded by hand: onCreate here, and onResume and
        // onDestroy later.
        mapView.onCreate(savedInstanceState);
        // Asynchronous: onMapReady runs later and starts data loading, so nothing that needs
        // googleMap can run before it.
        mapView.getMapAsync(this);

        setupToolbar();
        setupShopsBottomSheet();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The presenter comes from the application component on each start and is detached in
        // onStop. The presenter's null checks on the view then drop results that arrive while the
        // fragment is stopped.
        presenter = AndroidApplication.applicationComponent().shopsPresenter();
        presenter.attachView(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.detachView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case LOCATION_PERMISSION_REQUEST_CODE: {
                // An empty grantResults array, which Android delivers when the request is
                // cancelled, counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    locationPermissionResults.onNext(true);
                } else {
                    locationPermissionResults.onNext(false);
                }
                break;
            }
            case PHONE_CALL_PERMISSION_REQUEST_CODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    phoneCallPermissionResults.onNext(true);
                } else {
                    phoneCallPermissionResults.onNext(false);
                }
                break;
            }
        }
    }

    @Override
    public void displayShops(List<Shop> shops) {
        // Each call replaces the layout manager and adapter. It also adds markers on top of any
        // already on the map.
        shopsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        shopsRecyclerView.setHasFixedSize(true);
        // Row and call taps go straight to the presenter, which decides on navigation and
        // permission handling.
        shopsRecyclerView.setAdapter(new ShopsRecyclerAdapter(shops,
                (shop -> presenter.shopClicked(shop)),
                (shop -> presenter.callToShopClicked(shop))
        ));

        displayShopsOnMap(shops);
        // Must follow displayShopsOnMap, since the bounds are built from shopMarkers.
        centerMapOnShops();
    }

    @Override
    public void enableMyLocationFeature() {
        // Checked again because the presenter calls this both after a grant and when permission
        // already existed. setMyLocationEnabled requires the location permission to be held.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
            // The map only creates its my-location button once setMyLocationEnabled(true) has run,
            // so the lookup must come after it.
            customizeGoogleMapMyLocationButton();
        }
    }

    @Override
    public void navigateToShop(Shop shop) {
        BaseActivity activity = (BaseActivity) getActivity();
        // The shop argument isn't passed on. The presenter has already called
        // ShopsService.setSelectedShop before calling this.
        activity.fragmentController.add(new ShopFragment());
    }

    @Override
    public boolean isLocationPermissionGranted() {
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public boolean isPhoneCallPermissionGranted() {
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Single.create is lazy, so the subject is subscribed only when the caller subscribes. The
     * presenter does that as soon as this returns, before the dialog can be answered. The Single
     * succeeds once, and disposing it also disposes the subject subscription through
     * setDisposable.
     */
    @Override
    public Single<Boolean> requestLocationPermission() {
        // requestPermissions() triggers devices default permission dialog
        requestPermissions(new String[]{ Manifest.permission.ACCESS_FINE_LOCATION }, LOCATION_PERMISSION_REQUEST_CODE);

        // Await messages from Fragment.onRequestPermissionsResult()
        return Single.create(emitter ->
                emitter.setDisposable(locationPermissionResults.subscribe(emitter::onSuccess))
        );
    }

    /**
     * Same bridging as requestLocationPermission, fed by the phone-call subject. Only the first
     * answer after subscription is used.
     */
    @Override
    public Single<Boolean> requestPhoneCallPermission() {
        // requestPermissions() triggers devices default permission dialog
        requestPermissions(new String[]{ Manifest.permission.CALL_PHONE }, PHONE_CALL_PERMISSION_REQUEST_CODE);

        // Await messages from Fragment.onRequestPermissionsResult()
        return Single.create(emitter ->
                emitter.setDisposable(phoneCallPermissionResults.subscribe(emitter::onSuccess))
        );
    }

    @OnClick(R.id.my_location_fab)
    void onClickMyLocationFab() {
        // The FAB stands in for the hidden built-in button. Before location is enabled there is no
        // button to forward the tap to.
        if (googleMapMyLocationButton != null) {
            googleMapMyLocationButton.callOnClick();
        }
    }

    @OnClick(R.id.display_shops_text_view)
    void onClickDisplayShopsTextView() {
        // Null only if setupShopsBottomSheet has not yet run.
        if (shopsBottomSheetBehavior == null) {
            return;
        }

        // Collapsed shows the sheet at its peek height. The FAB is hidden while the sheet is up,
        // and the sheet callback shows it again once the sheet is hidden.
        shopsBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        myLocationFab.hide();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        this.googleMap.setOnMarkerClickListener(this);
        // Loading starts here rather than in onStart so googleMap is already set when displayShops
        // adds markers.
        presenter.viewDisplayedToUser();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true consumes the tap, so the map's default handling of a marker tap
        // (centering and an info window) does not run.
        presenter.shopClicked(shopMarkers.get(marker));
        return true;
    }

    private void setupToolbar() {
        toolbar.setTitle("Наши магазины");
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow);
        toolbar.setNavigationOnClickListener(v -> MainActivity.getRouter().back());
    }

    private void setupShopsBottomSheet() {
        // The sheet starts hidden, so the list appears only after the display-shops text is
        // tapped. PEEK_HEIGHT_AUTO lets the behavior pick the collapsed height.
        shopsBottomSheetBehavior = BottomSheetBehavior.from(shopsNestedScrollView);
        shopsBottomSheetBehavior.setHideable(true);
        shopsBottomSheetBehavior.setPeekHeight(BottomSheetBehavior.PEEK_HEIGHT_AUTO);
        shopsBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        shopsBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Brings back the FAB that onClickDisplayShopsTextView hid, once the user swipes
                // the sheet away.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    myLocationFab.show();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {}
        });
    }

    private void displayShopsOnMap(List<Shop> shops) {
        for (Shop shop : shops) {
            displayShopOnMap(shop);
        }
    }

    private void displayShopOnMap(Shop shop) {
        // Pickpoints and stores get different icons. The position comes from the latitude and
        // longitude of the shop's location.
        final Marker marker = googleMap.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(shop.isPickpoint() ? R.drawable.kvpickup_collapsed : R.drawable.kvstore_collapsed))
                .position(new LatLng(shop.getLocation().getLatitude(), shop.getLocation().getLongitude())));

        shopMarkers.put(marker, shop);
    }

    private void customizeGoogleMapMyLocationButton() {
        // -> DefaultMap > MapFragment > Layout xml > Parent view
        View MapFragmentView = mapView.findViewById(1);

        // Google Maps Id for its "my location button"
        int googleMapsMyLocationBtnId = 2;

        // The button is looked up among the views under the parent of the view found above, which
        // is why getParent is needed.
        View myLocationBtnParent = (View) MapFragmentView.getParent();

        // Get my location button
        googleMapMyLocationButton = myLocationBtnParent.findViewById(googleMapsMyLocationBtnId);

        // Hide it; the custom FAB triggers it instead
        googleMapMyLocationButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Fits the camera to every marker added so far. With no markers, LatLngBounds.Builder.build
     * throws IllegalStateException.
     */
    private void centerMapOnShops() {
        final LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Map.Entry<Marker, Shop> shopEntry : shopMarkers.entrySet()) {
            builder.include(shopEntry.getKey().getPosition());
        }

        final LatLngBounds bounds = builder.build();

        // Keeps 48 dp of padding, converted to pixels by ViewUtils.dpToPx, between the outermost
        // markers and the map edge.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, ViewUtils.dpToPx(48)));
    }
}
