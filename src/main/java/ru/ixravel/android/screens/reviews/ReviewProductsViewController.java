/*
 * Keeps the review list screen's state in a BehaviorSubject that adapters observe, and handles the
 * screen's actions. The fragment supplies the fit variants and products. A created review marks
 * the matching product as reviewed, a tapped product opens the leave-review screen, and an emptied
 * list navigates back.
 */
package ru.ixravel.android.screens.reviews;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import ru.ixravel.android.MainActivity;
import ru.ixravel.android.models.FitVariant;
import ru.ixravel.android.models.ItemsOrder;
import ru.ixravel.android.screens.Router;
import ru.ixravel.android.screens.reviews.leavereview.LeaveReviewFragment;

public final class ReviewProductsViewController {
    private final BehaviorSubject<ReviewProductsViewState> state = BehaviorSubject.create();

    private ArrayList<FitVariant> fitVariants;

    @Inject
    ReviewProductsViewController() {
        // The subject is seeded with an empty list and no reviewed product, so getValue is never
        // null for the methods below.
        state.onNext(new ReviewProductsViewState(new ArrayList<>(), null));
    }

    Observable<ReviewProductsViewState> getState() {
        return state;
    }

    void viewDisplayed(List<ItemsOrder> products) {
        // The products are replaced while the current reviewed product is kept.
        emitState(state.getValue().reduceProducts(products));
    }

    void setFitVariants(ArrayList<FitVariant> fitVariants) {
        this.fitVariants = fitVariants;
    }

    void productSelected(ItemsOrder product) {
        LeaveReviewFragment.Arguments arguments = new LeaveReviewFragment.Arguments(product.getSkuNumber(), product.isNoSize(),
                fitVariants,false);
        MainActivity.getRouter()
                .to(Router.Screen.LEAVE_REVIEW)
                .withArguments(arguments)
                .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
                .navigate();
    }

    void reviewCreated(String productId) {
        // Scans the current products by SKU, and emits no state when nothing matches.
        for (ItemsOrder product : state.getValue().getProducts()) {
            if (product.getSkuNumber().equals(productId)) {
                emitState(state.getValue().reduceReviewedProduct(product));
            }
        }
    }

    void allProductsReviewed() {
        MainActivity.getRouter().back();
    }

    private void emitState(ReviewProductsViewState productsViewState) {
        // States equal to the current one are skipped, so subscribers see no repeated emission.
        if (!state.getValue().equals(productsViewState)) {
            state.onNext(productsViewState);
        }
    }
}
