/*
 * Arranges an optional main image and a look's product cells in fixed two-column patterns sized
 * from the screen width; only 3, 4 or 5 children get a pattern, and any other count measures to
 * zero. init adds the children and records the look, the favorite listener and a shared
 * CompositeDisposable. onMeasure then picks a measure method by child count and main-image
 * presence, and each measure method binds every child through initChildView before measuring it.
 * onLayout runs the matching layout method, which places children using the sizes measure set.
 * Each product cell keeps one Store subscription in cellDisposables, replaced on every bind and
 * ended by the next init.
 */
package ru.ixravel.android.screens.looks;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import java.util.HashMap;
import java.util.Map;

import ru.ixravel.android.R;
import ru.ixravel.android.redux.InfrastructureKt;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.screens.ImageLoader;
import ru.ixravel.android.screens.looks.model.Look;
import ru.ixravel.android.utils.ViewUtils;

public final class LookProductsLayout extends ViewGroup {

    /**
     * Buffer that getAvailableWidth refills with the display metrics on each call.
     */
    private final DisplayMetrics displayMetrics = new DisplayMetrics();

    /**
     * Set by init. onMeasure and onLayout read it only when there are 3 to 5 children, so init
     * must have run before such a pass.
     */
    private Look look;
    private LookViewHolder.OnFavoriteClickListener onFavoriteClickListener;
    /**
     * Owned by the caller. Each cell subscription is added to it and deleted from it again when
     * replaced, so it keeps only the current one per cell.
     */
    private CompositeDisposable compositeDisposable;
    /**
     * Current Store subscription of each product cell, keyed by the cell view, so initChildView
     * and init can find and end the previous one.
     */
    private final Map<View, Disposable> cellDisposables = new HashMap<>();

    public LookProductsLayout(Context context) {
        super(context);
    }

    public LookProductsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LookProductsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Children are only added here, never removed. The loop below still uses the previous
     * compositeDisposable, so it has to run before that field is reassigned; on the first call the
     * map is empty and the still-null field is not touched.
     */
    void init(Look look, LookViewHolder.OnFavoriteClickListener onFavoriteClickListener, CompositeDisposable compositeDisposable) {
        // The caller has removed the previous look's cells; their subscriptions end here.
        for (Disposable cellDisposable : cellDisposables.values()) {
            this.compositeDisposable.delete(cellDisposable);
            // delete takes the subscription out of the composite without disposing it, so dispose
            // is called separately.
            cellDisposable.dispose();
        }
        cellDisposables.clear();
        this.look = look;
        this.onFavoriteClickListener = onFavoriteClickListener;
        this.compositeDisposable = compositeDisposable;
        // Only a non-null, non-empty URL adds the main image, which then is always child 0.
        boolean hasMainImage = look.getMainImageUrl() != null && !look.getMainImageUrl().isEmpty();
        if (hasMainImage) addView(new ImageView(getContext()));

        // Without a main image every product gets a cell. With one, the break at index 4 caps
        // cells at four. For example, 6 products with an image give 1 + 4 = 5 children, while 6
        // products without one give 6 children, which onMeasure sizes to zero.
        for (int i = 0; i < look.getProducts().size(); i++) {
            View child = LayoutInflater.from(getContext()).inflate(R.layout.look_product_cell, null);
            if (i == 4 && hasMainImage) break;
            this.addView(child);
        }
    }

    /**
     * Picks the pattern from the child count and from whether the main image URL is non-null
     * (and, for 4 or 5 children, non-empty).
     * These are the same two tests onMeasure uses, so each layout pairs with the measure that
     * sized its children.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 3) {
            // Only null is tested here, so an empty URL with three children (three product cells)
            // still uses the main-image pattern, as onMeasure does.
            if (look.getMainImageUrl() != null) {
                layoutThreeProductsWithMainImage();
            } else {
                // The description only matters when there is no main image URL at all.
                boolean hasDescription = look.getDescription() != null && !look.getDescription().isEmpty();
                layoutThreeProductsWithoutMainImage(hasDescription);
            }
        } else if (getChildCount() == 4) {
            if (look.getMainImageUrl() != null && !look.getMainImageUrl().isEmpty()) {
                layoutFourProductsWithMainImage();
            } else {
                layoutFourProductsWithoutMainImage();
            }
        } else if (getChildCount() == 5) {
            if (look.getMainImageUrl() != null && !look.getMainImageUrl().isEmpty()) {
                layoutFiveProductsWithMainImage();
            } else {
                layoutFiveProductsWithoutMainImage();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each branch both binds and measures the children, so views are rebound on every measure
        // pass. With any other count the size is zero and onLayout places nothing.
        if (getChildCount() == 3) {
            // Same null-only test as onLayout. An empty URL reaches the main-image method, which
            // then maps indexes without the image offset.
            if (look.getMainImageUrl() != null) {
                measureThreeProductsWithMainImage(look, onFavoriteClickListener);
            } else {
                measureThreeProductsWithoutMainImage(look, onFavoriteClickListener);
            }
        } else if (getChildCount() == 4) {
            if (look.getMainImageUrl() != null && !look.getMainImageUrl().isEmpty()) {
                measureFourProductsWithMainImage(look, onFavoriteClickListener);
            } else {
                measureFourProductsWithoutMainImage(look, onFavoriteClickListener);
            }
        } else if (getChildCount() == 5) {
            if (look.getMainImageUrl() != null && !look.getMainImageUrl().isEmpty()) {
                measureFiveProductsWithMainImage(look, onFavoriteClickListener);
            } else {
                measureFiveProductsWithoutMainImage(look, onFavoriteClickListener);
            }
        } else {
            setMeasuredDimension(0, 0);
        }
    }

    /**
     * Runs on every measure pass. Each product cell therefore gets its click listener replaced,
     * its favorite views reset, and its Store subscription replaced in compositeDisposable,
     * which owns and ends them. index is ignored for the main image child.
     */
    private void initChildView(View child, Look look, int index, LookViewHolder.OnFavoriteClickListener onFavoriteClickListener) {
        // The main image is the only child init adds as a bare ImageView. Every other child is
        // treated as an inflated product cell.
        if (child instanceof ImageView) {
            ImageView mainImageView = (ImageView) child;
            mainImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The main image is cropped to fill its area, while product images below are fitted
            // whole.
            ImageLoader.INSTANCE.load(look.getMainImageUrl(), mainImageView);
        } else {
            ImageView productImageView = child.findViewById(R.id.product_image_view);
            // index must be a valid product index. The measure methods pass i - 1 when child 0 is
            // the main image.
            Look.Product product = look.getProducts().get(index);
            productImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoader.INSTANCE.load(product.getImageUrl(), productImageView);

            ImageView favoriteImageView = child.findViewById(R.id.favorite_image_view);
            ProgressBar loadingProgressBar = child.findViewById(R.id.favorite_loading_progress_bar);
            // The listener closes over this product and these views, so replacing it on each bind
            // keeps it matched to the current look.
            favoriteImageView.setOnClickListener(v -> {
                onFavoriteClickListener.onClickFavorite(product);
                // Shows the spinner in place of the heart while the favorite change is pending.
                if (loadingProgressBar.getVisibility() == View.GONE) {
                    loadingProgressBar.setVisibility(View.VISIBLE);
                    favoriteImageView.setVisibility(View.GONE);
                }
            });
            // Rebinding resets the cell to the heart, so a spinner left from a click is hidden on
            // the next measure pass.
            loadingProgressBar.setVisibility(View.GONE);
            favoriteImageView.setVisibility(View.VISIBLE);
            // Ends the subscription from this cell's previous bind, so each cell has at most one
            // live subscription.
            Disposable previousDisposable = cellDisposables.remove(child);
            if (previousDisposable != null) {
                compositeDisposable.delete(previousDisposable);
                previousDisposable.dispose();
            }
            // Delivered on the main thread because the handler sets the heart drawable.
            Disposable stateDisposable =
                    Store.INSTANCE.getStateObservable()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(s -> {
                                // The filled heart shows when InfrastructureKt.contains reports
                                // this product id with "all_sizes" in the favorites; otherwise the
                                // empty heart shows.
                                if (InfrastructureKt.contains(s.getFavoriteProducts(), product.getId(), "all_sizes")) {
                                    favoriteImageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.heart_enabled));
                                } else {
                                    favoriteImageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.heart_disabled));
                                }
                            });
            // Stored in both places: the map lets the next bind find it, and the composite lets
            // its owner end it.
            cellDisposables.put(child, stateDisposable);
            compositeDisposable.add(stateDisposable);

            TextView productTextView = child.findViewById(R.id.product_text_view);
            // The span covers the brand plus the two-character ", " separator; a 4-letter brand
            // gives a span of 4 + 2 = 6 characters.
            Spannable brandSpannable = new SpannableString(product.getBrand() + ", ");
            brandSpannable.setSpan(
                    new ForegroundColorSpan(getContext().getResources().getColor(R.color.primary_text_color)),
                    0,
                    product.getBrand().length() + 2,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            productTextView.setText(brandSpannable);

            Spannable descriptionSpannable = new SpannableString(product.getDescription().toLowerCase());
            descriptionSpannable.setSpan(
                    new ForegroundColorSpan(getContext().getResources().getColor(R.color.secondary_text_color)),
                    0,
                    product.getDescription().length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            // append keeps the brand span and adds the lowercased description after it in the
            // secondary color.
            productTextView.append(descriptionSpannable);
        }
    }

    /**
     * Display width in pixels minus this view's left and right margins; for example, 1080 - (16 +
     * 16) = 1048. The layout params must be MarginLayoutParams or the cast fails. Returns 0 when
     * no WindowManager is available, so every width derived from it starts from 0.
     */
    private int getAvailableWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE
        );
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(displayMetrics);
            MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
            return displayMetrics.widthPixels - (layoutParams.leftMargin + layoutParams.rightMargin);
        } else {
            return 0;
        }
    }

    /**
     * Child 0 sits on the left, and children 1 and 2 stack in the right column, 12 dp from it with
     * a 16 dp gap between them. Child 0 must be laid out first because the others read its
     * laid-out width.
     */
    private void layoutThreeProductsWithMainImage() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            switch (i) {
                case 0:
                    child.layout(
                            0,
                            0,
                            child.getMeasuredWidth(),
                            child.getMeasuredHeight()
                    );
                    break;
                case 1:
                    // At 2x density with available width 1048, child 0 is 524 wide, so x = 524 +
                    // 24 = 548.
                    child.layout(
                            getChildAt(0).getWidth() + ViewUtils.dpToPx(12),
                            0,
                            getChildAt(0).getWidth() + ViewUtils.dpToPx(12) + child.getMeasuredWidth(),
                            child.getMeasuredHeight()
                    );
                    break;
                case 2:
                    // Top is the cell's own height plus 16 dp. With the 1000 px image at 2x
                    // density each cell is capped at 484 px, so a full second cell spans 516 to
                    // 1000, flush with the image bottom.
                    child.layout(
                            getChildAt(0).getWidth() + ViewUtils.dpToPx(12),
                            child.getMeasuredHeight() + ViewUtils.dpToPx(16),
                            getChildAt(0).getWidth() + ViewUtils.dpToPx(12) + child.getMeasuredWidth(),
                            child.getMeasuredHeight() * 2 + ViewUtils.dpToPx(16)
                    );
                    break;
            }
        }
    }

    /**
     * With a description, cells 0 and 1 sit side by side on top and cell 2 is centred below them.
     * Without one, this reuses the two-column main-image pattern, as the measure step does.
     */
    private void layoutThreeProductsWithoutMainImage(boolean hasDescription) {
        if (hasDescription) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                switch (i) {
                    case 0:
                        child.layout(
                                0,
                                0,
                                child.getMeasuredWidth(),
                                child.getMeasuredHeight()
                        );
                        break;
                    case 1:
                        child.layout(
                                getChildAt(0).getWidth() + ViewUtils.dpToPx(12),
                                0,
                                getChildAt(0).getWidth() + ViewUtils.dpToPx(12) + child.getMeasuredWidth(),
                                child.getMeasuredHeight()
                        );
                        break;
                    case 2:
                        // Centring at available width 1048 with a 524-wide cell gives left = 524 -
                        // 262 = 262.
                        child.layout(
                                getAvailableWidth() / 2 - child.getMeasuredWidth() / 2,
                                child.getMeasuredHeight() + ViewUtils.dpToPx(16),
                                getAvailableWidth() / 2 - child.getMeasuredWidth() / 2 + child.getMeasuredWidth(),
                                child.getMeasuredHeight() * 2 + ViewUtils.dpToPx(16)
                        );
                        break;
                }
            }
        } else {
            layoutThreeProductsWithMainImage();
        }
    }

    /**
     * The image is on the left, with three cells stacked on the right 6 dp apart. The measure step
     * caps each cell at image height / 3 - 4 dp, so three full cells plus two 6 dp gaps add up to
     * roughly the image height.
     */
    private void layoutFourProductsWithMainImage() {
        int marginSmall = ViewUtils.dpToPx(6);
        int marginBig = ViewUtils.dpToPx(12);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            switch (i) {
                case 0:
                    child.layout(
                            0,
                            0,
                            child.getMeasuredWidth(),
                            child.getMeasuredHeight()
                    );
                    break;
                case 1:
                    child.layout(
                            getChildAt(0).getWidth() + marginBig,
                            0,
                            getChildAt(0).getWidth() + marginBig + child.getMeasuredWidth(),
                            child.getMeasuredHeight()
                    );
                    break;
                case 2:
                    child.layout(
                            getChildAt(0).getWidth() + marginBig,
                            child.getMeasuredHeight() + marginSmall,
                            getChildAt(0).getWidth() + marginBig + child.getMeasuredWidth(),
                            child.getMeasuredHeight() * 2 + marginSmall
                    );
                    break;
                case 3:
                    // The third cell's top is two cell heights plus two small gaps.
                    child.layout(
                            getChildAt(0).getWidth() + marginBig,
                            child.getMeasuredHeight() * 2 + marginSmall * 2,
                            getChildAt(0).getWidth() + marginBig + child.getMeasuredWidth(),
                            child.getMeasuredHeight() * 3 + marginSmall * 2
                    );
                    break;
            }
        }
    }

    /**
     * A 2 x 2 grid with 12 dp between columns and 16 dp between rows. Second-row tops come from
     * each cell's own measured height.
     */
    private void layoutFourProductsWithoutMainImage() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            switch (i) {
                case 0:
                    child.layout(
                            0,
                            0,
                            child.getMeasuredWidth(),
                            child.getMeasuredHeight()
                    );
                    break;
                case 1:
                    child.layout(
                            getChildAt(0).getWidth() + ViewUtils.dpToPx(12),
                            0,
                            getChildAt(0).getWidth() + ViewUtils.dpToPx(12) + child.getMeasuredWidth(),
                            child.getMeasuredHeight()
                    );
                    break;
                case 2:
                    child.layout(
                            0,
                            child.getMeasuredHeight() + ViewUtils.dpToPx(16),
                            child.getMeasuredWidth(),
                            child.getMeasuredHeight() * 2 + ViewUtils.dpToPx(16)
                    );
                    break;
                case 3:
                    child.layout(
                            getChildAt(0).getWidth() + ViewUtils.dpToPx(12),
                            child.getMeasuredHeight() + ViewUtils.dpToPx(16),
                            getChildAt(0).getWidth() + ViewUtils.dpToPx(12) + child.getMeasuredWidth(),
                            child.getMeasuredHeight() * 2 + ViewUtils.dpToPx(16)
                    );
                    break;
            }
        }
    }

    /**
     * The image is at the top left, cells 1 and 2 stack on its right 16 dp apart, and cells 3 and
     * 4 form a row that starts 16 dp below the image's measured height.
     */
    private void layoutFiveProductsWithMainImage() {
        int marginBig = ViewUtils.dpToPx(12);
        int marginMid = ViewUtils.dpToPx(16);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            switch (i) {
                case 0:
                    child.layout(
                            0,
                            0,
                            child.getMeasuredWidth(),
                            child.getMeasuredHeight()
                    );
                    break;
                case 1:
                    child.layout(
                            getChildAt(0).getWidth() + marginBig,
                            0,
                            getChildAt(0).getWidth() + marginBig + child.getMeasuredWidth(),
                            child.getMeasuredHeight()
                    );
                    break;
                case 2:
                    child.layout(
                            getChildAt(0).getWidth() + marginBig,
                            child.getMeasuredHeight() + marginMid,
                            getChildAt(0).getWidth() + marginBig + child.getMeasuredWidth(),
                            child.getMeasuredHeight() * 2 + marginMid
                    );
                    break;
                case 3:
                    // Cell 3 starts at x 0 under the image but is measured 12 dp narrower than it,
                    // for example 500 px against 524 at 2x density.
                    child.layout(
                            0,
                            getChildAt(0).getMeasuredHeight() + marginMid,
                            child.getMeasuredWidth(),
                            getChildAt(0).getMeasuredHeight() + marginMid + child.getMeasuredHeight()
                    );
                    break;
                case 4:
                    child.layout(
                            getChildAt(0).getWidth() + marginBig,
                            getChildAt(0).getMeasuredHeight() + marginMid,
                            getChildAt(0).getWidth() + marginBig + child.getMeasuredWidth(),
                            getChildAt(0).getMeasuredHeight() + marginMid + child.getMeasuredHeight()
                    );
                    break;
            }
        }
    }

    /**
     * Cells 0 and 1 stack in the left column with 16 dp between them, and cells 2 to 4 stack in
     * the right column with 8 dp between them.
     */
    private void layoutFiveProductsWithoutMainImage() {
        int margin_big = ViewUtils.dpToPx(12);
        int margin_mid = ViewUtils.dpToPx(16);
        int margin_small = ViewUtils.dpToPx(8);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            switch (i) {
                case 0:
                    child.layout(
                            0,
                            0,
                            child.getMeasuredWidth(),
                            child.getMeasuredHeight()
                    );
                    break;
                case 1:
                    child.layout(
                            0,
                            getChildAt(0).getHeight() + margin_mid,
                            child.getMeasuredWidth(),
                            getChildAt(0).getHeight() * 2 + margin_mid
                    );
                    break;
                case 2:
                    // The right column's x is the cell's own width plus 12 dp, that is (available
                    // / 2 - 12 dp) + 12 dp = available / 2. At width 1048 and 2x density this is
                    // 500 + 24 = 524.
                    child.layout(
                            child.getMeasuredWidth() + margin_big,
                            0,
                            child.getMeasuredWidth() * 2 + margin_big,
                            child.getMeasuredHeight()
                    );
                    break;
                case 3:
                    child.layout(
                            child.getMeasuredWidth() + margin_big,
                            child.getMeasuredHeight() + margin_small,
                            child.getMeasuredWidth() * 2 + margin_big,
                            child.getMeasuredHeight() * 2 + margin_small
                    );
                    break;
                case 4:
                    child.layout(
                            child.getMeasuredWidth() + margin_big,
                            child.getMeasuredHeight() * 2 + margin_small * 2,
                            child.getMeasuredWidth() * 2 + margin_big,
                            child.getMeasuredHeight() * 3 + margin_small * 2
                    );
                    break;
            }
        }
    }

    /**
     * Child 0 gets half the width and a fixed 1000 px height. Children 1 and 2 get half the width
     * less 12 dp and at most half that height less 8 dp, so two of them plus the 16 dp layout gap
     * fill it. Children are measured in order because later ones read child 0's measured height.
     */
    private void measureThreeProductsWithMainImage(Look look, LookViewHolder.OnFavoriteClickListener onFavoriteClickListener) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // An empty URL means init added no image, so child 0 is a product cell and the index
            // maps directly. Otherwise child 0 is the image and cells map to i - 1; for example,
            // child 2 shows product 1.
            int pos = look.getMainImageUrl() != null && !look.getMainImageUrl().isEmpty() ? i - 1 : i;
            initChildView(child, look, pos, onFavoriteClickListener);
            switch (i) {
                case 0:
                    child.measure(
                            MeasureSpec.makeMeasureSpec(getAvailableWidth() / 2, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY)
                    );
                    break;
                case 1:
                case 2:
                    child.measure(
                            MeasureSpec.makeMeasureSpec(getAvailableWidth() / 2 - ViewUtils.dpToPx(12), MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(getChildAt(0).getMeasuredHeight() / 2 - ViewUtils.dpToPx(8), MeasureSpec.AT_MOST)
                    );
                    break;
            }
        }
        setMeasuredDimension(getAvailableWidth(), getChildAt(0).getMeasuredHeight());
    }

    private void measureThreeProductsWithoutMainImage(Look look, LookViewHolder.OnFavoriteClickListener onFavoriteClickListener) {
        // With a description every cell is capped at 192 dp tall. Without one, measuring follows
        // the main-image pattern, matching onLayout's fallback.
        if (look.getDescription() != null && !look.getDescription().isEmpty()) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                initChildView(child, look, i, onFavoriteClickListener);
                switch (i) {
                    case 0:
                    case 1:
                    case 2:
                        // Cell 1 starts 12 dp past the first cell, so it is that much narrower.
                        child.measure(
                            MeasureSpec.makeMeasureSpec(getAvailableWidth() / 2 - (i == 1 ? ViewUtils.dpToPx(12) : 0), MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(ViewUtils.dpToPx(192), MeasureSpec.AT_MOST)
                        );
                        break;
                }
            }
            // Two rows plus the gap; for example, a 384 px cell at 2x density gives 384 * 2 + 32 =
            // 800.
            setMeasuredDimension(getAvailableWidth(), getChildAt(0).getMeasuredHeight() * 2 + ViewUtils.dpToPx(16));
        } else {
            measureThreeProductsWithMainImage(look, onFavoriteClickListener);
        }
    }

    private void measureFourProductsWithMainImage(Look look, LookViewHolder.OnFavoriteClickListener onFavoriteClickListener) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // i - 1 is passed without a test because this method is reached only with a non-empty
            // URL, where child 0 is the image; the image ignores its -1.
            initChildView(child, look, i - 1, onFavoriteClickListener);
            switch (i) {
                case 0:
                    child.measure(
                            MeasureSpec.makeMeasureSpec(getAvailableWidth() / 2, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY)
                    );
                    break;
                case 1:
                case 2:
                case 3:
                    child.measure(
                            MeasureSpec.makeMeasureSpec(getAvailableWidth() / 2 - ViewUtils.dpToPx(12), MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(getChildAt(0).getMeasuredHeight() / 3 - ViewUtils.dpToPx(4), MeasureSpec.AT_MOST)
                    );
                    break;
            }
        }
        setMeasuredDimension(getAvailableWidth(), getChildAt(0).getMeasuredHeight());
    }

    private void measureFourProductsWithoutMainImage(Look look, LookViewHolder.OnFavoriteClickListener onFavoriteClickListener) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            initChildView(child, look, i, onFavoriteClickListener);
            switch (i) {
                case 0:
                case 1:
                case 2:
                case 3:
                    // Odd indexes, the right column, lose 12 dp of width for the column gap.
                    child.measure(
                            MeasureSpec.makeMeasureSpec(getAvailableWidth() / 2 - (i % 2 == 1 ? ViewUtils.dpToPx(12) : 0), MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(ViewUtils.dpToPx(192), MeasureSpec.AT_MOST)
                    );
                    break;
            }
        }
        // Two rows of the first cell's height plus the 16 dp row gap.
        setMeasuredDimension(getAvailableWidth(), getChildAt(0).getMeasuredHeight() * 2 + ViewUtils.dpToPx(16));
    }

    private void measureFiveProductsWithMainImage(Look look, LookViewHolder.OnFavoriteClickListener onFavoriteClickListener) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Cells 1 to 4 show products 0 to 3, matching init's cap of four cells.
            initChildView(child, look, i - 1, onFavoriteClickListener);
            switch (i) {
                case 0:
                    child.measure(
                            MeasureSpec.makeMeasureSpec(getAvailableWidth() / 2, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY)
                    );
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                    child.measure(
                            MeasureSpec.makeMeasureSpec(getAvailableWidth() / 2 - ViewUtils.dpToPx(12), MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(getChildAt(0).getMeasuredHeight() / 2 - ViewUtils.dpToPx(8), MeasureSpec.AT_MOST)
                    );
                    break;
            }
        }
        // Image plus 24 dp plus cell 1's height; for example, 1000 + 48 + 484 = 1532 px at 2x
        // density when cell 1 fills its cap.
        setMeasuredDimension(
                getAvailableWidth(),
                getChildAt(0).getMeasuredHeight() + ViewUtils.dpToPx(12) * 2 + getChildAt(1).getMeasuredHeight()
        );
    }

    /**
     * Left cells get half the width and up to 204 dp of height. Right cells are 12 dp narrower and
     * up to two thirds of cell 0's height, so when cell 1 matches cell 0, three of them plus two 8
     * dp gaps give 3 x 2H/3 + 16 dp = 2H + 16 dp, the left column's height.
     */
    private void measureFiveProductsWithoutMainImage(Look look, LookViewHolder.OnFavoriteClickListener onFavoriteClickListener) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            initChildView(child, look, i, onFavoriteClickListener);
            switch (i) {
                case 0:
                case 1:
                    child.measure(
                            MeasureSpec.makeMeasureSpec(getAvailableWidth() / 2, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(ViewUtils.dpToPx(204), MeasureSpec.AT_MOST)
                    );
                    break;
                case 2:
                case 3:
                case 4:
                    child.measure(
                            MeasureSpec.makeMeasureSpec(getAvailableWidth() / 2 - ViewUtils.dpToPx(12), MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(getChildAt(0).getMeasuredHeight() * 2 / 3, MeasureSpec.AT_MOST)
                    );
                    break;
            }
        }
        // The height is taken from the left column: cell 0, then 16 dp, then cell 1.
        setMeasuredDimension(getAvailableWidth(), getChildAt(0).getMeasuredHeight() + ViewUtils.dpToPx(16) + getChildAt(1).getMeasuredHeight());
    }
}
