/*
 * Drives the product card's two-tab block: a description tab with the capitalized description text
 * and an attribute list, and a reviews tab with a review count, an average mark and the first one
 * or two reviews. The display methods switch tabs by recoloring the two tab buttons, swapping
 * which module layout is visible and sliding an outline view under the active tab. Review data is
 * read from the global Store rather than from the Product passed in. User actions go to an
 * optional Listener, which must be set before displayDescription for the attribute list to get an
 * adapter. Tapping a review photo opens a fullscreen viewer whose pages group photos by review
 * comment.
 */
package ru.ixravel.android.screens.product.view.description;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import ru.ixravel.android.MainActivity;
import ru.ixravel.android.R;
import ru.ixravel.android.models.Product;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.screens.Router;
import ru.ixravel.android.screens.reviews.FullscreenReviewPhotosFragment;
import ru.ixravel.android.screens.reviews.Review;

public final class ContentBlockDescription {

    private static final String TAG = ContentBlockDescription.class.getSimpleName();

    /**
     * Limits used while picking reviews to show: the list stops at one review if the first review
     * has an answer, otherwise at two.
     */
    private static final int REVIEWS_WITH_REPLY_TO_DISPLAY_COUNT = 1;
    private static final int REVIEWS_TO_DISPLAY_COUNT = 2;

    private static final int DESCRIPTION_STATE = 0;
    private static final int REVIEWS_STATE = 1;

    @BindView(R.id.product_description_button) Button productDescriptionButton;
    @BindView(R.id.product_reviews_button) Button productReviewsButton;

    @BindView(R.id.outline_view) View outlineView;

    @BindView(R.id.description_module_layout) View descriptionModuleLayout;
    @BindView(R.id.description_text_view) TextView descriptionTextView;
    @BindView(R.id.attributes_recycler_view) RecyclerView attributesRecyclerView;

    @BindView(R.id.reviews_module_layout) View reviewsModuleLayout;
    @BindView(R.id.average_mark_text_view) TextView averageMarkTextView;
    @BindView(R.id.average_mark_value_text_view) TextView averageMarkValueTextView;
    @BindView(R.id.marks_linear_layout) LinearLayout marksLinearLayout;
    @BindView(R.id.reviews_recycler_view) RecyclerView reviewsRecyclerView;
    @BindView(R.id.review_marks_view) ReviewMarksView reviewMarksView;
    @BindView(R.id.all_reviews_button) Button allReviewsButton;
    @BindView(R.id.leave_review_button) Button leaveReviewButton;
    @BindView(R.id.cl_certificate) ConstraintLayout clCertificate;

    @BindColor(R.color.ixravel_primary) int primaryColor;
    @BindColor(R.color.secondary_text_color) int secondaryTextColor;
    @BindColor(R.color.mark_off_color) int markOffColor;
    @BindColor(R.color.mark_on_color) int markOnColor;

    @BindDrawable(R.drawable.ic_star_black_24dp) Drawable starDrawable;

    /**
     * Which tab the outline view currently sits under; it starts at the description tab, so the
     * first displayDescription call does not animate.
     */
    private int state = DESCRIPTION_STATE;
    private final View rootView;
    /**
     * May be null; every click handler checks it and does nothing without one.
     */
    private Listener listener;

    /**
     * Binds the annotated views, colors and drawable from inside the given root, so the root must
     * contain every bound id.
     */
    public ContentBlockDescription(View view) {
        rootView = view;
        ButterKnife.bind(this, rootView);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setVisibility(boolean visible) {
        rootView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void displayDescription(Product product) {
        displayNumberOfReviews(product);
        animateStateChange(DESCRIPTION_STATE);
        productDescriptionButton.setTextColor(primaryColor);
        productReviewsButton.setTextColor(secondaryTextColor);
        descriptionModuleLayout.setVisibility(VISIBLE);
        reviewsModuleLayout.setVisibility(GONE);
        // Copied so that removing the description entry leaves the product's map intact; the
        // remaining entries become the attribute rows, in HashMap iteration order rather than the
        // product's order.
        Map<String, String> copyOfAttr = new HashMap<>(product.getAttr());
        String description = copyOfAttr.remove("Описание");
        // Only the first character is upper-cased, e.g. "leather bag" becomes "Leather bag"; a
        // missing or empty description hides the text view instead.
        if (description != null && !description.isEmpty()) {
            description = description.substring(0, 1).toUpperCase() + description.substring(1);
            descriptionTextView.setText(description);
        } else {
            descriptionTextView.setVisibility(GONE);
        }
        attributesRecyclerView.setHasFixedSize(true);
        attributesRecyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        // With no listener set, no adapter is attached and the attribute list stays empty.
        if (listener != null) {
            attributesRecyclerView.setAdapter(new DescriptionAttributesRecyclerAdapter(copyOfAttr, (vendorCode) -> {
                listener.onVendorCodeCopied(vendorCode);
            }));
        }
    }

    public void displayCertificate() {
        clCertificate.setVisibility(VISIBLE);
    }

    /**
     * Switches to the reviews tab; if the Store holds no review list, the call returns before
     * changing the tab or any view.
     */
    public void displayReviews(Product product) {
        List<Review> reviews = Store.INSTANCE.getState().getProductResponse().getReviews();
        if(reviews == null) {
            return;
        }

        displayNumberOfReviews(product);
        animateStateChange(REVIEWS_STATE);
        productDescriptionButton.setTextColor(secondaryTextColor);
        productReviewsButton.setTextColor(primaryColor);
        descriptionModuleLayout.setVisibility(GONE);
        reviewsModuleLayout.setVisibility(VISIBLE);

        // Example: marks 5, 4 and 4 sum to 13, so the average is 4.333, shown as "4.3" and passed
        // to reviewMarksView as 4 because the cast truncates.
        int markSum = 0;
        for (Review review : reviews) {
            markSum += review.getMark();
        }
        float average = (float) markSum / reviews.size();

        final Resources resources = rootView.getContext().getResources();
        // The plural resource picks the word form for the count and also receives the count as its
        // format argument.
        String reviewsText = resources.getQuantityString(R.plurals.reviews_quantity, reviews.size(), reviews.size());

        averageMarkTextView.setText(reviewsText);
        // Locale.ROOT keeps a dot as the decimal separator whatever the device locale.
        averageMarkValueTextView.setText(String.format(Locale.ROOT, "%.1f", average));
        reviewMarksView.setMark((int) average);

        // Because && binds tighter than ||, the loop stops after the first review if that review
        // has an answer, and otherwise after the second; e.g. [answered, plain, plain] shows one
        // review, [plain, answered, plain] shows two.
        List<Review> displayedReviews = new ArrayList<>();
        for (Review review : reviews) {
            displayedReviews.add(review);
            if (review.getAnswer() != null && displayedReviews.size() == REVIEWS_WITH_REPLY_TO_DISPLAY_COUNT || displayedReviews.size() == REVIEWS_TO_DISPLAY_COUNT) {
                break;
            }
        }
        reviewsRecyclerView.setHasFixedSize(true);
        reviewsRecyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        // Only the picked reviews go to the adapter, but the photo viewer arguments are built from
        // the full review list.
        reviewsRecyclerView.setAdapter(new ReviewsRecyclerAdapter(displayedReviews, (photoPosition) -> {
            MainActivity.getRouter()
                    .to(Router.Screen.FULLSCREEN_REVIEW_PHOTOS)
                    .withArguments(createArgumentsForFullscreenReviewPhotosFragment(reviews, photoPosition))
                    .withAnimation(Router.Animation.FADE_IN)
                    .navigate();
        }));
    }

    /**
     * Shows the reviews tab without review data: the marks block is hidden and the heading says
     * either that the user already left a review or that the product has none yet.
     */
    public void displayNoReviews(boolean reviewAlreadyLeft) {
        animateStateChange(REVIEWS_STATE);
        productDescriptionButton.setTextColor(secondaryTextColor);
        productReviewsButton.setTextColor(primaryColor);
        descriptionModuleLayout.setVisibility(GONE);
        reviewsModuleLayout.setVisibility(VISIBLE);
        marksLinearLayout.setVisibility(GONE);
        if (reviewAlreadyLeft) {
            averageMarkTextView.setText("Вы уже оставили отзыв");
        } else {
            averageMarkTextView.setText("Для этого товара ещё нет отзывов");
        }
    }

    public void enableAllReviews() {
        allReviewsButton.setVisibility(VISIBLE);
    }

    public void disableAllReviews() {
        allReviewsButton.setVisibility(GONE);
    }

    public void enableLeaveReview() {
        leaveReviewButton.setVisibility(VISIBLE);
    }

    public void disableLeaveReview() {
        leaveReviewButton.setVisibility(GONE);
    }

    /**
     * Changes only the heading text; the tab, visibilities and marks stay as they are.
     */
    public void displayReviewAlreadyLeft() {
        averageMarkTextView.setText("Вы уже оставили отзыв");
    }

    /**
     * Drops the listener so later taps on the tabs and action buttons are ignored.
     */
    public void dispose() {
        listener = null;
    }

    @OnClick(R.id.product_description_button)
    void onClickProductDescriptionButton() {
        if (listener != null) {
            listener.onClickDescription();
        }
    }

    @OnClick(R.id.product_reviews_button)
    void onClickProductReviewsButton() {
        if (listener != null) {
            listener.onClickReviews();
        }
    }

    @OnClick(R.id.all_reviews_button)
    void onClickAllReviewsButton() {
        if (listener != null) {
            listener.onClickAllReviews();
        }
    }

    @OnClick(R.id.leave_review_button)
    void onClickLeaveReviewButton() {
        if (listener != null) {
            listener.onClickLeaveReview();
        }
    }

    @OnClick(R.id.cl_certificate)
    void onClickCertificateButton() {
        if (listener != null) {
            listener.onClickCertificate();
        }
    }

    /**
     * Receives the block's user actions; onVendorCodeCopied carries the value of the attribute row
     * whose copy button was tapped.
     */
    public interface Listener {
        void onClickCertificate();
        void onClickDescription();
        void onClickReviews();
        void onClickAllReviews();
        void onClickLeaveReview();
        void onVendorCodeCopied(String vendorCode);
    }

    /**
     * Returns early when the tab is unchanged, so repeated display calls for one tab leave the
     * outline where it is. Otherwise it slides the outline linearly over 150 ms, to x 0 for the
     * description tab or one outline width to the right for reviews; e.g. at x 0 with width 200 it
     * moves from 0 to 200.
     */
    private void animateStateChange(int newState) {
        if (this.state == newState) return;
        this.state = newState;
        int x = (int) outlineView.getX();
        ValueAnimator animation = ValueAnimator.ofFloat(x, state == DESCRIPTION_STATE ? 0 : x + outlineView.getWidth());
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(150);
        animation.addUpdateListener((animator) -> outlineView.setX((float) animator.getAnimatedValue()));
        animation.start();
    }

    @SuppressLint("DefaultLocale")
    private void displayNumberOfReviews(Product product){
        // Reads the count from the Store, not from the product; with no reviews or an empty list
        // the tab label stays unchanged, while three reviews set it to "Отзывы (3)".
        List<Review> reviews = Store.INSTANCE.getState().getProductResponse().getReviews();
        if(reviews != null && reviews.size() > 0){
            // setup reviews tab
            productReviewsButton.setText(String.format(Locale.ROOT, "Отзывы (%d)", reviews.size()));
        }
    }

    /**
     * Groups every review photo URL under its review's comment and finds the tapped photo's page
     * in that grouped order. Example: reviews A "x" [p1, p2], B "y" [p3] and C "x" [p4] give x:
     * [p1, p2, p4] and y: [p3]. Tapping position 3 (p4) sets initialComment to x and initialPage
     * to 2; x comes first, so nothing is added and the viewer opens on p4. Tapping position 2 (p3)
     * gives 0 plus x's three photos, which is page 3.
     */
    private FullscreenReviewPhotosFragment.Arguments createArgumentsForFullscreenReviewPhotosFragment(List<Review> reviews, int initialPhotoPosition) {

        // LinkedHashMap keeps the order of the reviews. Keys are comments, so two reviews with
        // equal text share one entry: it keeps its first position, and the later review's photos
        // are appended to it.
        Map<String, List<String>> commentsWithPhotos = new LinkedHashMap<>();
        // initialPhotoPosition counts photos in review order; the tapped photo's comment and its
        // index under that comment give its page in the viewer's order.
        String initialComment = null;
        int initialPage = 0;
        // Running index of the current photo across all reviews, compared before each increment.
        int photoNumber = 0;

        for(Review review : reviews){
            // Reusing the existing list for a repeated comment is what merges reviews with equal
            // comments.
            List<String> photoUrls = commentsWithPhotos.containsKey(review.getComment()) ? commentsWithPhotos.get(review.getComment()) : new ArrayList<>();

            for(Review.ReviewPhoto reviewPhoto : review.getPhotos()){
                if(photoNumber++ == initialPhotoPosition){
                    initialComment = review.getComment();
                    // The list size before this photo is added is the photo's index within its
                    // comment's group.
                    initialPage = photoUrls.size();
                }
                photoUrls.add(reviewPhoto.getUrl());
            }

            commentsWithPhotos.put(review.getComment(), photoUrls);
        }

        // Adds the sizes of all groups that come before the tapped photo's group; Objects.equals
        // also matches a null comment.
        for(Map.Entry<String, List<String>> commentAndPhotoUrls : commentsWithPhotos.entrySet()){
            if(Objects.equals(commentAndPhotoUrls.getKey(), initialComment)){
                break;
            }
            initialPage += commentAndPhotoUrls.getValue().size();
        }

        return new FullscreenReviewPhotosFragment.Arguments(commentsWithPhotos, initialPage);
    }

}
