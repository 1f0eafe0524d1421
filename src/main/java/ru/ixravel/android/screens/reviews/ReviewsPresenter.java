/*
 * Runs the reviews screen. It keeps the current product and the bound view, shows the reviews held
 * in the Store's product response, and decides whether the leave-review button is shown and what a
 * tap does. Authentication is checked on an io thread and the result is delivered on the main
 * thread, so each callback checks again for a view, which may have been unbound meanwhile.
 * bindView must come before onViewCreated, and onViewCreated before onClickLeaveReview, for a tap
 * to do anything.
 */
package ru.ixravel.android.screens.reviews;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

import ru.ixravel.android.MainActivity;
import ru.ixravel.android.models.Product;
import ru.ixravel.android.network.responses.ProductResponse;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.screens.Router;
import ru.ixravel.android.service.UserService;

public final class ReviewsPresenter implements ReviewsContract.Presenter {

    private static final String TAG = ReviewsPresenter.class.getSimpleName();

    private final UserService userService;
    private ReviewsContract.View view;
    private Product product;

    @Inject
    public ReviewsPresenter(UserService userService) {
        this.userService = userService;
    }

    @Override
    public void bindView(ReviewsContract.View view) {
        this.view = view;
    }

    @Override
    public void onViewCreated(Product product) {
        // The product is kept even when no view is bound, so a later tap can still use it.
        this.product = product;
        if (view == null || product == null) {
            return;
        }
        final ProductResponse productResponse = Store.INSTANCE.getState().getProductResponse();
        if (productResponse != null) {
            final List<Review> reviews = productResponse.getReviews();
            if (reviews != null) {
                view.displayReviews(reviews);
            }
        }
        userService
                .isUserAuthenticated()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isUserAuthenticated -> {
                    if (view == null) {
                        return;
                    }
                    // A product that has already been reviewed hides the button; any other product
                    // shows it.
                    if (product.isReviewed()) {
                        view.disableLeaveReviewFeature();
                    } else {
                        view.enableLeaveReviewFeature();
                    }
                });
    }

    @Override
    public void onClickLeaveReview() {
        userService
                .isUserAuthenticated()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isUserAuthenticated -> {
                    if (view == null || product == null) {
                        return;
                    }
                    if (isUserAuthenticated) {
                        view.displayLeaveReview(product);
                    } else {
                        // Users who are not signed in go to login, with PRODUCT recorded as the
                        // screen to return to after authentication.
                        MainActivity.getRouter().setScreenToReturnToAfterAuthentication(
                                new Router.NavigableScreen(Router.Screen.PRODUCT, null, null));
                        view.navigateToLoginScreen();
                    }
                });
    }

    @Override
    public void unbindView() {
        view = null;
    }

}
