/*
 * Lists the delivery addresses passed in through its arguments. newInstance stores the list and an
 * account city in the Bundle; onCreate reads the list, onStart passes it to the view model and
 * then renders each emitted DeliveryAddressesViewState on the main thread until onStop disposes
 * the subscription. Picking a row hands the Address to the target fragment as a
 * ChooseAddressListener and pops the back stack, while a null or empty list, or the create button,
 * routes to the create-address screen with the account city preset when one exists.
 */
package ru.ixravel.android.screens.ordering.deliveryaddresses;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import ru.ixravel.android.AndroidApplication;
import ru.ixravel.android.MainActivity;
import ru.ixravel.android.R;
import ru.ixravel.android.controllers.BaseFragment;
import ru.ixravel.android.models.Address;
import ru.ixravel.android.screens.Router;
import ru.ixravel.android.utils.ViewUtils;

public final class DeliveryAddressesFragment extends Fragment {
    /**
     * Bundle keys written by newInstance and read back in onCreate and
     * createArgumentsForCreateDeliveryAddressFragment.
     */
    private static final String DELIVERY_ADDRESSES_EXTRA = "delivery_addresses_extra";
    private static final String ACCOUNT_CITY = "account_city";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.delivery_addresses_recycler_view)
    RecyclerView deliveryAddressesRecyclerView;

    @Inject
    DeliveryAddressesViewModel viewModel;

    private List<Address> deliveryAddresses;
    private Disposable viewStateSubscription;
    /**
     * Built on the first non-empty state and reset to null in onCreateView, so each new view
     * hierarchy gets a fresh adapter while later states for the same view leave the list
     * untouched.
     */
    private DeliveryAddressesRecyclerAdapter deliveryAddressesRecyclerAdapter;

    public static DeliveryAddressesFragment newInstance(DeliveryAddressesFragmentArguments arguments) {
        DeliveryAddressesFragment deliveryAddressesFragment = new DeliveryAddressesFragment();
        Bundle bundle = new Bundle();
        // The cast requires getAddresses to return an ArrayList; any other List type throws
        // ClassCastException here.
        bundle.putParcelableArrayList(DELIVERY_ADDRESSES_EXTRA, (ArrayList<Address>) arguments.getAddresses());
        bundle.putString(ACCOUNT_CITY, arguments.getAccountCity());
        deliveryAddressesFragment.setArguments(bundle);
        return deliveryAddressesFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidApplication.applicationComponent().inject(this);
        if (getArguments() != null) {
            deliveryAddresses = getArguments().getParcelableArrayList(DELIVERY_ADDRESSES_EXTRA);
        } else {
            // Without arguments there is no address list to pass to the view model, so onCreate
            // fails instead.
            throw new IllegalStateException("This fragment requires list of Addresses to operate");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_delivery_addresses, container, false);
        ButterKnife.bind(this, view);
        deliveryAddressesRecyclerAdapter = null;
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        setupToolbar();
        viewModel.viewDisplayed(deliveryAddresses);
        viewStateSubscription = viewModel.getViewState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::render);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the subscribe in onStart, so nothing renders while stopped and every start
        // makes a fresh subscription.
        viewStateSubscription.dispose();
    }

    @OnClick(R.id.create_new_delivery_address_fab)
    public void onClickCreateNewDeliveryAddressFab() {
        // When a target fragment is set, the router first goes back one screen before opening the
        // create screen.
        if (getTargetFragment() != null) {
            MainActivity.getRouter().back();
        }
        MainActivity.getRouter()
                .to(Router.Screen.CREATE_DELIVERY_ADDRESS)
                .withArguments(createArgumentsForCreateDeliveryAddressFragment())
                .withTargetFragment((BaseFragment) getTargetFragment())
                .withAnimation(Router.Animation.FADE_IN)
                .navigate();
    }

    private void setupToolbar() {
        ViewCompat.setElevation(toolbar, ViewUtils.dpToPx(4));

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(view -> {
            if (getFragmentManager() != null) {
                getFragmentManager().popBackStack();
            }
        });
    }

    private void render(DeliveryAddressesViewState state) {
        // A null or empty list sends the user straight to the create screen, and this navigation
        // repeats for every such state emitted.
        if (state.getDeliveryAddresses() == null || state.getDeliveryAddresses().size() <= 0) {
            MainActivity.getRouter()
                    .to(Router.Screen.CREATE_DELIVERY_ADDRESS)
                    .withArguments(createArgumentsForCreateDeliveryAddressFragment())
                    .withTargetFragment((BaseFragment) getTargetFragment())
                    .withAnimation(Router.Animation.FADE_IN)
                    .navigate();
        } else if (deliveryAddressesRecyclerAdapter == null) {
            // The cast runs at tap time: a target fragment that is null or does not implement
            // ChooseAddressListener makes the tap throw.
            deliveryAddressesRecyclerAdapter = new DeliveryAddressesRecyclerAdapter(state.getDeliveryAddresses(), address -> {
                ((ChooseAddressListener) getTargetFragment()).setAddress(address);
                if (getFragmentManager() != null) {
                    getFragmentManager().popBackStack();
                }
            });
            deliveryAddressesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            deliveryAddressesRecyclerView.setAdapter(deliveryAddressesRecyclerAdapter);
        }
    }

    @Nullable
    private CreateDeliveryAddressFragmentArguments createArgumentsForCreateDeliveryAddressFragment() {
        // getArguments is taken as non-null here, which onCreate already enforced; with no account
        // city the create screen gets null arguments.
        if (getArguments().getString(ACCOUNT_CITY) != null) {
            return new PredefinedCityArguments(getArguments().getString(ACCOUNT_CITY));
        }
        return null;
    }
}
