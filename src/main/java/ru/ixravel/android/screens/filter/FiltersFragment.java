/*
 * Shows the product filter screen and keeps it in step with the global Store: each state emission
 * builds or updates the filter list, the saved-filters panel, the result-count button and the
 * blocking loading overlay. Price edits from the cost filter rows are pushed into two
 * PublishSubjects, which are debounced and turned into ApplyFilters dispatches plus a
 * slider-or-keyboard action. The state subscription and both price subscriptions are opened in
 * onStart and disposed in onStop, so the screen only reacts while started. Both the toolbar up
 * arrow and the apply button simply go back through the router.
 */
package ru.ixravel.android.screens.filter;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import ru.ixravel.android.MainActivity;
import ru.ixravel.android.R;
import ru.ixravel.android.models.Facet;
import ru.ixravel.android.network.responses.ProductsResponse;
import ru.ixravel.android.redux.State;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.redux.action.ApplyFilters;
import ru.ixravel.android.redux.action.ApplySavedFilters;
import ru.ixravel.android.redux.action.DiscardFilters;
import ru.ixravel.android.redux.action.FilteredPriceWithKeyboard;
import ru.ixravel.android.redux.action.FilteredPriceWithSlider;
import ru.ixravel.android.screens.filter.cost.CostFilterViewHolder;
import ru.ixravel.android.screens.filter.saved.SavedFiltersAdapter;

public final class FiltersFragment extends Fragment {
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.saved_filters_recycler_view) RecyclerView savedFiltersRecyclerView;
    @BindView(R.id.filters_recycler_view) RecyclerView filtersRecyclerView;
    @BindView(R.id.cl_previous_filter) ConstraintLayout clPreviousFilter;
    @BindView(R.id.apply_filters_button) Button applyFiltersButton;
    @BindView(R.id.blocking_loading_frame_layout) FrameLayout blockingLoadingFrameLayout;
    @BindView(R.id.loading_progress_bar) ProgressBar loadingProgressBar;
    @BindView(R.id.click_interceptor_view) View clickInterceptorView;
    @BindColor(R.color.ixravel_primary) int pinkPrimaryColor;


    /**
     * The subjects live as long as the fragment; only their subscriptions are recreated. Each pair
     * holds the new cost and whether it came from the slider (true) or the keyboard (false).
     * Values sent while stopped have no subscriber and are dropped.
     */
    private PublishSubject<Pair<Integer, Boolean>> minCostSubject = PublishSubject.create();
    private PublishSubject<Pair<Integer, Boolean>> maxCostSubject = PublishSubject.create();
    private @Nullable Disposable stateSubscription;
    private @Nullable Disposable minCostSubscription;
    private @Nullable Disposable maxCostSubscription;
    private @Nullable SavedFiltersAdapter savedFiltersAdapter;
    /**
     * Becomes true once the saved-filters panel is first built, so later renders do not rebuild
     * it.
     */
    private boolean savedFiltersDisplayed;
    /**
     * The last rendered state, used to tell whether the blocking-loading flag changed; null until
     * the first render.
     */
    private @Nullable State state;

    @Override
    public View onCreateView(
            @NonNull final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_filters, container, false);
        ButterKnife.bind(this, view);

        setupToolbar();
        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(
            @NonNull final Menu menu,
            @NonNull final MenuInflater inflater) {
        // Items already in the menu are removed before inflating, so only the filter menu's items
        // are shown.
        menu.clear();
        inflater.inflate(R.menu.menu_filters, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        if (item.getItemId() == R.id.clear_all) {
            // This only dispatches; the list and counts change when the resulting state reaches
            // renderState.
            Store.INSTANCE.dispatch(new DiscardFilters());
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();

        stateSubscription =
                Store.INSTANCE.getStateObservable().observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::renderState);

        // debounce emits a value only after 700 ms pass with no newer one, delivered on the main
        // thread: a slider drag sending 5000, 5200 and 5400 within that window produces a single
        // update for 5400.
        minCostSubscription = minCostSubject.debounce(700, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(pair -> {
            // Nothing happens until the store holds a products response.
            ProductsResponse productsResponse = Store.INSTANCE.getState().getProductsResponse();
            if (productsResponse != null) {
                // Every facet of type "range" gets the new minimum, and each one dispatches its
                // own ApplyFilters built from the current filter parameters, followed by the
                // slider or keyboard action chosen by pair.second.
                for (Facet facet : productsResponse.getFacets()) {
                    if (facet.getType().equals("range")) {
                        facet.setMinPrice(pair.first);
                        Store.INSTANCE.dispatch(
                                new ApplyFilters(facet.apply(Store.INSTANCE.getState().getFilterParameters())));
                        if (pair.second) {
                            Store.INSTANCE.dispatch(new FilteredPriceWithSlider());
                        } else {
                            Store.INSTANCE.dispatch(new FilteredPriceWithKeyboard());
                        }
                    }
                }
            }
        });

        // Same pipeline as the minimum price, but it sets the maximum price on each range facet.
        maxCostSubscription = maxCostSubject.debounce(700, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(pair -> {
            ProductsResponse productsResponse = Store.INSTANCE.getState().getProductsResponse();
            if (productsResponse != null) {
                for (Facet facet : productsResponse.getFacets()) {
                    if (facet.getType().equals("range")) {
                        facet.setMaxPrice(pair.first);
                        Store.INSTANCE.dispatch(
                                new ApplyFilters(facet.apply(Store.INSTANCE.getState().getFilterParameters())));
                        if (pair.second) {
                            Store.INSTANCE.dispatch(new FilteredPriceWithSlider());
                        } else {
                            Store.INSTANCE.dispatch(new FilteredPriceWithKeyboard());
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();

        // Pairs with onStart, so each restart opens a fresh set of subscriptions.
        stateSubscription.dispose();
        minCostSubscription.dispose();
        maxCostSubscription.dispose();

        hideKeyboard();
    }

    @OnClick(R.id.apply_filters_button)
    void onClickApplyFiltersButton() {
        // Dispatches nothing itself; filter changes have already been sent to the store as they
        // were made.
        MainActivity.getRouter().back();
    }

    @OnClick(R.id.btn_use_filter)
    void onClickApplySavedFiltersButton() {
        // Does nothing until displaySavedFilters has built the adapter; after that it hides the
        // panel and applies the parameters the adapter builds from its filters.
        if (savedFiltersAdapter != null) {
            clPreviousFilter.setVisibility(View.GONE);
            if (savedFiltersAdapter != null) {
                Store.INSTANCE.dispatch(
                        new ApplySavedFilters(savedFiltersAdapter.createFilterParameters()));
            }
        }
    }

    private void setupToolbar() {
        if (getActivity() instanceof AppCompatActivity) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }

        toolbar.setNavigationOnClickListener(view -> MainActivity.getRouter().back());
    }

    private void renderState(@NonNull State state) {
        final ProductsResponse.SavedFilter savedFilter = state.getSavedFilter();
        // The saved filter is passed on for every state that has one; displaySavedFilters decides
        // whether to build, keep or hide the panel.
        if (savedFilter != null) {
            displaySavedFilters(savedFilter);
        }

        final ProductsResponse productsResponse = state.getProductsResponse();
        if (productsResponse != null) {
            // The adapter is built once, on the first state with a products response; later states
            // only pass new facets to update, which keeps the existing cost listener and its
            // subjects.
            if (filtersRecyclerView.getAdapter() == null) {
                FiltersRecyclerAdapter filtersRecyclerAdapter =
                        new FiltersRecyclerAdapter(productsResponse.getFacets(), new CostFilterViewHolder.OnCostChangedListener() {
                            @Override
                            public void onMinCostChanged(int cost, boolean fromSlider) {
                                minCostSubject.onNext(new Pair<>(cost, fromSlider));
                            }

                            @Override
                            public void onMaxCostChanged(int cost, boolean fromSlider) {
                                maxCostSubject.onNext(new Pair<>(cost, fromSlider));
                            }
                        });
                filtersRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                filtersRecyclerView.setAdapter(filtersRecyclerAdapter);
            } else {
                ((FiltersRecyclerAdapter) filtersRecyclerView.getAdapter()).update(productsResponse.getFacets());
            }

            displayNumberOfProductsAfterFiltering(productsResponse.getTotalHits());
        }

        // The overlay is toggled only on the first render or when the flag differs from the
        // previous state, which is why this.state is assigned last.
        if (this.state == null || this.state.getBlockingLoading() != state.getBlockingLoading()) {
            if (state.getBlockingLoading()) {
                blockingLoadingFrameLayout.setVisibility(View.VISIBLE);
            } else {
                blockingLoadingFrameLayout.setVisibility(View.GONE);
            }
        }

        this.state = state;
    }

    private void displayNumberOfProductsAfterFiltering(int totalHits) {
        // Russian plural form of "product" for the given count
        String word;
        // The last digit picks the form, with 11 to 14 as exceptions: 1, 21 and 101 take the
        // singular, 2 to 4 and 22 take the second form, and 5, 11, 112 and 20 fall to the default
        // form.
        switch (totalHits % 10) {
            case 1:
                word = (totalHits % 100 == 11 ? "товаров" : "товар");
                break;
            case 2:
                word = (totalHits % 100 == 12 ? "товаров" : "товара");
                break;
            case 3:
                word = (totalHits % 100 == 13 ? "товаров" : "товара");
                break;
            case 4:
                word = (totalHits % 100 == 14 ? "товаров" : "товара");
                break;
            default:
                word = "товаров";
        }

        // Locale.ROOT keeps the count in plain ASCII digits whatever the device locale; for
        // example, 23 hits gives the label, then 23, then the second form.
        applyFiltersButton.setText(String.format(Locale.ROOT, "%s %d %s", "Показать", totalHits, word));
    }

    private void displaySavedFilters(@NonNull final ProductsResponse.SavedFilter savedFilter) {
        // Each non-null criteria list is stored under a fixed key and null lists are skipped, so a
        // saved filter whose lists are all null leaves the map empty.
        Map<String, List<String>> filters = new HashMap<>();
        if (savedFilter.getBrandCriteria() != null) {
            filters.put("brands", savedFilter.getBrandCriteria());
        }
        if (savedFilter.getColorCriteria() != null) {
            filters.put("color", savedFilter.getColorCriteria());
        }
        if (savedFilter.getCountryCriteria() != null) {
            filters.put("country", savedFilter.getCountryCriteria());
        }
        if (savedFilter.getMaterialCriteria() != null) {
            filters.put("material", savedFilter.getMaterialCriteria());
        }
        if (savedFilter.getPriceCriteria() != null) {
            filters.put("price", savedFilter.getPriceCriteria());
        }
        if (savedFilter.getSizeCriteria() != null) {
            filters.put("size", savedFilter.getSizeCriteria());
        }
        if (savedFilter.getSpecialCriteria() != null) {
            filters.put("special", savedFilter.getSpecialCriteria());
        }
        if (savedFilter.getStyleCriteria() != null) {
            filters.put("tag", savedFilter.getStyleCriteria());
        }
        if (savedFilter.getHeelHeightCriteria() != null) {
            filters.put("heel", savedFilter.getHeelHeightCriteria());
        }

        // The panel is built only for the first non-empty saved filter; later non-empty ones
        // change nothing, while an empty one always hides the panel.
        if ((filters.size() > 0) && !savedFiltersDisplayed) {
            savedFiltersDisplayed = true;
            // The callback hides the panel once the adapter reports that no filters are left.
            savedFiltersAdapter = new SavedFiltersAdapter(filters, () -> {
                if (savedFiltersAdapter != null) {
                    if (savedFiltersAdapter.getFilters().size() == 0) {
                        clPreviousFilter.setVisibility(View.GONE);
                    }
                }
            });
            savedFiltersRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            savedFiltersRecyclerView.setAdapter(savedFiltersAdapter);
            clPreviousFilter.setVisibility(View.VISIBLE);
        } else if (filters.size() == 0) {
            clPreviousFilter.setVisibility(View.GONE);
        }
    }

    private void hideKeyboard() {
        View view = getView();
        Context context = getContext();
        // The window token comes from the fragment's view, so nothing is done when the view or
        // context is gone.
        if (view != null && context != null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
}
