/*
 * Feeds a vertical brand list: an optional first row holding a carousel of recommended brands,
 * then one row per brand with its name, product count, subscription state and a horizontal strip
 * of its products. Callers push data through updateBrands, displayRecommendedBrands and the
 * subscribe/unsubscribe methods, and each of these edits the adapter's lists and redraws every
 * row. bindPresenter should run before rows are created, since the carousel holder captures the
 * presenter and brand holders capture the disposable container at creation. The carousel row asks
 * its parent not to intercept while a finger is down; a BrandsRecyclerViewOnItemTouchListener on
 * the list turns that request into switching off vertical scrolling in
 * BrandsRecyclerViewLayoutManager.
 */
package ru.ixravel.android.screens.profile.brands.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import ru.ixravel.android.R;
import ru.ixravel.android.models.Brand;
import ru.ixravel.android.models.RecommendedBrand;
import ru.ixravel.android.screens.ImageLoader;
import ru.ixravel.android.utils.ViewUtils;

public final class BrandsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type of the carousel row, which can only appear at position 0.
     */
    private static final int RECOMMENDED_BRAND_HOLDER_TYPE = 0;

    private static final int BRAND_HOLDER_TYPE = 1;
    /**
     * The adapter keeps its own lists, cleared and refilled by the update methods rather than
     * replaced by the caller's lists.
     */
    private List<Brand> brands = new ArrayList<>();
    private List<RecommendedBrand> recommendedBrands = new ArrayList<>();
    private SubscribedBrandsContract.Presenter presenter;
    private CompositeDisposable compositeDisposable;

    /**
     * Brand rows receive the presenter again on every bind, but the carousel row keeps the one it
     * was given at creation, and compositeDisposable is fixed per brand holder when that holder is
     * created.
     */
    void bindPresenter(SubscribedBrandsContract.Presenter presenter,
                       CompositeDisposable compositeDisposable) {
        this.presenter = presenter;
        this.compositeDisposable = compositeDisposable;
    }

    /**
     * Only the presenter is cleared; the disposable container stays, and holders already built
     * keep whatever presenter they captured.
     */
    void unbindPresenter() {
        this.presenter = null;
    }

    void updateBrands(List<Brand> brands) {
        this.brands.clear();
        this.brands.addAll(brands);
        notifyDataSetChanged();
    }

    /**
     * The flag is set on the Brand object passed in, so the redraw shows it only when that same
     * instance is held in brands.
     */
    void displaySubscribed(Brand subscribed) {
        changeBrandSubscriptionStatus(subscribed, true);
        notifyDataSetChanged();
    }

    void displayUnsubscribed(Brand unsubscribed) {
        changeBrandSubscriptionStatus(unsubscribed, false);
        notifyDataSetChanged();
    }

    /**
     * Going from empty to non-empty adds the carousel at position 0 and moves every brand row down
     * by one.
     */
    void displayRecommendedBrands(List<RecommendedBrand> recommendedBrands) {
        this.recommendedBrands.clear();
        this.recommendedBrands.addAll(recommendedBrands);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == RECOMMENDED_BRAND_HOLDER_TYPE) {
            View convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_recommended_brands, parent, false);
            ViewCompat.setElevation(convertView, ViewUtils.dpToPx(4));
            return new RecommendedBrandViewHolder(convertView, presenter);
        } else {
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_brands, parent, false);
            return new BrandViewHolder(convertView, compositeDisposable);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class, while the view type was chosen by position in
        // getItemViewType.
        if (holder instanceof BrandsRecyclerAdapter.RecommendedBrandViewHolder) {
            ((BrandsRecyclerAdapter.RecommendedBrandViewHolder) holder).bind(recommendedBrands);
        } else {
            // This removes the carousel's offset: with recommendations present, adapter position 3
            // maps to brands.get(2); without them, positions map one to one.
            if (recommendedBrands.size() > 0) {
                position--;
            }
            ((BrandViewHolder) holder).bind(presenter, brands.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot is added for the carousel, e.g. 5 brands plus recommendations gives 6
        // rows; with no recommendations the carousel is absent.
        if (recommendedBrands.size() > 0) {
            return brands.size() + 1;
        } else {
            return brands.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // This must agree with getItemCount and the offset in onBindViewHolder, or brand rows
        // would shift by one.
        if (recommendedBrands.size() > 0 && position == 0) {
            return RECOMMENDED_BRAND_HOLDER_TYPE;
        } else {
            return BRAND_HOLDER_TYPE;
        }
    }

    private void changeBrandSubscriptionStatus(Brand brand, boolean subscribed) {
        brand.setSubscribed(subscribed);
    }

    /**
     * Row for one brand; holders are reused across brands, so bind rewrites every view it touches
     * and replaces all click listeners.
     */
    static class BrandViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.brand_name_text_view)
        TextView brandNameTextView;
        @BindView(R.id.arrow_right_image_view)
        ImageView arrowRightImageView;
        @BindView(R.id.products_count_text_view)
        TextView productsCountTextView;
        @BindView(R.id.subscription_status_text_view)
        TextView subscriptionStatusTextView;
        @BindView(R.id.subscription_status_image_view)
        ImageView subscriptionStatusImageView;
        @BindView(R.id.subscription_status_progress_bar)
        ProgressBar subscriptionStatusProgressBar;
        @BindView(R.id.products_progress_bar)
        ProgressBar productsProgressBar;
        @BindView(R.id.products_no_products)
        TextView productsNoProducts;
        @BindView(R.id.products_recycler_view)
        RecyclerView productsRecyclerView;
        @BindColor(R.color.brand_subscription_blue)
        int brandSubscriptionBlueColor;
        @BindColor(R.color.brand_subscription_green)
        int brandSubscriptionGreenColor;
        @BindColor(R.color.ixravel_primary)
        int pinkPrimaryColor;
        @BindDrawable(R.drawable.follow_icon)
        Drawable followIconDrawable;
        @BindDrawable(R.drawable.following_icon)
        Drawable followingIconDrawable;
        /**
         * The same container is handed to the product strip's adapter on each bind.
         */
        CompositeDisposable compositeDisposable;
        ProductsRecyclerAdapter adapter;

        BrandViewHolder(View itemView, CompositeDisposable compositeDisposable) {
            super(itemView);
            this.compositeDisposable = compositeDisposable;
            ButterKnife.bind(this, itemView);
            // The arrow is tinted by multiplying with the brand name's default text color, so it
            // matches the name.
            arrowRightImageView.setColorFilter(brandNameTextView.getTextColors().getDefaultColor(), PorterDuff.Mode.MULTIPLY);
            // The products spinner is tinted with the primary color.
            productsProgressBar.getIndeterminateDrawable().setColorFilter(pinkPrimaryColor, PorterDuff.Mode.MULTIPLY);
            adapter = new ProductsRecyclerAdapter();
            // The strip gets one adapter per holder, reused for every brand shown, and a
            // horizontal layout manager that refuses vertical scrolling.
            productsRecyclerView.setHasFixedSize(true);
            productsRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            productsRecyclerView.setAdapter(adapter);
        }

        /**
         * Click listeners are reassigned each time, so a reused row reports the brand it now
         * shows: both status views send a subscribe click, and both the name and the arrow open
         * the brand.
         */
        void bind(SubscribedBrandsContract.Presenter presenter, final Brand brand) {
            brandNameTextView.setText(brand.getName());
            displayProducts(presenter, brand);
            displayBrandSubscriptionStatus(brand);
            subscriptionStatusTextView.setOnClickListener(view -> {
                presenter.onClickSubscribeBrand(brand);
            });
            subscriptionStatusImageView.setOnClickListener(view -> {
                presenter.onClickSubscribeBrand(brand);
            });
            brandNameTextView.setOnClickListener(view -> {
                presenter.onClickBrand(brand);
            });
            arrowRightImageView.setOnClickListener(view -> {
                presenter.onClickBrand(brand);
            });
        }

        /**
         * Both branches show the text and icon and hide the progress bar; they differ only in the
         * label, green versus blue color, and following versus follow icon.
         */
        private void displayBrandSubscriptionStatus(Brand brand) {
            if (brand.isSubscribed()) {
                subscriptionStatusTextView.setVisibility(View.VISIBLE);
                subscriptionStatusImageView.setVisibility(View.VISIBLE);
                subscriptionStatusProgressBar.setVisibility(View.GONE);
                subscriptionStatusTextView.setText("Подписаны");
                subscriptionStatusTextView.setTextColor(brandSubscriptionGreenColor);
                subscriptionStatusImageView.setImageDrawable(followingIconDrawable);
            } else {
                subscriptionStatusTextView.setVisibility(View.VISIBLE);
                subscriptionStatusImageView.setVisibility(View.VISIBLE);
                subscriptionStatusProgressBar.setVisibility(View.GONE);
                subscriptionStatusTextView.setText("Подписаться");
                subscriptionStatusTextView.setTextColor(brandSubscriptionBlueColor);
                subscriptionStatusImageView.setImageDrawable(followIconDrawable);
            }
        }

        private void displayProducts(SubscribedBrandsContract.Presenter presenter, Brand brand) {
            // The products spinner is hidden on every bind, whichever branch follows.
            productsProgressBar.setVisibility(View.GONE);
            // The branch depends on the products list being non-empty, while the label uses
            // getNumberOfProducts instead of the list size.
            if (brand.getProducts().size() > 0) {
                productsNoProducts.setVisibility(View.GONE);
                productsCountTextView.setVisibility(View.VISIBLE);
                // getQuantityString picks the plural form from the count and also formats the
                // count into it, e.g. a count of 3 selects that quantity's form and substitutes 3.
                String formattedProductsCount = productsCountTextView.getContext().getResources().getQuantityString(R.plurals.items_quantity, brand.getNumberOfProducts(), brand.getNumberOfProducts());
                productsCountTextView.setText(formattedProductsCount);
                // This reads back the adapter installed in the constructor; it is rebound to the
                // current presenter before its products are replaced.
                ProductsRecyclerAdapter adapter = (ProductsRecyclerAdapter) productsRecyclerView.getAdapter();
                if (adapter != null) {
                    adapter.bindPresenter(presenter, compositeDisposable);
                    adapter.updateProducts(brand.getProducts());
                }
                productsRecyclerView.setVisibility(View.VISIBLE);
            } else {
                productsCountTextView.setVisibility(View.GONE);
                // INVISIBLE keeps the strip's space in the layout, unlike the count label, which
                // is removed with GONE.
                productsRecyclerView.setVisibility(View.INVISIBLE);
                productsNoProducts.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Vertical list layout manager whose vertical scrolling can be switched off at runtime, so
     * drags stop moving the list while it is off.
     */
    static class BrandsRecyclerViewLayoutManager extends LinearLayoutManager {

        private boolean scrollEnabled = true;

        BrandsRecyclerViewLayoutManager(Context context) {
            super(context);
        }

        void setScrollEnabled(boolean flag) {
            scrollEnabled = flag;
        }

        @Override
        public boolean canScrollVertically() {

            // RecyclerView checks this before scrolling vertically, so a change takes effect on
            // the next drag.
            return scrollEnabled;
        }
    }

    /**
     * Touch listener that never intercepts or consumes events; it only translates
     * disallow-intercept requests into the layout manager's scroll flag.
     */
    static class BrandsRecyclerViewOnItemTouchListener implements RecyclerView.OnItemTouchListener {

        private final BrandsRecyclerViewLayoutManager layoutManager;

        BrandsRecyclerViewOnItemTouchListener(BrandsRecyclerViewLayoutManager layoutManager) {
            this.layoutManager = layoutManager;
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            // A child asking the list not to intercept (true) turns scrolling off, and releasing
            // the request (false) turns it back on.
            layoutManager.setScrollEnabled(!disallowIntercept);
        }
    }

    /**
     * Carousel row of recommended brands with one subscribe control that acts on whichever brand
     * is centered; the presenter is captured once, at creation.
     */
    static class RecommendedBrandViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.recommended_brands_layout)
        RecommendedBrandsLayout recommendedBrandsLayout;
        @BindView(R.id.clickable_view)
        View clickableView;
        @BindView(R.id.subscription_status_text_view)
        TextView subscriptionStatusTextView;
        @BindView(R.id.subscription_status_image_view)
        ImageView subscriptionStatusImageView;
        @BindColor(R.color.brand_subscription_blue)
        int brandSubscriptionBlueColor;
        @BindColor(R.color.brand_subscription_green)
        int brandSubscriptionGreenColor;
        @BindDrawable(R.drawable.drawable_circle_gray)
        Drawable circleGrayDrawable;
        @BindDrawable(R.drawable.drawable_circle_white)
        Drawable circleWhiteDrawable;
        @BindDrawable(R.drawable.follow_icon)
        Drawable followIconDrawable;
        @BindDrawable(R.drawable.following_icon)
        Drawable followingIconDrawable;
        private GestureDetectorCompat gestureDetector;
        /**
         * Set only by the central-change callback installed in bind.
         */
        private RecommendedBrand recommendedBrand;
        /**
         * Once true, later binds only refresh the status label; the carousel children and the list
         * captured by the callback stay as they were first built.
         */
        private boolean binded;

        RecommendedBrandViewHolder(View itemView, SubscribedBrandsContract.Presenter presenter) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            gestureDetector = new GestureDetectorCompat(itemView.getContext(), new SwipeGestureListener());
            // While a gesture is in progress the row asks its parent not to intercept, and it
            // releases that request on up or cancel; returning true claims every event so the
            // detector sees the whole gesture.
            itemView.setOnTouchListener((v, event) -> {
                if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                gestureDetector.onTouchEvent(event);
                return true;
            });
            // The presenter is asked for the centered brand's new state on the io scheduler, and
            // the result is handled on the main thread, where the flag, label, color and icon are
            // updated before recommendedBrandSubscribed runs; the error handler does nothing.
            clickableView.setOnClickListener(view -> {
                presenter.onSubscriptionStatusChanged(recommendedBrand)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMapCompletable(subscribed -> {
                            recommendedBrand.setSubscribed(subscribed);
                            if (subscribed) {
                                subscriptionStatusTextView.setText("Подписаны");
                                subscriptionStatusTextView.setTextColor(brandSubscriptionGreenColor);
                                subscriptionStatusImageView.setImageDrawable(followingIconDrawable);
                            } else {
                                subscriptionStatusTextView.setText("Подписаться");
                                subscriptionStatusTextView.setTextColor(brandSubscriptionBlueColor);
                                subscriptionStatusImageView.setImageDrawable(followIconDrawable);
                            }
                            return Completable.fromAction(presenter::recommendedBrandSubscribed);
                        }).subscribe(() -> {
                        }, throwable -> {
                        });
            });
        }

        void bind(List<RecommendedBrand> recommendedBrands) {
            // The first bind builds one child per recommendation and installs the callback; after
            // that, bind only restyles the label for the current center.
            if (!binded) {
                binded = true;
                recommendedBrandsLayout.removeAllViews();
                recommendedBrandsLayout.setOnCentralBrandChangedListener((currentCentralChildIndex, previousCentralChildIndex) -> {
                    recommendedBrand = recommendedBrands.get(currentCentralChildIndex);
                    // When both indexes are 0, as when the first child becomes central, the
                    // previous index is treated as 1 so the neighbor on the right gets the
                    // off-center styling.
                    if ((currentCentralChildIndex == previousCentralChildIndex) && (currentCentralChildIndex == 0)) {
                        previousCentralChildIndex = 1;
                    }
                    FrameLayout currentCentralBrand = (FrameLayout) recommendedBrandsLayout.getChildAt(currentCentralChildIndex);
                    FrameLayout previousCentralBrand = (FrameLayout) recommendedBrandsLayout.getChildAt(previousCentralChildIndex);
                    // The centered child gets the white circle, no foreground overlay and 4 dp
                    // elevation; the previous one gets the gray overlay and zero elevation.
                    currentCentralBrand.setBackground(circleWhiteDrawable);
                    currentCentralBrand.setForeground(null);
                    ViewCompat.setElevation(currentCentralBrand, ViewUtils.dpToPx(4));
                    // getChildAt returns null for an index out of range, e.g. index 1 in a
                    // carousel with a single brand.
                    if (previousCentralBrand != null) {
                        previousCentralBrand.setBackground(null);
                        previousCentralBrand.setForeground(circleGrayDrawable);
                        ViewCompat.setElevation(previousCentralBrand, ViewUtils.dpToPx(0));
                    }
                    // The status label follows the brand that has just been centered.
                    if (recommendedBrands.get(currentCentralChildIndex).isSubscribed()) {
                        subscriptionStatusTextView.setText("Подписаны");
                        subscriptionStatusTextView.setTextColor(brandSubscriptionGreenColor);
                        subscriptionStatusImageView.setImageDrawable(followingIconDrawable);
                    } else {
                        subscriptionStatusTextView.setText("Подписаться");
                        subscriptionStatusTextView.setTextColor(brandSubscriptionBlueColor);
                        subscriptionStatusImageView.setImageDrawable(followIconDrawable);
                    }
                });
                // The loop variable shadows the field of the same name, so the field is not
                // changed here.
                for (RecommendedBrand recommendedBrand : recommendedBrands) {
                    View container = LayoutInflater.from(recommendedBrandsLayout.getContext()).inflate(R.layout.layout_recommended_brand, recommendedBrandsLayout, false);
                    TextView brandName = container.findViewById(R.id.brand_name_text_view);
                    // A brand with an image URL shows its loaded image and hides the name;
                    // otherwise its name is shown, auto-sized uniformly between 2 and 20 dp in 1
                    // dp steps.
                    if (recommendedBrand.getImageUrl() != null) {
                        brandName.setVisibility(View.GONE);
                        ImageView brandImage = container.findViewById(R.id.brand_image_view);
                        ImageLoader.INSTANCE.load(recommendedBrand.getImageUrl(), brandImage);
                    } else {
                        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(brandName, 2, 20, 1, TypedValue.COMPLEX_UNIT_DIP);
                        brandName.setVisibility(View.VISIBLE);
                        brandName.setText(recommendedBrand.getName());
                    }
                    recommendedBrandsLayout.addView(container);
                }
            } else {
                // The layout's current central index is applied to the list passed in on this
                // bind.
                if (recommendedBrands.get(recommendedBrandsLayout.getCentralChildIndex()).isSubscribed()) {
                    subscriptionStatusTextView.setText("Подписаны");
                    subscriptionStatusTextView.setTextColor(brandSubscriptionGreenColor);
                    subscriptionStatusImageView.setImageDrawable(followingIconDrawable);
                } else {
                    subscriptionStatusTextView.setText("Подписаться");
                    subscriptionStatusTextView.setTextColor(brandSubscriptionBlueColor);
                    subscriptionStatusImageView.setImageDrawable(followIconDrawable);
                }
            }
        }

        /**
         * Turns the detector's taps and flings into commands for the carousel layout.
         */
        private final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown is needed for GestureDetector to go on reporting the
                // gesture's taps and flings.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                // The tap event is passed on so the layout can work out which child was touched.
                recommendedBrandsLayout.onTap(event);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
                // A fling counts as a swipe when horizontal travel exceeds 50 px and horizontal
                // speed exceeds 50 px/s, e.g. x going from 300 to 200 at -800 px/s swipes left,
                // while vertical movement is ignored.
                if (event1.getX() - event2.getX() > 50.0F && Math.abs(velocityX) > 50.0F) {
                    recommendedBrandsLayout.onSwipeLeft();
                } else if (event2.getX() - event1.getX() > 50.0F && Math.abs(velocityX) > 50.0F) {
                    recommendedBrandsLayout.onSwipeRight();
                }
                return true;
            }

        }
    }
}
