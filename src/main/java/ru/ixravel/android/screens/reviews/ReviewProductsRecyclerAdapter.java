/*
 * Shows the products left to review and removes each one once its review is created. It follows
 * the view controller's state stream on the main thread. Each state first replaces the shown list,
 * leaving out earlier removals, and then removes the rows whose SKU matches the state's reviewed
 * product. Row taps go back to the controller with the product bound to that row. When a reviewed
 * product leaves the list empty, the controller is told and an all-reviewed event is posted on the
 * event bus.
 */
package ru.ixravel.android.screens.reviews;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.greenrobot.eventbus.EventBus;

import ru.ixravel.android.R;
import ru.ixravel.android.models.ItemsOrder;
import ru.ixravel.android.screens.ImageLoader;

class ReviewProductsRecyclerAdapter extends RecyclerView.Adapter<ReviewProductsRecyclerAdapter.ReviewProductViewHolder> {
    static class ReviewProductViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.product_image_view) ImageView productImageView;
        @BindView(R.id.not_sold_view) View notSoldView;
        @BindView(R.id.brand_text_view) TextView brandTextView;
        @BindView(R.id.product_type_text_view) TextView productTypeTextView;
        @BindView(R.id.size_text_view) TextView sizeTextView;
        @BindView(R.id.not_sold_text_view) TextView notSoldTextView;
        @BindView(R.id.item_click_view) View itemClickView;

        /**
         * This is set on each bind and read on each tap, so a recycled row reports the product it
         * now shows. Before the first bind it is null.
         */
        private ItemsOrder product;

        ReviewProductViewHolder(View itemView, ReviewProductsViewController viewController) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            itemClickView.setOnClickListener(view -> viewController.productSelected(product));
        }

        private void bind(ItemsOrder product) {
            this.product = product;

            ImageLoader.INSTANCE.load(product.getImg(), productImageView);
            brandTextView.setText(product.getBrand());
            productTypeTextView.setText(product.getName());

            sizeTextView.setVisibility(product.isNoSize() ? View.GONE : View.VISIBLE);
            sizeTextView.setText(product.getSize());

            // A current count of zero marks the product as not sold, which shows both the overlay
            // and its label.
            notSoldView.setVisibility(product.getCurrentCount() == 0 ? View.VISIBLE : View.GONE);
            notSoldTextView.setVisibility(product.getCurrentCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    private final List<ItemsOrder> products = new ArrayList<>();
    /**
     * Holds the products removed as reviewed, so that a later list from the controller does not
     * bring them back.
     */
    private final List<ItemsOrder> reviewedProducts = new ArrayList<>();
    private final ReviewProductsViewController viewController;
    private final Disposable viewControllerSubscription;

    ReviewProductsRecyclerAdapter(ReviewProductsViewController viewController) {
        this.viewController = viewController;
        // observeOn moves delivery to the main thread, where adapter changes must be made. The
        // BehaviorSubject replays its latest state as soon as the subscription starts.
        this.viewControllerSubscription = viewController.getState().
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(state -> {
                    // The list must be replaced first, so that the reviewed product can then be
                    // found and removed from it.
                    updateProducts(state.getProducts());
                    removeReviewedProduct(state.getReviewedProduct());
                });
    }

    void dispose() {
        viewControllerSubscription.dispose();
    }

    @NonNull
    @Override
    public ReviewProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_review_product, parent, false);

        return new ReviewProductViewHolder(view, viewController);
    }

    @Override
    public void onBindViewHolder(@NonNull ReviewProductViewHolder holder, int position) {
        holder.bind(products.get(position));
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    private void updateProducts(List<ItemsOrder> products) {
        this.products.clear();
        this.products.addAll(products);
        // removeAll relies on ItemsOrder equality, unlike the SKU match used in
        // removeReviewedProduct.
        this.products.removeAll(reviewedProducts);

        // The new list may be longer or shorter than the old one, so every row is redrawn.
        notifyDataSetChanged();
    }

    private void removeReviewedProduct(ItemsOrder reviewedProduct) {
        if (reviewedProduct == null) {
            return;
        }

        // Trace for rows A, B and C with B reviewed: A is kept at index 0 and the index moves to
        // 1, B is removed at 1, and C is kept at 1 so the index moves to 2.
        int index = 0;
        ListIterator<ItemsOrder> productListIterator = products.listIterator();
        while (productListIterator.hasNext()) {
            final ItemsOrder product = productListIterator.next();
            // Every row with the reviewed SKU is removed, not only the first one.
            if (product.getSkuNumber().equals(reviewedProduct.getSkuNumber())) {
                productListIterator.remove();
                reviewedProducts.add(product);
                notifyItemRemoved(index);
            } else {
                // After a removal the next row takes this index, so only a kept row moves it on.
                index++;
            }
        }

        // This runs only when a reviewed product was given, so a list that starts empty does not
        // close the screen. It also runs when the list was already empty before this call.
        if (products.isEmpty()) {
            viewController.allProductsReviewed();
            EventBus.getDefault().post(new ReviewProductsFragment.AllProductsReviewedEvent());
        }
    }
}
