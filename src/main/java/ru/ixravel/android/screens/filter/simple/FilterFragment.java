/*
 * Shows the variants of one facet in a checkable list and sends the chosen filter back to the
 * store. The facet is the first one in the store's products response whose UI title equals the
 * state's opened-filter string. renderState runs on the main thread for each state emitted between
 * onStart and onStop. Its first run builds the adapter and snapshots the checked flags, and later
 * runs only refresh the adapter. For the "brand" facet the list shows the store's searched brands
 * instead of the facet's own variants. When the title matches, a debounced search box dispatches
 * keyword and brand searches. Apply dispatches ApplyFilters and leaves, the back arrow restores
 * the snapshot before leaving, and clear unchecks everything and applies at once.
 */
package ru.ixravel.android.screens.filter.simple;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.ixravel.android.MainActivity;
import ru.ixravel.android.R;
import ru.ixravel.android.models.Facet;
import ru.ixravel.android.models.Variant;
import ru.ixravel.android.network.responses.ProductsResponse;
import ru.ixravel.android.redux.State;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.redux.action.ApplyFilters;
import ru.ixravel.android.redux.action.SearchBrands;
import ru.ixravel.android.redux.action.SearchByKeyword;
import ru.ixravel.android.screens.filter.FilterParameters;
import ru.ixravel.android.screens.products.model.ProductsScreen;
import ru.ixravel.android.utils.ViewUtils;

public final class FilterFragment extends Fragment {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.filter_items_recycler_view)
    RecyclerView filterItemsRecyclerView;

    @BindView(R.id.apply_filter_button)
    Button applyFilterButton;

    @BindView(R.id.progressBar)
    ProgressBar loadingProgressBar;

    /**
     * Active only from onStart to onStop, so no state is rendered while the fragment is stopped.
     */
    private Disposable stateSubscription;
    /**
     * Set only by showBrandsSearch; onStop disposes it, and onStart uses that disposed state to
     * rebuild the search box.
     */
    private Disposable brandsSearchSubscription;

    // Копия признаков checked вариантов при открытии экрана, для отката по стрелке назад в тулбаре.
    private List<Variant> initialVariants;
    /**
     * Stays null for facets that never show the search box.
     */
    private SearchView searchView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter, container, false);
        // Fields must be bound before setupToolbar, which uses toolbar.
        ButterKnife.bind(this, view);

        setupToolbar();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Views are touched in renderState, so delivery is moved to the main thread whatever
        // thread the store emits on.
        stateSubscription = Store.INSTANCE.getStateObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::renderState);
        // A disposed subscription means the search box was shown before the last onStop. An
        // existing adapter means renderState will not run its first-time branch again, so the
        // search listener is re-created here.
        if (brandsSearchSubscription != null && brandsSearchSubscription.isDisposed()
                && filterItemsRecyclerView.getAdapter() != null)
            showBrandsSearch();
    }

    @Override
    public void onStop() {
        super.onStop();
        stateSubscription.dispose();
        if (brandsSearchSubscription != null)
            brandsSearchSubscription.dispose();
        // Dispatches an empty brand search so the next opening does not start from the last query.
        Store.INSTANCE.dispatch(new SearchBrands(""));
    }

    @OnClick(R.id.apply_filter_button)
    void onClickApplyFilterButton() {
        ProductsScreen productsScreen = Store.INSTANCE.getState().getProductsScreen();
        // State is read fresh on click, not taken from the last rendered state.
        Facet openedFacet = getOpenedFacet(Store.INSTANCE.getState());
        if (productsScreen != null && openedFacet != null) {
            // The brand facet is applied together with the searched brand list, since that list is
            // what the user ticked.
            if (openedFacet.getName().equals("brand")) {
                Store.INSTANCE.dispatch(new ApplyFilters(openedFacet.apply(Store.INSTANCE.getState().getFilterParameters(),
                        productsScreen.getBrandsFromSearch())));
            } else {
                Store.INSTANCE.dispatch(new ApplyFilters(openedFacet.apply(Store.INSTANCE.getState().getFilterParameters())));
            }
        }
        // The search box may still hold the keyboard, so it is hidden before navigating back.
        ViewUtils.hideKeyboard(getView());
        MainActivity.getRouter().back();
    }

    private void setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow);
        toolbar.setNavigationOnClickListener(view -> {
            // Восстанавливаем начальные параметры фильтра если было изменено их состояние
            if (initialVariants != null) {
                // renderState only ever installs a FilterItemsRecyclerAdapter, so the cast holds
                // once the list is shown.
                FilterItemsRecyclerAdapter adapter = (FilterItemsRecyclerAdapter) filterItemsRecyclerView.getAdapter();
                Facet openedFacet = getOpenedFacet(Store.INSTANCE.getState());
                if (adapter != null && openedFacet != null) {
                    if (openedFacet.getName().equals("brand")) {
                        // The brand list is the searched list, whose order and objects need not
                        // match the facet's; a tap sets both by name, so both are restored by
                        // name.
                        List<Variant> brandsFromSearch = Store.INSTANCE.getState().getProductsScreen().getBrandsFromSearch();
                        // Matches by name in both lists, so it costs snapshot size times list
                        // size.
                        for (Variant initial : initialVariants) {
                            for (Variant v : openedFacet.getVariantList())
                                if (v.getName().equals(initial.getName()))
                                    v.setChecked(initial.isChecked());
                            for (Variant v : brandsFromSearch)
                                if (v.getName().equals(initial.getName()))
                                    v.setChecked(initial.isChecked());
                        }
                        adapter.update(brandsFromSearch);
                    } else {
                        // Restores by position and stops at the shorter list. With 5 variants now
                        // and 3 in the snapshot, only the first 3 are reset.
                        int count = Math.min(openedFacet.getVariantList().size(), initialVariants.size());
                        for (int i = 0; i < count; i++)
                            openedFacet.getVariantList().get(i).setChecked(initialVariants.get(i).isChecked());
                        adapter.update(openedFacet.getVariantList());
                    }
                }
            }
            ViewUtils.hideKeyboard(getView());
            MainActivity.getRouter().back();
        });
        toolbar.inflateMenu(R.menu.menu_filter);
        // Only the clear item is consumed here; other items return false and get their default
        // handling.
        toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.clear) {
                FilterParameters filterParameters = Store.INSTANCE.getState().getFilterParameters();
                Facet openedFacet = getOpenedFacet(Store.INSTANCE.getState());
                if (filterParameters != null && openedFacet != null) {
                    // Variants are unchecked in place and the list is redrawn before ApplyFilters
                    // is dispatched with the emptied facet.
                    openedFacet.discardAllVariants();
                    filterItemsRecyclerView.getAdapter().notifyDataSetChanged();
                    Store.INSTANCE.dispatch(new ApplyFilters(openedFacet.apply(filterParameters)));
                }
                return true;
            }
            return false;
        });
    }

    /**
     * Picks the facet, then branches on brand versus ordinary facet and on first render versus
     * refresh. The progress bar is updated on every call.
     */
    private void renderState(State state) {
        Facet openedFacet = getOpenedFacet(state);
        if (openedFacet != null) {
            if (openedFacet.getName().equals("brand")) {
                // Страница открывает варианты брендов
                if (filterItemsRecyclerView.getAdapter() == null) {
                    // Первый старт экрана, еще нет инициализации
                    initialVariants = Observable.fromIterable(state.getProductsScreen().getBrandsFromSearch())
                            .map(variant -> new Variant(variant.getName(), variant.getCount(), variant.isChecked()))
                            .toList()
                            .blockingGet();
                    toolbar.setTitle(openedFacet.getUiTitle());
                    // The search box is shown only when the UI title equals this literal, whatever
                    // the facet name is.
                    if (openedFacet.getUiTitle().equals("Бренды")) {
                        showBrandsSearch();
                    }
                    FilterItemsRecyclerAdapter adapter = new FilterItemsRecyclerAdapter(state.getProductsScreen().getBrandsFromSearch());
                    filterItemsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    filterItemsRecyclerView.setAdapter(adapter);
                } else {
                    // Экран уже был проинициализирован, применяем только изменения
                    FilterItemsRecyclerAdapter adapter = (FilterItemsRecyclerAdapter) filterItemsRecyclerView.getAdapter();
                    adapter.update(state.getProductsScreen().getBrandsFromSearch());
                }
            } else {
                // Страница открывает варианты обычного фильтра
                if (filterItemsRecyclerView.getAdapter() == null) {
                    initialVariants = Observable.fromIterable(openedFacet.getVariantList())
                            .map(variant -> new Variant(variant.getName(), variant.getCount(), variant.isChecked()))
                            .toList()
                            .blockingGet();
                    toolbar.setTitle(openedFacet.getUiTitle());
                    if (openedFacet.getUiTitle().equals("Бренды")) {
                        showBrandsSearch();
                    }
                    FilterItemsRecyclerAdapter adapter = new FilterItemsRecyclerAdapter(openedFacet.getVariantList());
                    filterItemsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    filterItemsRecyclerView.setAdapter(adapter);
                } else {
                    FilterItemsRecyclerAdapter adapter = (FilterItemsRecyclerAdapter) filterItemsRecyclerView.getAdapter();
                    adapter.update(openedFacet.getVariantList());
                }
            }
        } else {
            // With no response, an empty opened filter or no matching title, nothing can be shown,
            // so the screen is left.
            MainActivity.getRouter().back();
        }

        // Runs even after a back navigation above, so the bar reflects the latest state.
        loadingProgressBar.setVisibility(state.getBlockingLoading() ? View.VISIBLE : View.GONE);
    }

    private void showBrandsSearch() {
        // Moves clear into the overflow menu, leaving the toolbar to the search item.
        toolbar.getMenu().findItem(R.id.clear).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        MenuItem itemSearch = toolbar.getMenu().findItem(R.id.search);
        itemSearch.setVisible(true);
        searchView = (SearchView) itemSearch.getActionView();
        searchView.setIconified(false); // разворачиваем SearchView по умолчанию
        searchView.setQueryHint("Поиск по брендам");
        searchView.clearFocus(); // сбрасываем фокус с SearchView
        // Observable.create installs the listener only when subscribed. Each text change is
        // emitted, and debounce passes a value only after 400 ms with no newer one. Typing "a"
        // then "ab" within 400 ms dispatches only "ab", keyword search first and brand search
        // second.
        brandsSearchSubscription = Observable.create(emitter ->
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String s) {
                        // Returning false leaves submit to SearchView's default handling; searches
                        // come only from text changes.
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String s) {
                        emitter.onNext(s);
                        return true;
                    }
                }))
                .debounce(400, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(queryText -> {
                    Store.INSTANCE.dispatch(new SearchByKeyword((String) queryText));
                    Store.INSTANCE.dispatch(new SearchBrands((String) queryText));
                });

        // Closing dispatches an empty brand search, and returning false lets SearchView collapse
        // as usual.
        searchView.setOnCloseListener(() -> {
            Store.INSTANCE.dispatch(new SearchBrands(""));
            return false;
        });
    }

    /**
     * Returns the first facet whose UI title equals the opened filter, or null when there is none.
     */
    private Facet getOpenedFacet(State state) {
        ProductsResponse productsResponse = state.getProductsResponse();
        String openedFilter = state.getOpenedFilter();
        if (productsResponse != null && openedFilter != null && !openedFilter.isEmpty()) {
            return Observable.fromIterable(productsResponse.getFacets())
                    .filter(facet -> facet.getUiTitle().equals(openedFilter))
                    .blockingFirst(null);
        } else {
            return null;
        }
    }
}
