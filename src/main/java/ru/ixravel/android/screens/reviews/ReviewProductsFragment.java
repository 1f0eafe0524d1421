/*
 * Screen that lists ordered products still waiting for a review. The products and fit variants
 * arrive in the argument bundle. On each start, the toolbar and list adapter are rebuilt, the view
 * controller receives both lists, and the fragment registers on the event bus. A review-created
 * event is passed to the controller, and the adapter picks up the controller's new state to drop
 * that product. Stopping disposes the adapter's subscription and unregisters from the bus.
 */
package ru.ixravel.android.screens.reviews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.ixravel.android.AndroidApplication;
import ru.ixravel.android.R;
import ru.ixravel.android.models.FitVariant;
import ru.ixravel.android.models.ItemsOrder;
import ru.ixravel.android.screens.Router;
import ru.ixravel.android.screens.reviews.leavereview.LeaveReviewFragment;
import ru.ixravel.android.utils.ViewUtils;

public final class ReviewProductsFragment extends Fragment {
    /**
     * Carries the products and fit variants a caller wants shown, and newInstance copies both into
     * a Bundle.
     */
    public static class ReviewProductsFragmentArguments implements Router.Arguments {
        private final ArrayList<ItemsOrder> products;
        private final ArrayList<FitVariant> fitVariant;


        public ReviewProductsFragmentArguments(ArrayList<ItemsOrder> products, ArrayList<FitVariant> fitVariant) {
            this.products = products;
            this.fitVariant = fitVariant;
        }

        private List<ItemsOrder> getProducts() {
            return products;
        }

        public ArrayList<FitVariant> getFitVariant() {
            return fitVariant;
        }
    }

    public static class AllProductsReviewedEvent {}

    private static final String PRODUCTS_ARGUMENTS_KEY = "products-arguments-key";
    private static final String FIT_VARIANTS = "fit_variants";

    /**
     * Both lists go into the bundle as Parcelable lists, so they survive when the system recreates
     * the fragment.
     */
    public static ReviewProductsFragment newInstance(ReviewProductsFragmentArguments arguments) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(PRODUCTS_ARGUMENTS_KEY, arguments.products);
        bundle.putParcelableArrayList(FIT_VARIANTS, arguments.getFitVariant());

        ReviewProductsFragment reviewProductsFragment = new ReviewProductsFragment();
        reviewProductsFragment.setArguments(bundle);

        return reviewProductsFragment;
    }

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.products_recycler_view) RecyclerView productsRecyclerView;

    @Inject
    ReviewProductsViewController viewController;

    private ReviewProductsRecyclerAdapter reviewProductsRecyclerAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection runs here, before onStart uses the controller.
        AndroidApplication.applicationComponent().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_review_products, container, false);

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        setupToolbar();
        // The adapter subscribes to the controller here, before viewDisplayed. Because a new
        // adapter is made on every start, it begins with an empty list.
        setupProductsRecyclerView();

        // Fit variants are set first, though the controller needs them only later, when a product
        // is tapped.
        viewController.setFitVariants(getArguments().getParcelableArrayList(FIT_VARIANTS));
        viewController.viewDisplayed(getArguments().getParcelableArrayList(PRODUCTS_ARGUMENTS_KEY));

        // The fragment is registered only between onStart and onStop, so review events posted
        // while it is stopped are not received here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Disposing stops state updates from reaching an adapter that the next onStart will
        // replace.
        reviewProductsRecyclerAdapter.dispose();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReviewCreatedEvent(LeaveReviewFragment.ReviewCreatedEvent event) {
        viewController.reviewCreated(event.getProductId());
    }

    private void setupToolbar() {
        // 4 dp is converted to pixels for the screen density.
        ViewCompat.setElevation(toolbar, ViewUtils.dpToPx(4));

        toolbar.setNavigationIcon(R.drawable.ic_back_arrow);
        toolbar.setNavigationOnClickListener(view -> {
            // The fragment manager is null once the fragment is detached, so a back tap then does
            // nothing.
            if (getFragmentManager() != null) {
                getFragmentManager().popBackStack();
            }
        });
    }

    private void setupProductsRecyclerView() {
        reviewProductsRecyclerAdapter = new ReviewProductsRecyclerAdapter(viewController);

        productsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        productsRecyclerView.setAdapter(reviewProductsRecyclerAdapter);
    }
}
