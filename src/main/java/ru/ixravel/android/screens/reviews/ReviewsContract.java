/*
 * Declares the two sides of the reviews screen. The presenter is bound to a view, given a product,
 * reacts to the leave-review tap and is unbound. The view shows the reviews, toggles the button
 * and navigates.
 */
package ru.ixravel.android.screens.reviews;

import java.util.List;

import ru.ixravel.android.models.Product;

public interface ReviewsContract {

    interface View {

        void displayReviews(List<Review> reviews);

        void displayLeaveReview(Product product);

        void enableLeaveReviewFeature();

        void disableLeaveReviewFeature();

        void navigateToLoginScreen();

    }

    interface Presenter {

        void bindView(View view);

        void onViewCreated(Product product);

        void onClickLeaveReview();

        void unbindView();

    }

}
