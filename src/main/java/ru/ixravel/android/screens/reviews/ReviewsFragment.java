/*
 * Shows a product's reviews in a list with a leave-review button, as the view half of the reviews
 * contract. On each start it gets a presenter, binds itself and hands over the product from the
 * global Store state. On stop it unbinds and drops the presenter, so taps between stop and the
 * next start are ignored. ButterKnife binds the views in onCreateView and releases them in
 * onDestroyView. Tapping a review photo opens a fullscreen viewer, whose photo map and start page
 * are rebuilt from the review list.
 */
package ru.ixravel.android.screens.reviews;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import ru.ixravel.android.AndroidApplication;
import ru.ixravel.android.MainActivity;
import ru.ixravel.android.R;
import ru.ixravel.android.models.Product;
import ru.ixravel.android.network.responses.ProductResponse;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.screens.Router;
import ru.ixravel.android.screens.product.view.description.ReviewsRecyclerAdapter;
import ru.ixravel.android.screens.reviews.leavereview.LeaveReviewFragment;
import ru.ixravel.android.utils.ViewUtils;

public final class ReviewsFragment extends Fragment implements ReviewsContract.View {

    /**
     * Set in onStart and cleared in onStop, so it is null outside that window and callers check it
     * first.
     */
    private ReviewsContract.Presenter presenter;
    private Unbinder unbinder;

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.reviews_recycler_view) RecyclerView reviewsRecyclerView;
    @BindView(R.id.leave_review_button) Button leaveReviewButton;
    @BindDrawable(R.drawable.close_search) Drawable closeDrawable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_reviews, container, false);
        // Must run before setupToolbar and setupReviewsRecyclerView, which read the bound fields.
        unbinder = ButterKnife.bind(this, rootView);
        setupToolbar();
        setupReviewsRecyclerView();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset keep unbind to one call, since the binding throws if it is
        // unbound twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A presenter is fetched on every start, and it must be bound before onViewCreated so that
        // it has a view to render into.
        presenter = AndroidApplication.applicationComponent().reviewsPresenter();
        presenter.bindView(this);
        final ProductResponse productResponse = Store.INSTANCE.getState().getProductResponse();
        // If the Store holds no product response or no product, the presenter is bound but never
        // fed, so no reviews are shown.
        if (productResponse != null) {
            final Product product = productResponse.getProduct();
            if (product != null) {
                presenter.onViewCreated(product);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.unbindView();
        }
        presenter = null;
    }

    @Override
    public void displayReviews(List<Review> reviews) {
        // A null list keeps whatever adapter is set; otherwise a new adapter replaces any earlier
        // one.
        if (reviews != null) {
            reviewsRecyclerView.setAdapter(createReviewsRecyclerAdapter(reviews));
        }
    }

    @Override
    public void displayLeaveReview(Product product) {
        // Passes the product's SKU number, isNoSize value and fit variants, plus a true flag, to
        // the leave-review screen.
        MainActivity.getRouter().to(Router.Screen.LEAVE_REVIEW)
                .withArguments(new LeaveReviewFragment.Arguments(product.getSkuNumber(), product.isNoSize(),
                        product.getFitVariants(), true))
                .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
                .navigate();
    }

    @Override
    public void enableLeaveReviewFeature() {
        leaveReviewButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void disableLeaveReviewFeature() {
        leaveReviewButton.setVisibility(View.GONE);
    }

    @Override
    public void navigateToLoginScreen() {
        MainActivity.getRouter().to(Router.Screen.IDENTIFICATION)
                .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
                .navigate();
    }

    @OnClick(R.id.leave_review_button)
    public void onClickLeaveReviewButton() {
        if (presenter != null) {
            presenter.onClickLeaveReview();
        }
    }

    private void setupToolbar() {
        // Without an AppCompat host, the toolbar keeps its inflated look: no title, elevation or
        // close action is set.
        if (!(getActivity() instanceof AppCompatActivity)) {
            return;
        }
        toolbar.setTitle("Отзывы");
        ViewCompat.setElevation(toolbar, ViewUtils.dpToPx(4));
        toolbar.setNavigationIcon(closeDrawable);
        toolbar.setNavigationOnClickListener(v -> {
            // Closing pops the back stack; if the fragment has no fragment manager, the tap does
            // nothing.
            if (getFragmentManager() != null) {
                getFragmentManager().popBackStack();
            }
        });
    }

    private void setupReviewsRecyclerView() {
        // A fixed size lets RecyclerView skip measuring itself again when only the adapter
        // contents change.
        reviewsRecyclerView.setHasFixedSize(true);
        reviewsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    private ReviewsRecyclerAdapter createReviewsRecyclerAdapter(List<Review> reviews) {
        // The tapped position from the adapter is used as the photo index across all reviews when
        // building the viewer arguments.
        return new ReviewsRecyclerAdapter(reviews, position -> {
            MainActivity.getRouter().to(Router.Screen.FULLSCREEN_REVIEW_PHOTOS)
                    .withArguments(createArgumentsForFullscreenReviewPhotosFragment(reviews, position))
                    .withAnimation(Router.Animation.FADE_IN)
                    .navigate();
        });
    }

    private FullscreenReviewPhotosFragment.Arguments createArgumentsForFullscreenReviewPhotosFragment(
            List<Review> reviews, int currentItem) {
        // LinkedHashMap keeps the comments in order of first appearance. Reviews with equal comments
        // share one key, and the later review's photos are appended to the earlier ones.
        Map<String, List<String>> photos = new LinkedHashMap<>();
        // currentItem counts photos in review order; the tapped photo's comment and its index
        // under that comment give its page in the viewer's order.
        String currentComment = null;
        int currentPage = 0;
        int photoNumber = 0;
        for (Review review : reviews) {
            // A repeated comment reuses the list already in the map, so later photos append to it,
            // and the later put keeps the key's first position.
            List<String> urls = photos.containsKey(review.getComment()) ? photos.get(review.getComment()) : new ArrayList<>();
            for (Review.ReviewPhoto reviewPhoto : review.getPhotos()) {
                // Post-increment compares the count before this photo, so a match means this is
                // photo number currentItem, counted from 0. At that moment urls.size() is its
                // index within its comment group.
                if (photoNumber++ == currentItem) {
                    currentComment = review.getComment();
                    currentPage = urls.size();
                }
                urls.add(reviewPhoto.getUrl());
            }
            photos.put(review.getComment(), urls);
        }
        // Adds up the sizes of the groups that come before the tapped photo's group. Example:
        // reviews A ("x", 2 photos), B ("y", 1), C ("x", 1). Tapping item 3 (C's photo) gives
        // group "x" at index 2; the first entry matches, so the page is 2. Tapping item 2 (B's
        // photo) gives index 0 in "y", plus the 3 photos in "x", so the page is 3.
        for (Map.Entry<String, List<String>> commentAndPhotoUrls : photos.entrySet()) {
            // Objects.equals also matches a null comment key. If currentItem matched no photo,
            // currentComment stays null and, with no null key, the sum runs to the total photo
            // count.
            if (Objects.equals(commentAndPhotoUrls.getKey(), currentComment)) {
                break;
            }
            currentPage += commentAndPhotoUrls.getValue().size();
        }
        return new FullscreenReviewPhotosFragment.Arguments(photos, currentPage);
    }

    /**
     * Router arguments that carry a Product; onStart reads the product from the Store, not from
     * these arguments.
     */
    public static class Arguments implements Router.Arguments {

        private final Product product;

        public Arguments(Product product) {
            this.product = product;
        }

        public Product getProduct() {
            return product;
        }

    }

}
