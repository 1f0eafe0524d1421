/*
 * Shows a list of coupons and lets the user pick one or start creating a new one. onCreate injects
 * the view controller and reads the coupon list from the arguments. onStart builds the toolbar and
 * adapter, hands the list to the controller and subscribes to its view state, which render applies
 * on the main thread; onStop drops that subscription. Picking a coupon posts a CouponAddedEvent on
 * the default EventBus and pops the back stack, so the previous screen gets the choice through the
 * bus.
 */
package ru.ixravel.android.screens.ordering;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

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

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import ru.ixravel.android.AndroidApplication;
import ru.ixravel.android.R;
import ru.ixravel.android.models.ordering.Coupon;
import ru.ixravel.android.utils.ViewUtils;

public class CouponsFragment extends Fragment {

    /**
     * Bundle keys that newInstance writes and that onCreate and setupCouponsRecyclerView read
     * back.
     */
    private final static String EXTRA_COUPONS_LIST = "extra_coupons_list";
    private final static String EXTRA_SELECTED_COUPON_ID = "extra_selected_coupon_id";
    private final static String EXTRA_COUPONS_SELECTABLE = "extra_coupons_selectable";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.coupons_recycler_view)
    RecyclerView couponsRecyclerView;
    @BindView(R.id.progress_bar)
    ProgressBar loadingProgressBar;

    private CouponsRecyclerAdapter couponsRecyclerAdapter;
    private CreateCouponDialogFragment createCouponDialogFragment;

    /**
     * Coupons taken from the arguments; null when the fragment has no arguments.
     */
    private List<Coupon> coupons;
    private Disposable viewStateSubscription;

    @Inject
    CouponsViewController viewModel;

    /**
     * Copies the three argument values into a bundle set as the fragment's arguments, which the
     * rest of the class reads through getArguments.
     */
    public static CouponsFragment newInstance(final CouponsFragmentArguments arguments) {
        final CouponsFragment fragment = new CouponsFragment();

        final Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(EXTRA_COUPONS_LIST, arguments.getCoupons());
        bundle.putString(EXTRA_SELECTED_COUPON_ID, arguments.getSelectCouponId());
        bundle.putBoolean(EXTRA_COUPONS_SELECTABLE, arguments.isCouponsSelectable());
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AndroidApplication.applicationComponent().inject(this);

        // Without arguments viewDisplayed is called here with no list; onStart later calls
        // viewDisplayed(coupons) in both cases, passing null when there were no arguments.
        if (getArguments() != null) {
            coupons = getArguments().getParcelableArrayList(EXTRA_COUPONS_LIST);
        } else {
            viewModel.viewDisplayed();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_coupons, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        setupToolbar();
        setupCouponsRecyclerView();

        // The subscription is created on each start and disposed in onStop, so each visible period
        // has one.
        viewModel.viewDisplayed(coupons);
        viewStateSubscription = viewModel.getViewState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::render);
    }

    @Override
    public void onStop() {
        super.onStop();
        viewStateSubscription.dispose();
    }

    @OnClick(R.id.create_coupon_fab)
    /* package */void onClickCreateCouponFab() {
        viewModel.createCouponSelected();
    }

    private void setupToolbar() {
        ViewCompat.setElevation(toolbar, ViewUtils.dpToPx(4));
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow);
        toolbar.setNavigationOnClickListener(view -> {
            if (getFragmentManager() != null) {
                getFragmentManager().popBackStack();
            }
        });
    }

    private void setupCouponsRecyclerView() {
        // The selected id and the selectable flag come from the arguments; without arguments
        // nothing is preselected and the adapter ignores row taps.
        couponsRecyclerAdapter = new CouponsRecyclerAdapter(
            coupon -> {
                EventBus.getDefault().post(new CouponAddedEvent(coupon));
                if (getFragmentManager() != null) {
                    getFragmentManager().popBackStack();
                }
            },
            getArguments() != null ? getArguments().getString(EXTRA_SELECTED_COUPON_ID): null,
            getArguments() != null && getArguments().getBoolean(EXTRA_COUPONS_SELECTABLE, false));

        couponsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        couponsRecyclerView.setAdapter(couponsRecyclerAdapter);
    }

    private void render(final CouponsViewState couponsViewState) {
        displayCoupons(couponsViewState.getCoupons());
        if (couponsViewState.isCreatingCoupon()) {
            displayCreateCouponsDialog();
        } else {
            hideCreateCouponsDialog();
        }
        if (couponsViewState.isLoading()) {
            displayLoading();
        } else {
            hideLoading();
        }
        // An empty message means no error, and a null one would throw here. Each shown message is
        // reported back through errorMessageDisplayed.
        if (!couponsViewState.getErrorMessage().isEmpty()) {
            displayErrorMessage(couponsViewState.getErrorMessage());
        }
    }

    private void displayCoupons(final List<Coupon> coupons) {
        couponsRecyclerAdapter.update(coupons);
    }

    private void displayCreateCouponsDialog() {
        // The dialog is created once and reused, and show is skipped while it is visible.
        if (createCouponDialogFragment == null) {
            createCouponDialogFragment = new CreateCouponDialogFragment();
        }
        if (!createCouponDialogFragment.isVisible() && getFragmentManager() != null) {
            createCouponDialogFragment.show(getFragmentManager(), CreateCouponDialogFragment.class.getSimpleName());
        }
    }

    private void hideCreateCouponsDialog() {
        if (createCouponDialogFragment != null && createCouponDialogFragment.isVisible()) {
            createCouponDialogFragment.dismiss();
        }
    }

    private void displayLoading() {
        loadingProgressBar.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadingProgressBar.setVisibility(View.GONE);
    }

    private void displayErrorMessage(final String errorMessage) {
        Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
        viewModel.errorMessageDisplayed();
    }

    /**
     * EventBus event which is posted when coupon was selected
     */
    public static class CouponAddedEvent {

        /**
         * The coupon chosen in the list, handed over by the adapter's click listener.
         */
        private final Coupon coupon;

        public CouponAddedEvent(final Coupon coupon) {
            this.coupon = coupon;
        }

        public Coupon getCoupon() {
            return coupon;
        }
    }
}
