/*
 * Shows the user's subscribed brands and lets them filter by category, with a presenter fetched
 * fresh in every onStart driving the screen through the SubscribedBrandsContract.View callbacks.
 * Brand rows live in a BrandsRecyclerAdapter that shares the presenter and a CompositeDisposable,
 * and both are released again in onStop. Two overlay hints, the action hint and the brands filter
 * hint, are built from one set of shared animators: an expanding background, an accent that then
 * pulses forever, and a fading hint text. A long press on the filter button shows up to four
 * category buttons, and the drag is forwarded to them so the one under the finger on release
 * becomes the active category. Brand counts, list scrolls and page-scroll toggles are posted to
 * the default EventBus for other screens.
 */
package ru.ixravel.android.screens.profile.brands.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;
import butterknife.OnTouch;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import ru.ixravel.android.AndroidApplication;
import ru.ixravel.android.MainActivity;
import ru.ixravel.android.R;
import ru.ixravel.android.controllers.BaseActivity;
import ru.ixravel.android.models.Brand;
import ru.ixravel.android.models.Product;
import ru.ixravel.android.models.RecommendedBrand;
import ru.ixravel.android.network.responses.BrandsResponse;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.redux.action.FetchProducts;
import ru.ixravel.android.screens.Router;
import ru.ixravel.android.screens.filter.FilterParameters;
import ru.ixravel.android.screens.product.view.ProductCardFragmentArguments;
import ru.ixravel.android.screens.profile.favorites.FavoritesFragment;
import ru.ixravel.android.utils.ViewUtils;

/**
 * View side of the subscribed-brands screen; every presenter call is null-guarded because the
 * presenter exists only between onStart and onStop.
 */
public final class SubscribedBrandsFragment extends Fragment implements SubscribedBrandsContract.View {

    @BindView(R.id.root_constraint_layout)
    ConstraintLayout rootConstraintLayout;

    @BindView(R.id.empty_state_image_view)
    ImageView emptyStateImageView;

    @BindView(R.id.empty_state_hint_title_text_view)
    TextView emptyStateHintTitleTextView;

    @BindView(R.id.empty_state_hint_text_view)
    TextView emptyStateHintTextView;

    @BindView(R.id.category_selection_fade_view)
    View categorySelectionFadeView;

    @BindView(R.id.category_title_text_view)
    TextView categoryTitleTextView;

    @BindView(R.id.brands_filter_hint_clickable_view)
    View brandsFilterHintClickableView;

    @BindView(R.id.tap_target_background_image_view)
    ImageView tapTargetBackgroundImageView;

    @BindView(R.id.tap_target_pulse_image_view)
    ImageView tapTargetPulseImageView;

    @BindView(R.id.tap_target_hint_linear_layout)
    LinearLayout tapTargetHintLinearLayout;

    @BindView(R.id.tap_target_accent_image_view)
    ImageView tapTargetAccentImageView;

    @BindView(R.id.brands_filter_pulse_image_view)
    ImageView brandsFilterPulseImageView;

    @BindView(R.id.brands_filter_accent_image_view)
    ImageView brandsFilterAccentImageView;

    @BindView(R.id.brands_filter_hint_linear_layout)
    LinearLayout brandsFilterHintLinearLayout;

    @BindView(R.id.category_fab_1)
    FloatingActionButton categoryFab1;

    @BindView(R.id.category_fab_2)
    FloatingActionButton categoryFab2;

    @BindView(R.id.category_fab_3)
    FloatingActionButton categoryFab3;

    @BindView(R.id.category_fab_4)
    FloatingActionButton categoryFab4;

    @BindView(R.id.add_brand_fab)
    FloatingActionButton addBrandFab;

    @BindView(R.id.select_category_fab)
    FloatingActionButton selectCategoryFab;

    @BindView(R.id.brands_recycler_view)
    RecyclerView brandsRecyclerView;

    @BindView(R.id.loading_progress_bar)
    ProgressBar loadingProgressBar;

    /**
     * Rebuilt in each onStart, so display callbacks that arrive before setup are skipped by their
     * null checks.
     */
    @Nullable private BrandsRecyclerAdapter brandsRecyclerAdapter;
    /**
     * Created lazily the first time the action hint is shown and kept afterwards; it stays null
     * for the brands filter hint.
     */
    @Nullable private GestureDetector gestureDetector;
    /**
     * True from a long press on the filter button until the following ACTION_UP or ACTION_CANCEL;
     * it is also the value the filter button's touch handler returns.
     */
    private boolean categorySelectionOngoing = false;
    /**
     * Cached size of the tap target background; width and height both zero mean the size is not
     * computed yet.
     */
    private int tapTargetBackgroundWidth;
    private int tapTargetBackgroundHeight;

    /**
     * Taken from the application component in onStart and set to null in onStop after unbinding.
     */
    @Nullable private SubscribedBrandsContract.Presenter presenter;
    /**
     * Created in onStart and handed to the adapter together with the presenter; clear() in onStop
     * drops everything it holds while keeping it usable.
     */
    private CompositeDisposable compositeDisposable;
    /**
     * Holds at most four entries, one per category slot, and is filled by displayCategories; it
     * stays null until that has run at least once.
     */
    @Nullable private List<CategoryFab> categoryFabs;
    /**
     * The category whose icon the filter button shows; it starts as the plain filter entry with an
     * empty title and is replaced when a category is chosen by releasing over it.
     */
    @Nullable private CategoryFab activeCategoryFab;
    /**
     * Kept so that the previous listener can be removed before a new one is added when onStart
     * runs again on the same view.
     */
    @Nullable private RecyclerView.OnItemTouchListener brandsItemTouchListener;
    @Nullable private RecyclerView.OnScrollListener brandsScrollListener;
    /**
     * Running pulse per accent view, so each accent has at most one endless pulse and the pulse
     * can be found again to cancel it.
     */
    private final Map<ImageView, Animator> pulseAnimators = new HashMap<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife binds every @BindView field and the @OnClick, @OnLongClick and @OnTouch
        // handlers to this inflated hierarchy.
        View rootView = inflater.inflate(R.layout.fragment_subscribed_brands, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Must exist before setupBrandsRecyclerView, which passes it to the adapter.
        compositeDisposable = new CompositeDisposable();
        presenter = AndroidApplication.applicationComponent().brandsPresenter();

        // The filter button and the adapter are set up before the presenter is bound, because
        // onViewCreated may call back into display methods that need activeCategoryFab and the
        // adapter.
        setupSelectCategoryFab();
        setupBrandsRecyclerView();

        if (presenter != null) {
            presenter.bindView(this);
            presenter.onViewCreated();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Disposes the subscriptions added during this start, including the adapter's, so none of
        // them outlive the visible fragment.
        compositeDisposable.clear();

        if (presenter != null) {
            presenter.unbindView();
        }
        // Nulling the presenter makes every later touch or gesture callback a no-op until the next
        // onStart.
        presenter = null;

        if (brandsRecyclerAdapter != null) {
            brandsRecyclerAdapter.unbindPresenter();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pulses repeat forever, so they would run on and hold the destroyed views.
        for (Animator pulseAnimator : pulseAnimators.values()) {
            pulseAnimator.cancel();
        }
        pulseAnimators.clear();
    }

    @Override
    public void displayActionHint() {
        // The list is hidden so the hint is the only content while it is shown.
        brandsRecyclerView.setVisibility(View.GONE);

        // Built only once; later hints reuse the same detector.
        if (gestureDetector == null) {
            setupSwipeListenerForTapTargetBackgroundImageView();
        }

        fadeInTapTargetBackground();
        fadeInTapTargetAccent(tapTargetAccentImageView, tapTargetPulseImageView);
        fadeInTapTargetHint(tapTargetHintLinearLayout);
    }

    @Override
    public void hideActionHint() {
        // Undoes the three fades of displayActionHint; the accent fade-out also cancels the pulse
        // started after the accent expanded.
        fadeOutTapTargetBackground();
        fadeOutTapTargetAccent(tapTargetAccentImageView);
        fadeOutTapTargetHint(tapTargetHintLinearLayout);
    }

    @Override
    public void displaySearchBrands() {
        MainActivity.getRouter().to(Router.Screen.SEARCH_BRANDS).navigate();
    }

    @Override
    public void displayBrandSubscribed(Brand brand) {
        if (brandsRecyclerAdapter != null) {
            brandsRecyclerAdapter.displaySubscribed(brand);
        }
    }

    @Override
    public void displayBrandUnsubscribed(Brand brand) {
        if (brandsRecyclerAdapter != null) {
            brandsRecyclerAdapter.displayUnsubscribed(brand);
        }
    }

    @Override
    public void displayProduct(Product product) {
        // Records on crash reports which screen opened the product card.
        FirebaseCrashlytics.getInstance().setCustomKey("open_product_from", "SubscribedBrandsFragment");

        MainActivity.getRouter().to(Router.Screen.PRODUCT)
                .withArguments(new ProductCardFragmentArguments(product.getSkuNumber()))
                .navigate();
    }

    @Override
    public void displayNeedInternet() {
        // A detached fragment cannot navigate, so the missing activity is reported with an
        // IllegalStateException instead of a silent return.
        BaseActivity activity = (BaseActivity)getActivity();
        if (activity != null) {
            MainActivity.getRouter().to(Router.Screen.NEED_INTERNET).navigate();

        } else {
            throw new IllegalStateException("Activity is not available");
        }
    }

    @Override
    public void displayBrand(String brand) {
        // The product filter is put into the store first, holding a one-element brand list, so the
        // products screen opened next finds the fetch for this brand already dispatched.
        Store.INSTANCE.dispatch(new FetchProducts(FilterParameters.builder().brand(new ArrayList<String>() {{
            add(brand);
        }}).build()));

        MainActivity.getRouter().to(Router.Screen.PRODUCTS)
                .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
                .navigate();
    }

    @Override
    public void displaySubscribedBrands(List<Brand> brands) {
        // The count is posted even when the adapter is missing, so listeners learn the number of
        // brands whether or not the list is updated.
        EventBus.getDefault().post(new SubscribedBrandsLoadedEvent(brands.size()));

        // Without an adapter the progress bar stays as it is and the list is not shown.
        if (brandsRecyclerAdapter != null) {
            loadingProgressBar.setVisibility(View.GONE);
            brandsRecyclerView.setVisibility(View.VISIBLE);
            brandsRecyclerAdapter.updateBrands(brands);
        }
    }

    @Override
    public void displayCategories(List<BrandsResponse.BrandSectionInfo> categories) {
        // An empty list hides the filter button and shows the empty-state views; any categories
        // show the button and hide the empty state.
        if (categories.size() > 0) {
            selectCategoryFab.show();
            hideEmptyState();

        } else {
            selectCategoryFab.hide();
            showEmptyState();
        }

        // A new list replaces the previous one on every call, and the loop below sets a new touch
        // listener on each button that gets a slot.
        categoryFabs = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            BrandsResponse.BrandSectionInfo brandSection = categories.get(i);
            // A value outside the four cases in the switch leaves both drawables at 0.
            int normalStateRes = 0;
            int hoveredStateRes = 0;

            switch (brandSection.getValue()) {
                case "FEMALE":
                    normalStateRes = R.drawable.ic_brands_filter_woman_cnob;
                    hoveredStateRes = R.drawable.ic_brands_filter_woman_cnob_press;
                    break;

                case "MALE":
                    normalStateRes = R.drawable.ic_brands_filter_man_cnob;
                    hoveredStateRes = R.drawable.ic_brands_filter_man_cnob_press;
                    break;

                case "KIDS":
                    normalStateRes = R.drawable.ic_brands_filter_children_cnob;
                    hoveredStateRes = R.drawable.ic_brands_filter_children_cnob_press;
                    break;

                case "HOME":
                    normalStateRes = R.drawable.ic_brands_filter_home_cnob;
                    hoveredStateRes = R.drawable.ic_brands_filter_home_cnob_press;
                    break;
            }

            // Position picks the button: index 0 gets categoryFab1 and index 3 gets categoryFab4,
            // while an index of 4 or more gets no button and is not added.
            switch (i) {
                case 0:
                    categoryFabs.add(new CategoryFab(normalStateRes, hoveredStateRes, categoryFab1, brandSection.getTitle()));
                    break;

                case 1:
                    categoryFabs.add(new CategoryFab(normalStateRes, hoveredStateRes, categoryFab2, brandSection.getTitle()));
                    break;

                case 2:
                    categoryFabs.add(new CategoryFab(normalStateRes, hoveredStateRes, categoryFab3, brandSection.getTitle()));
                    break;

                case 3:
                    categoryFabs.add(new CategoryFab(normalStateRes, hoveredStateRes, categoryFab4, brandSection.getTitle()));
                    break;
            }
        }

        for (CategoryFab categoryFab : categoryFabs) {
            categoryFab.floatingActionButton.setOnTouchListener((v, event) -> {
                // The drawing rect is local to the button, so it is shifted by the button's screen
                // position to compare with raw screen coordinates. For example, a 56 px button at
                // screen position (100, 800) gives the rect (100, 800, 156, 856), and a finger at
                // (120, 830) falls inside it.
                Rect hitRect = new Rect();
                categoryFab.floatingActionButton.getDrawingRect(hitRect);
                int[] location = new int[2];
                categoryFab.floatingActionButton.getLocationOnScreen(location);
                hitRect.offset(location[0], location[1]);

                // These events come mostly from the filter button's touch handler, which forwards
                // the same event, so raw coordinates are used instead of coordinates local to this
                // button.
                switch (event.getAction()) {
                    // Moving over the button shows its pressed drawable and its title in the
                    // shared title view; leaving restores the normal drawable but keeps the last
                    // title.
                    case MotionEvent.ACTION_MOVE:
                        if (hitRect.contains((int)event.getRawX(), (int)event.getRawY())) {
                            categoryFab.floatingActionButton.setImageResource(categoryFab.hoveredStateRes);
                            categoryTitleTextView.setText(categoryFab.title);

                        } else {
                            categoryFab.floatingActionButton.setImageResource(categoryFab.normalStateRes);
                        }
                        break;

                    // Releasing inside the button reports the category by title and makes it the
                    // active one, whose normal drawable the filter button now shows.
                    case MotionEvent.ACTION_UP:
                        if (hitRect.contains((int)event.getRawX(), (int)event.getRawY())) {
                            if (presenter != null) {
                                presenter.onCategoryTabSelected(categoryFab.title);
                            }
                            selectCategoryFab.setImageResource(categoryFab.normalStateRes);
                            activeCategoryFab = categoryFab;
                        }
                        break;
                }

                // The event is never consumed here, so the button's own handling still sees it.
                return false;
            });
        }
    }

    @Override
    public void displayRecommendedBrands(List<RecommendedBrand> recommendedBrands) {
        if (brandsRecyclerAdapter != null) {
            brandsRecyclerAdapter.displayRecommendedBrands(recommendedBrands);
        }
    }

    @Override
    public void displayLoading() {
        loadingProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void displayBrandsFilterHint(List<BrandsResponse.BrandSectionInfo> availableCategories) {
        // The presenter is told first, before any of the hint's views change.
        if (presenter != null) {
            presenter.brandsFilterHintDisplayed();
        }

        // INVISIBLE keeps the add button's space in the layout while the hint covers it.
        addBrandFab.setVisibility(View.INVISIBLE);

        // This view takes the tap that dismisses the filter hint; the dismiss handler hides it
        // again.
        brandsFilterHintClickableView.setVisibility(View.VISIBLE);
        fadeInTapTargetBackground();
        fadeInTapTargetAccent(brandsFilterAccentImageView, brandsFilterPulseImageView);
        fadeInTapTargetHint(brandsFilterHintLinearLayout);

        // Relies on displayCategories having filled categoryFabs before this hint is shown.
        showCategoryFabs();
    }

    /**
     * Any touch on the root that lands outside the visible area of the tap target background tells
     * the presenter about a click outside the hint; the touch is always consumed.
     */
    @OnTouch(R.id.root_constraint_layout)
    boolean onTouchRootConstraintLayout(MotionEvent event) {
        // getGlobalVisibleRect gives window-relative bounds, which are compared directly with the
        // event's raw coordinates.
        Rect hitRect = new Rect();
        tapTargetBackgroundImageView.getGlobalVisibleRect(hitRect);
        if (!hitRect.contains((int)event.getRawX(), (int)event.getRawY())) {
            if (presenter != null) {
                presenter.onClickOutsideActionHint();
            }
        }

        return true;
    }

    /**
     * Feeds every touch on the hint background into the swipe detector and consumes it, so the
     * background swallows touches whether or not a detector exists.
     */
    @OnTouch(R.id.tap_target_background_image_view)
    boolean onTouchTapTargetBackgroundImageView(MotionEvent event) {
        // The background is also shown by the brands filter hint, where no swipe detector is set up
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }

        return true;
    }

    @OnClick(R.id.add_brand_fab)
    void onClickAddBrandFab() {
        if (presenter != null) {
            presenter.onClickAddBrand();
        }
    }

    /**
     * During a long-press selection the finger moves over the filter button, so its events are
     * forwarded to the category buttons, which decide for themselves what lies under the finger.
     */
    @OnTouch(R.id.select_category_fab)
    boolean onTouchSelectCategoryFab(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                dispatchTouchEventToCategoryFabs(event);
                break;

            case MotionEvent.ACTION_UP:
                // The flag is cleared first, so this UP returns false. The icon is reset to the
                // current active category before forwarding, and if the finger ends over a
                // category button that button's listener then replaces the icon and
                // activeCategoryFab with the new choice.
                categorySelectionOngoing = false;
                selectCategoryFab.setImageResource(activeCategoryFab.normalStateRes);
                hideCategoryFabs();
                hideCategorySelectionFadeView();
                // Forwarded after hiding, so the selection is reported from the final finger
                // position.
                dispatchTouchEventToCategoryFabs(event);
                break;

            // A cancelled gesture closes the selection without choosing a category; the flag check
            // keeps a cancel outside a selection from touching the UI.
            case MotionEvent.ACTION_CANCEL:
                if (categorySelectionOngoing) {
                    categorySelectionOngoing = false;
                    selectCategoryFab.setImageResource(activeCategoryFab.normalStateRes);
                    hideCategoryFabs();
                    hideCategorySelectionFadeView();
                }
                break;
        }

        // Returning true while a selection is running claims the rest of the gesture; false lets
        // the button's own click and long-press handling see the event.
        return categorySelectionOngoing;
    }

    /**
     * A short tap only shows a hint anchored above the bottom navigation; choosing a category
     * needs the long press handled below.
     */
    @OnClick(R.id.select_category_fab)
    void onClickSelectCategoryFab() {
        if (getView() != null) {
            Snackbar.make(getView(), "Удерживайте кнопку \"фильтр\" для выбора категории", Snackbar.LENGTH_SHORT)
                    .setAnchorView(R.id.bottom_navigation_view)
                    .show();
        }
    }

    /**
     * Starts the selection: the filter button shows the pressed drawable of the active category,
     * the category buttons and the fade view appear, and the event is consumed so no click
     * follows.
     */
    @OnLongClick(R.id.select_category_fab)
    boolean onLongClickSelectCategoryFab() {
        categorySelectionOngoing = true;
        selectCategoryFab.setImageResource(activeCategoryFab.hoveredStateRes);
        showCategoryFabs();
        showCategorySelectionFadeView();

        return true;
    }

    /**
     * Reverses displayBrandsFilterHint: the add button returns, the clickable view goes away, the
     * three hint parts fade out and the category buttons are hidden.
     */
    @OnClick(R.id.brands_filter_hint_clickable_view)
    void onCLickBrandsFilterHintClickableView() {
        addBrandFab.setVisibility(View.VISIBLE);

        brandsFilterHintClickableView.setVisibility(View.GONE);
        fadeOutTapTargetBackground();
        fadeOutTapTargetAccent(brandsFilterAccentImageView);
        fadeOutTapTargetHint(brandsFilterHintLinearLayout);

        hideCategoryFabs();
    }

    /**
     * Wraps the filter button itself as the first active category with an empty title, so later
     * code can always read the active category's drawables and title.
     */
    private void setupSelectCategoryFab() {
        activeCategoryFab = new CategoryFab(R.drawable.ic_brands_filter_cnob, R.drawable.ic_brands_filter_cnob_press, selectCategoryFab, "");
        selectCategoryFab.setImageResource(activeCategoryFab.normalStateRes);
    }

    private void setupBrandsRecyclerView() {
        brandsRecyclerAdapter = new BrandsRecyclerAdapter();
        // The adapter gets the same presenter and disposable container as the fragment, so it
        // stops with the fragment when onStop unbinds it.
        brandsRecyclerAdapter.bindPresenter(presenter, compositeDisposable);

        brandsRecyclerView.setHasFixedSize(true);

        // The touch listener is built with the same layout manager the list uses.
        BrandsRecyclerAdapter.BrandsRecyclerViewLayoutManager brandsRecyclerViewLayoutManager = new BrandsRecyclerAdapter.BrandsRecyclerViewLayoutManager(getContext());
        BrandsRecyclerAdapter.BrandsRecyclerViewOnItemTouchListener itemTouchListener = new BrandsRecyclerAdapter.BrandsRecyclerViewOnItemTouchListener(brandsRecyclerViewLayoutManager);

        brandsRecyclerView.setLayoutManager(brandsRecyclerViewLayoutManager);
        // onStart can run again on a view that already holds the old listeners; removing them
        // first keeps each gesture and scroll from being handled twice.
        if (brandsItemTouchListener != null) {
            brandsRecyclerView.removeOnItemTouchListener(brandsItemTouchListener);
        }
        if (brandsScrollListener != null) {
            brandsRecyclerView.removeOnScrollListener(brandsScrollListener);
        }
        brandsItemTouchListener = itemTouchListener;
        brandsRecyclerView.addOnItemTouchListener(itemTouchListener);
        brandsRecyclerView.setAdapter(brandsRecyclerAdapter);
        // Every vertical scroll delta is posted as a FavoritesScrolled event, so scroll listeners
        // elsewhere react to this list as well.
        brandsScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                EventBus.getDefault().post(new FavoritesFragment.FavoritesScrolled(dy));
            }
        };
        brandsRecyclerView.addOnScrollListener(brandsScrollListener);
    }

    private void setupSwipeListenerForTapTargetBackgroundImageView() {
        // Only a fling has an effect; the other callbacks return false or do nothing, and the
        // touch handler that feeds the detector ignores its result.
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {}

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {}

            // Any fling inside the hint background counts as a swipe for the presenter, whatever
            // its direction or speed.
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (presenter != null) {
                    presenter.onSwipeInsideActionHint();
                }

                return true;
            }
        });
    }

    private void fadeInTapTargetBackground() {
        // The pixel size is computed once and reused for every later hint.
        if (tapTargetBackgroundWidth == 0 && tapTargetBackgroundHeight == 0) {
            tapTargetBackgroundWidth = ViewUtils.dpToPx(748);
            tapTargetBackgroundHeight = ViewUtils.dpToPx(672);
        }
        // The background grows from zero size to the cached size while fading in.
        Animator animator = createViewExpandingAnimator(tapTargetBackgroundImageView, tapTargetBackgroundWidth, tapTargetBackgroundHeight);
        animator.start();
    }

    private void fadeOutTapTargetBackground() {
        Animator animator = createViewCollapsingAnimator(tapTargetBackgroundImageView);
        animator.addListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // INVISIBLE rather than GONE keeps the background's place in the layout.
                tapTargetBackgroundImageView.setVisibility(View.INVISIBLE);
            }
        });
        animator.start();
    }

    /**
     * The accent expands to a fixed 88 dp square; once that ends, a pulse starts for this accent
     * and pulse pair and runs until it is cancelled.
     */
    private void fadeInTapTargetAccent(ImageView accentImageView, ImageView pulseImageView) {
        Animator animator = createViewExpandingAnimator(accentImageView, ViewUtils.dpToPx(88), ViewUtils.dpToPx(88));
        animator.addListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // The previous pulse is cancelled before the new one is built: its end listener
                // hides the shared pulse view, which the new pulse then shows again.
                Animator previousPulseAnimator = pulseAnimators.remove(accentImageView);
                if (previousPulseAnimator != null) {
                    previousPulseAnimator.cancel();
                }
                // Built after the expansion ends, so it reads the accent's final size from its
                // layout params.
                Animator pulseAnimator = createTapTargetPulseAnimator(accentImageView, pulseImageView);
                pulseAnimator.addListener(new AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Animator.cancel also ends the animator, so cancelling the pulse runs
                        // this and hides the pulse view.
                        pulseImageView.setVisibility(View.INVISIBLE);
                    }
                });
                // Stored by accent view so fadeOutTapTargetAccent and onDestroyView can find and
                // cancel it.
                pulseAnimators.put(accentImageView, pulseAnimator);
                pulseAnimator.start();
            }
        });
        animator.start();
    }

    /**
     * The pulse is cancelled before collapsing, so it no longer writes the accent's size while the
     * accent shrinks.
     */
    private void fadeOutTapTargetAccent(ImageView accentImageView) {
        Animator pulseAnimator = pulseAnimators.remove(accentImageView);
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
        Animator animator = createViewCollapsingAnimator(accentImageView);
        animator.addListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // GONE frees the accent's layout space, unlike the background, which stays
                // INVISIBLE.
                accentImageView.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    private void fadeInTapTargetHint(View hintView) {
        // Alpha is set to 0 before the view becomes visible, so it never shows at full opacity
        // before the fade starts.
        hintView.setAlpha(0f);
        hintView.setVisibility(View.VISIBLE);

        // Linear 150 ms fade from transparent to opaque, the same timing as the size animations.
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0f, 1f);
        alphaAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.setDuration(150);
        alphaAnimator.addUpdateListener(animation -> {
            float alpha = (float)animation.getAnimatedValue();
            hintView.setAlpha(alpha);
        });

        alphaAnimator.start();
    }

    /**
     * Fades from fully opaque, not from the current alpha, and removes the hint with GONE at the
     * end.
     */
    private void fadeOutTapTargetHint(View hintView) {
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(1f, 0f);
        alphaAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.setDuration(150);
        alphaAnimator.addUpdateListener(animation -> {
            float alpha = (float)animation.getAnimatedValue();
            hintView.setAlpha(alpha);
        });
        alphaAnimator.addListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                hintView.setVisibility(View.GONE);
            }
        });

        alphaAnimator.start();
    }

    /**
     * Takes the target size from the view's current layout params and grows the view from 0 to
     * that size while fading it in over 150 ms; the caller has to start the returned set.
     */
    private Animator createViewExpandingAnimator(View view) {
        view.setVisibility(View.INVISIBLE);

        // The cast requires the view to sit directly inside a ConstraintLayout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)view.getLayoutParams();
        int width = layoutParams.width;
        int height =  layoutParams.height;

        // Width, height and alpha each get their own linear animator, and every step writes the
        // same layout params object back to the view.
        ValueAnimator widthAnimator = ValueAnimator.ofInt(0, width);
        widthAnimator.setInterpolator(new LinearInterpolator());
        widthAnimator.setDuration(150);
        widthAnimator.addUpdateListener(animation -> {
            layoutParams.width = (int)animation.getAnimatedValue();
            view.setLayoutParams(layoutParams);
        });

        ValueAnimator heightAnimator = ValueAnimator.ofInt(0, height);
        heightAnimator.setInterpolator(new LinearInterpolator());
        heightAnimator.setDuration(150);
        heightAnimator.addUpdateListener(animation -> {
            layoutParams.height = (int)animation.getAnimatedValue();
            view.setLayoutParams(layoutParams);
        });

        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0f, 1f);
        alphaAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.setDuration(150);
        alphaAnimator.addUpdateListener(animation -> {
            float alpha = (float)animation.getAnimatedValue();
            view.setAlpha(alpha);
        });

        // The view is made visible while still at its old size and alpha; the first animation
        // frame sets them to zero.
        view.setVisibility(View.VISIBLE);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(widthAnimator, heightAnimator, alphaAnimator);
        return animatorSet;
    }

    /**
     * Same growth as the one-argument version, but to a size given by the caller, so it also works
     * on views whose layout params were already shrunk to zero.
     */
    private Animator createViewExpandingAnimator(View view, int expandWidth, int expandHeight) {
        view.setVisibility(View.INVISIBLE);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)view.getLayoutParams();
        ValueAnimator widthAnimator = ValueAnimator.ofInt(0, expandWidth);
        widthAnimator.setInterpolator(new LinearInterpolator());
        widthAnimator.setDuration(150);
        widthAnimator.addUpdateListener(animation -> {
            layoutParams.width = (int)animation.getAnimatedValue();
            view.setLayoutParams(layoutParams);
        });

        ValueAnimator heightAnimator = ValueAnimator.ofInt(0, expandHeight);
        heightAnimator.setInterpolator(new LinearInterpolator());
        heightAnimator.setDuration(150);
        heightAnimator.addUpdateListener(animation -> {
            layoutParams.height = (int)animation.getAnimatedValue();
            view.setLayoutParams(layoutParams);
        });

        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0f, 1f);
        alphaAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.setDuration(150);
        alphaAnimator.addUpdateListener(animation -> {
            float alpha = (float)animation.getAnimatedValue();
            view.setAlpha(alpha);
        });

        view.setVisibility(View.VISIBLE);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(widthAnimator, heightAnimator, alphaAnimator);
        return animatorSet;
    }

    /**
     * Starts from the current width, height and alpha, so a view collapsed in the middle of an
     * expansion shrinks from where it is; the caller chooses the final visibility.
     */
    private Animator createViewCollapsingAnimator(View view) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)view.getLayoutParams();
        // All three animators share one layout params object, which ends with width and height 0.
        ValueAnimator widthAnimator = ValueAnimator.ofInt(layoutParams.width, 0);
        widthAnimator.setInterpolator(new LinearInterpolator());
        widthAnimator.setDuration(150);
        widthAnimator.addUpdateListener(animation -> {
            layoutParams.width = (int)animation.getAnimatedValue();
            view.setLayoutParams(layoutParams);
        });

        ValueAnimator heightAnimator = ValueAnimator.ofInt(layoutParams.height, 0);
        heightAnimator.setInterpolator(new LinearInterpolator());
        heightAnimator.setDuration(150);
        heightAnimator.addUpdateListener(animation -> {
            layoutParams.height = (int)animation.getAnimatedValue();
            view.setLayoutParams(layoutParams);
        });

        // Alpha also starts from its current value, so a half-faded view does not jump back to
        // opaque.
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(view.getAlpha(), 0f);
        alphaAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.setDuration(150);
        alphaAnimator.addUpdateListener(animation -> {
            float alpha = (float)animation.getAnimatedValue();
            view.setAlpha(alpha);
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(widthAnimator, heightAnimator, alphaAnimator);
        return animatorSet;
    }

    /**
     * Combines two endless 1600 ms cycles played together: the pulse view grows from zero to its
     * laid-out size while its alpha goes 0 to 0.3 and back to 0, and the accent swells by 10% and
     * returns.
     */
    private Animator createTapTargetPulseAnimator(ImageView accentImageView, ImageView pulseImageView) {
        pulseImageView.setVisibility(View.INVISIBLE);

        AnimatorSet pulseAnimatorSet;
        ConstraintLayout.LayoutParams pulseImageLayoutParams = (ConstraintLayout.LayoutParams)pulseImageView.getLayoutParams();
        int pulseWidth = pulseImageLayoutParams.width;
        int pulseHeight =  pulseImageLayoutParams.height;

        // The pulse size is read from its layout params at build time and each cycle restarts from
        // zero size.
        ValueAnimator widthPulseAnimator = ValueAnimator.ofInt(0, pulseWidth);
        widthPulseAnimator.setInterpolator(new LinearInterpolator());
        widthPulseAnimator.setDuration(1600);
        widthPulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        widthPulseAnimator.addUpdateListener(animation -> {
            pulseImageLayoutParams.width = (int)animation.getAnimatedValue();
            pulseImageView.setLayoutParams(pulseImageLayoutParams);
        });

        ValueAnimator heightPulseAnimator = ValueAnimator.ofInt(0, pulseHeight);
        heightPulseAnimator.setInterpolator(new LinearInterpolator());
        heightPulseAnimator.setDuration(1600);
        heightPulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        heightPulseAnimator.addUpdateListener(animation -> {
            pulseImageLayoutParams.height = (int)animation.getAnimatedValue();
            pulseImageView.setLayoutParams(pulseImageLayoutParams);
        });

        // Three values make the alpha rise to 0.3 at mid-cycle and fall back to 0, so the pulse is
        // invisible at the start and end of each cycle.
        ValueAnimator alphaPulseAnimator = ValueAnimator.ofFloat(0f, 0.3f, 0f);
        alphaPulseAnimator.setInterpolator(new LinearInterpolator());
        alphaPulseAnimator.setDuration(1600);
        alphaPulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        alphaPulseAnimator.addUpdateListener(animation -> {
            float alpha = (float)animation.getAnimatedValue();
            pulseImageView.setAlpha(alpha);
        });

        pulseImageView.setVisibility(View.VISIBLE);

        pulseAnimatorSet = new AnimatorSet();
        pulseAnimatorSet.playTogether(widthPulseAnimator, heightPulseAnimator, alphaPulseAnimator);


        AnimatorSet accentAnimatorSet;
        ConstraintLayout.LayoutParams accentImageLayoutParams = (ConstraintLayout.LayoutParams)accentImageView.getLayoutParams();
        int accentWidth = accentImageLayoutParams.width;
        // The peak is 110% of the current size, truncated. For example, an accent 264 px wide
        // gives 290.4, stored as 290.
        int expandedAccentWidth = Double.valueOf(accentWidth * 1.1).intValue();
        int accentHeight =  accentImageLayoutParams.height;
        int expandedAccentHeight = Double.valueOf(accentHeight * 1.1).intValue();

        // Three values make each cycle go out to the peak and back, so the repeat starts at the
        // normal size with no jump.
        ValueAnimator widthAccentAnimator = ValueAnimator.ofInt(accentWidth, expandedAccentWidth, accentWidth);
        widthAccentAnimator.setInterpolator(new LinearInterpolator());
        widthAccentAnimator.setDuration(1600);
        widthAccentAnimator.setRepeatCount(ValueAnimator.INFINITE);
        widthAccentAnimator.addUpdateListener(animation -> {
            accentImageLayoutParams.width = (int)animation.getAnimatedValue();
            accentImageView.setLayoutParams(accentImageLayoutParams);
        });

        ValueAnimator heightAccentAnimator = ValueAnimator.ofInt(accentHeight, expandedAccentHeight, accentHeight);
        heightAccentAnimator.setInterpolator(new LinearInterpolator());
        heightAccentAnimator.setDuration(1600);
        heightAccentAnimator.setRepeatCount(ValueAnimator.INFINITE);
        heightAccentAnimator.addUpdateListener(animation -> {
            accentImageLayoutParams.height = (int)animation.getAnimatedValue();
            accentImageView.setLayoutParams(accentImageLayoutParams);
        });

        accentImageView.setVisibility(View.VISIBLE);

        accentAnimatorSet = new AnimatorSet();
        accentAnimatorSet.playTogether(widthAccentAnimator, heightAccentAnimator);

        // A single set holds both parts so the caller can start, track and cancel them as one
        // animator.
        AnimatorSet tapTargetAccentAnimatorSet = new AnimatorSet();
        tapTargetAccentAnimatorSet.playTogether(pulseAnimatorSet, accentAnimatorSet);
        return tapTargetAccentAnimatorSet;
    }

    /**
     * Every category button is reset to its normal drawable before it is shown, so no pressed
     * drawable is left over from a previous drag.
     */
    private void showCategoryFabs() {
        for (CategoryFab categoryFab : categoryFabs) {
            categoryFab.floatingActionButton.setImageResource(categoryFab.normalStateRes);
            categoryFab.floatingActionButton.setVisibility(View.VISIBLE);
        }
    }

    private void hideCategoryFabs() {
        for (CategoryFab categoryFab : categoryFabs) {
            categoryFab.floatingActionButton.setVisibility(View.GONE);
        }
    }

    /**
     * Hands the same event to each category button; each one tests the raw coordinates against its
     * own screen bounds.
     */
    private void dispatchTouchEventToCategoryFabs(MotionEvent event) {
        for (CategoryFab categoryFab : categoryFabs) {
            categoryFab.floatingActionButton.dispatchTouchEvent(event);
        }
    }

    /**
     * Shows the active category's title and fades in the dimming view over 250 ms, then posts a
     * toggle that turns page scrolling off while the selection runs.
     */
    private void showCategorySelectionFadeView() {
        categoryTitleTextView.setText(activeCategoryFab.title);

        // Alpha is set to 0 before the view becomes visible, so the fade starts from fully
        // transparent.
        categorySelectionFadeView.setAlpha(0f);
        categorySelectionFadeView.setVisibility(View.VISIBLE);
        categorySelectionFadeView.animate().setDuration(250).alpha(1f).setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        categorySelectionFadeView.setVisibility(View.VISIBLE);
                    }
                });

        // Subscribers receive scrollEnabled = false and should keep the page still while the
        // finger drags over the category buttons.
        EventBus.getDefault().post(new TogglePageScrolling(false));
    }

    /**
     * Fades the dimming view out and makes it GONE at the end, then posts a toggle that turns page
     * scrolling back on.
     */
    private void hideCategorySelectionFadeView() {
        categorySelectionFadeView.animate().setDuration(250).alpha(0f).setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        categorySelectionFadeView.setVisibility(View.GONE);
                    }
                });

        EventBus.getDefault().post(new TogglePageScrolling(true));
    }

    /**
     * Shown by displayCategories when it receives no categories.
     */
    private void showEmptyState() {
        emptyStateImageView.setVisibility(View.VISIBLE);
        emptyStateHintTitleTextView.setVisibility(View.VISIBLE);
        emptyStateHintTextView.setVisibility(View.VISIBLE);
    }

    private void hideEmptyState() {
        emptyStateImageView.setVisibility(View.GONE);
        emptyStateHintTitleTextView.setVisibility(View.GONE);
        emptyStateHintTextView.setVisibility(View.GONE);
    }

    /**
     * Posted by displaySubscribedBrands on the default EventBus with the size of the list it
     * received.
     */
    public static final class SubscribedBrandsLoadedEvent {
        private final int count;

        SubscribedBrandsLoadedEvent(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }
    }

    /**
     * Posted with false when category selection starts and with true when it ends; the private
     * constructor means only this fragment creates these events.
     */
    public static final class TogglePageScrolling {
        public final boolean scrollEnabled;

        private TogglePageScrolling(boolean scrollEnabled) {
            this.scrollEnabled = scrollEnabled;
        }
    }

    /**
     * Groups a button with its normal and pressed drawables and the title shown while it is
     * hovered; the filter button itself is also wrapped this way, with an empty title.
     */
    private static class CategoryFab {
        private final int normalStateRes;
        private final int hoveredStateRes;
        private final FloatingActionButton floatingActionButton;
        private final String title;

        private CategoryFab(int normalStateRes, int hoveredStateRes, FloatingActionButton floatingActionButton, String title) {
            this.normalStateRes = normalStateRes;
            this.hoveredStateRes = hoveredStateRes;
            this.floatingActionButton = floatingActionButton;
            this.title = title;
        }
    }

    /**
     * Leaves start, cancel and repeat empty so users only write the end handler; because a
     * cancelled Animator also reports its end, that handler runs after cancel too.
     */
    private static abstract class AnimationEndListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {}

        @Override
        public abstract void onAnimationEnd(Animator animation);

        @Override
        public void onAnimationCancel(Animator animation) {}

        @Override
        public void onAnimationRepeat(Animator animation) {}
    }
}
