/*
 * Shows the variants of the facet currently opened from the filter screen, and lets the user
 * apply, clear or abandon changes to them. While started, it re-renders from every Store state on
 * the main thread. The opened facet is found by matching the state's opened-filter title against
 * the facets of the products response. On first render it snapshots the variants and creates the
 * adapter, and later renders only update that adapter. Apply and clear dispatch ApplyFilters built
 * from the facet and the current parameters, while the back arrow restores the snapshot before
 * leaving.
 */
package ru.ixravel.android.screens.filter.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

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

import ru.ixravel.android.MainActivity;
import ru.ixravel.android.R;
import ru.ixravel.android.models.Facet;
import ru.ixravel.android.models.Variant;
import ru.ixravel.android.network.responses.ProductsResponse;
import ru.ixravel.android.redux.State;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.redux.action.ApplyFilters;
import ru.ixravel.android.screens.filter.FilterParameters;

public final class CategoryFilterFragment extends Fragment
{
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.categories_recycler_view) RecyclerView categoriesRecyclerView;
    @BindView(R.id.loadingProgressBar) ProgressBar loadingProgressBar;
    @BindView(R.id.apply_filter_button) Button applyFilterButton;
    /**
     * Copies of the facet's variants taken when the adapter is first created. The field is null
     * until then, and in that case back restores nothing.
     */
    private List<Variant> initialVariants;
    private Disposable stateSubscription;

    public CategoryFilterFragment()
    {}

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_category_filter,
                                        container,
                                        false);
        ButterKnife.bind(this, view);
        setupToolbar();
        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Subscribed in onStart and disposed in onStop, so renders only happen while the fragment
        // is started and its views are bound.
        stateSubscription = Store.INSTANCE.getStateObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::renderState);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        stateSubscription.dispose();
    }

    /**
     * If there are no filter parameters or no opened facet, nothing is dispatched, but the screen
     * still closes.
     */
    @OnClick(R.id.apply_filter_button)
    void onClickApplyFilterButton()
    {
        FilterParameters filterParameters = Store.INSTANCE.getState().getFilterParameters();
        Facet openedFacet = getOpenedFacet(Store.INSTANCE.getState());

        if (filterParameters != null && openedFacet != null)
            Store.INSTANCE.dispatch(new ApplyFilters(openedFacet.apply(filterParameters)));

        MainActivity.getRouter().back();
    }

    private void setupToolbar()
    {
        toolbar.setTitle("Категории");
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow);
        toolbar.setNavigationOnClickListener(v ->
        {
            // Reverts the facet to the snapshot so that variant changes made here are not kept
            // when leaving without applying. The adapter is then updated from the restored list.
            if (initialVariants != null)
            {
                CategoriesRecyclerAdapter adapter = (CategoriesRecyclerAdapter) categoriesRecyclerView.getAdapter();
                Facet openedFacet = getOpenedFacet(Store.INSTANCE.getState());

                if (adapter != null && openedFacet != null)
                {
                    openedFacet.setVariantList(initialVariants);
                    adapter.update(openedFacet.getVariantList());
                }
            }

            MainActivity.getRouter().back();
        });
        toolbar.inflateMenu(R.menu.menu_filter);
        toolbar.setOnMenuItemClickListener(item ->
        {
            if (item.getItemId() == R.id.clear)
            {
                FilterParameters filterParameters = Store.INSTANCE.getState().getFilterParameters();
                Facet openedFacet = getOpenedFacet(Store.INSTANCE.getState());

                if (filterParameters != null && openedFacet != null)
                {
                    // Clearing discards all variants and dispatches the result at once. The screen
                    // stays open, and returning true consumes the menu item.
                    openedFacet.discardAllVariants();
                    Store.INSTANCE.dispatch(new ApplyFilters(openedFacet.apply(filterParameters)));
                }

                return true;
            }

            return false;
        });
    }

    private void renderState(State state)
    {
        Facet openedFacet = getOpenedFacet(state);

        if (openedFacet != null)
        {
            // A missing adapter marks the first render. The snapshot is taken from the facet
            // before the adapter is attached, so it reflects the variants on entry.
            if (categoriesRecyclerView.getAdapter() == null)
            {
                initialVariants = Observable.fromIterable(openedFacet.getVariantList())
                                        .map(Variant::copy)
                                        .toList()
                                        .blockingGet();
                CategoriesRecyclerAdapter adapter = new CategoriesRecyclerAdapter(openedFacet.getVariantList());
                categoriesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                categoriesRecyclerView.setAdapter(adapter);
            }
            else
            {
                // Later states reuse the adapter and pass it the facet's current variant list.
                CategoriesRecyclerAdapter adapter = (CategoriesRecyclerAdapter) categoriesRecyclerView.getAdapter();
                adapter.update(openedFacet.getVariantList());
            }
        }

        // Progress bar visibility follows blockingLoading on every state, even when no facet is
        // opened.
        loadingProgressBar.setVisibility(state.getBlockingLoading() ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns null when there is no products response or the opened filter title is null or empty.
     * Otherwise it returns the first facet whose uiTitle equals that title. blockingFirst has no
     * default, so it throws NoSuchElementException when no facet in the response matches.
     */
    private Facet getOpenedFacet(State state)
    {
        final ProductsResponse productsResponse = state.getProductsResponse();
        final String openedFilter = state.getOpenedFilter();

        return productsResponse == null
                   || openedFilter == null
                   || openedFilter.isEmpty()
               ? null
               : Observable.fromIterable(productsResponse.getFacets())
                     .filter(f -> f.getUiTitle().equals(openedFilter))
                     .blockingFirst();
    }
}
