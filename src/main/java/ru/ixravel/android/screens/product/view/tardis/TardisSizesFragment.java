/*
 * Shows a product's sizes as a swipeable pager with a page counter, loading bar, no-sizes warning
 * and add-to-cart button, all driven by states from the injected controller. The controller is
 * injected in onCreate, views are bound in onCreateView, and onStart subscribes to the size state
 * until onStop disposes it. Button clicks go back to the controller. One-shot events in a state
 * become snackbars and are then marked as happened.
 */
package ru.ixravel.android.screens.product.view.tardis;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

import ru.ixravel.android.AndroidApplication;
import ru.ixravel.android.MainActivity;
import ru.ixravel.android.R;
import ru.ixravel.android.screens.product.view.ProductImagesCounterView;
import ru.ixravel.android.utils.ViewUtils;

public final class TardisSizesFragment extends Fragment implements OnApplyWindowInsetsListener {

    @BindColor(R.color.ixravel_primary) int redPrimaryColor;
    @BindColor(R.color.snackbar_action) int snackbarActionColor;

    @BindView(R.id.toolbar) Toolbar toolbar;

    @BindView(R.id.sizes_view_pager) ViewPager sizesViewPager;
    @BindView(R.id.sizes_counter_view) ProductImagesCounterView sizesCounterView;
    @BindView(R.id.no_sizes_warning_text_view) TextView noSizesWarningTextView;
    @BindView(R.id.loading_progress_bar) ProgressBar loadingProgressBar;
    @BindView(R.id.add_to_cart_button) Button addToCartButton;

    @Inject TardisViewController tardisViewController;

    /**
     * Created in each onStart and disposed in each onStop, so onStop relies on onStart having run
     * first.
     */
    private Disposable sizesStateSubscription;

    private Unbinder unbinder;

    /**
     * Kept so that the next render can remove the previous listener before adding a new one.
     * Without it, every render would stack another listener on the pager.
     */
    private ViewPager.OnPageChangeListener sizesPageChangeListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AndroidApplication.applicationComponent().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tardis_sizes, container, false);

        // Lets onDestroyView null the view fields; unbinding twice would throw.
        unbinder = ButterKnife.bind(this, view);

        ViewCompat.setOnApplyWindowInsetsListener(view, this);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        setupToolbar();

        // observeOn moves rendering to the main thread, because render touches views.
        sizesStateSubscription = tardisViewController.getSizesState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::render);

        // getView() can be null here, hence the check; the 24 dp top padding is the same one
        // onApplyWindowInsets applies.
        if (getView() != null)
            getView().setPadding(0, ViewUtils.dpToPx(24), 0, 0);
    }

    @Override
    public void onStop() {
        super.onStop();

        sizesStateSubscription.dispose();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
    }

    @NonNull
    @Override
    public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
        // Ignores the inset values and always sets a fixed 24 dp top padding, then returns the
        // insets unchanged.
        v.setPadding(0, ViewUtils.dpToPx(24), 0, 0);

        return insets;
    }

    @OnClick(R.id.add_to_cart_button)
    void onClickAddToCartButton() {
        // The pager index doubles as the index into the state's size list, because the adapter
        // builds one page per list entry in list order.
        tardisViewController.productAddedToCart(sizesViewPager.getCurrentItem());
    }

    @OnClick(R.id.change_measures_button)
    void onClickChangeMeasuresButton() {
        tardisViewController.goingToChangeMeasures();
    }

    private void setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow);

        toolbar.setNavigationOnClickListener(v -> {
            MainActivity.getRouter().back();
        });

        ViewCompat.setElevation(toolbar, ViewUtils.dpToPx(4));
    }

    /**
     * A new adapter is built on the first call. When the state carries a different list instance
     * (a reference check, not contents), the new list is swapped in. In both cases the pager moves
     * to the recommended size. If several sizes are recommended, the last one wins; if none is,
     * the pager stays where it is.
     */
    private void setupSizesViewPager(@NonNull TardisSizesState state) {
        TardisSizesPagerAdapter sizesPagerAdapter = (TardisSizesPagerAdapter) sizesViewPager.getAdapter();

        if (sizesPagerAdapter == null) {
            sizesPagerAdapter = new TardisSizesPagerAdapter(getChildFragmentManager(), state.getTardisSizes());
            sizesViewPager.setAdapter(sizesPagerAdapter);

            for (int i = 0; i < state.getTardisSizes().size(); i++) {
                if (state.getTardisSizes().get(i).isRecommended()) {
                    sizesViewPager.setCurrentItem(i);
                }
            }
        } else if (sizesPagerAdapter.getTardisSizes() != state.getTardisSizes()) {
            sizesPagerAdapter.setTardisSizes(state.getTardisSizes());
            sizesPagerAdapter.notifyDataSetChanged();
            // Detaching and re-attaching the adapter makes the pager drop its pages and build them
            // again for the new list.
            sizesViewPager.setAdapter(null);
            sizesViewPager.setAdapter(sizesPagerAdapter);

            for (int i = 0; i < state.getTardisSizes().size(); i++) {
                if (state.getTardisSizes().get(i).isRecommended()) {
                    sizesViewPager.setCurrentItem(i);
                }
            }
        }
    }

    /**
     * Runs on every non-empty render. Removing the old listener first keeps one listener on the
     * pager, so the counter follows swipes without duplicate callbacks.
     */
    private void setupSizesCounterView(@NonNull PagerAdapter sizesPagerAdapter) {
        sizesCounterView.setCount(sizesPagerAdapter.getCount());
        sizesCounterView.setSelected(sizesViewPager.getCurrentItem());

        if (sizesPageChangeListener != null)
            sizesViewPager.removeOnPageChangeListener(sizesPageChangeListener);

        sizesPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                sizesCounterView.setSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        sizesViewPager.addOnPageChangeListener(sizesPageChangeListener);
    }

    private void render(TardisSizesState state) {
        // An empty list leaves the pager and counter untouched and only switches the warning on
        // and the button off.
        if (state.getTardisSizes().size() > 0) {
            setupSizesViewPager(state);
            if (sizesViewPager.getAdapter() != null)
                setupSizesCounterView(sizesViewPager.getAdapter());

            noSizesWarningTextView.setVisibility(View.GONE);
            addToCartButton.setVisibility(View.VISIBLE);
        } else {
            noSizesWarningTextView.setVisibility(View.VISIBLE);
            addToCartButton.setVisibility(View.GONE);
        }

        loadingProgressBar.setVisibility(state.isLoading() ? View.VISIBLE : View.GONE);

        // The event travels inside the state, so without the happened check a re-emitted state
        // carrying the same event would show its snackbar again.
        if (state.getEvent() != null && !state.getEvent().isHappened())
            handleEvent(state.getEvent());
    }

    private void handleEvent(TardisSizesState.Event event) {
        switch (event.getType()) {
            case PRODUCT_ADDED_TO_CART: {
                showProductAddedToCart();
                break;
            }
            case ERROR: {
                if (getView() != null)
                    Snackbar.make(getView(), event.getException().getMessage(), Snackbar.LENGTH_SHORT)
                            .setAnchorView(R.id.bottom_navigation_view)
                            .show();
                break;
            }
        }

        // Marked after the switch, so the event is consumed even when getView() was null and
        // nothing was shown.
        event.happens();
    }

    private void showProductAddedToCart() {
        if (getView() == null) return;

        Snackbar snackbar = Snackbar
                .make(getView(), "Товар добавлен в корзину", Snackbar.LENGTH_SHORT);

        snackbar.setActionTextColor(snackbarActionColor);

        // The action only notifies the controller; anchoring to the bottom navigation view keeps
        // the snackbar above it.
        snackbar.setAction("Перейти", v -> {
            tardisViewController.navigatedToCart();
        });

        snackbar.setAnchorView(R.id.bottom_navigation_view);

        snackbar.show();
    }
}
