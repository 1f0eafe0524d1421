/*
 * Lets the user pick one sort variant from a list and apply it to the shared product data.
 * onCreate copies the current sort id and the variant list out of the ProductsData held by the
 * injected ProductsManager. onCreateBindView then hands both to a SortSettingsAdapter, with this
 * fragment as its listener. A tap in the list only overwrites the local sort field, and nothing
 * reaches ProductsData until the apply button stores the sort and calls applyFacets.
 */
package ru.ixravel.android.screens.sort;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;

import ru.ixravel.android.R;
import ru.ixravel.android.controllers.BaseFragment;
import ru.ixravel.android.models.SortVariant;
import ru.ixravel.android.network.ixravel.IxravelApiException;
import ru.ixravel.android.screens.products.data.ProductsData;
import ru.ixravel.android.screens.products.data.ProductsManager;
import ru.ixravel.android.screens.products.data.interfaces.IOnApplyFacets;
import ru.ixravel.android.screens.sort.adapter.SortSettingsAdapter;

public class SortSettingsFragment extends BaseFragment implements SortSettingsAdapter.IOnSortClickListener {

    @BindView(R.id.rvSort)
    RecyclerView rvSort;

    @Override
    protected int getLayoutId() {
        return R.layout.sort_settings;
    }

    ProductsManager productsManager;
    ProductsData productsData;
    ArrayList<SortVariant> sortVariants;
    /**
     * Working copy of the selected sort id. It starts as the ProductsData value, changes on every
     * row tap, and is written back only in onApplyClick.
     */
    String sort;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        productsManager = getFragmentComponent().productManager();
        productsData = productsManager.productsData();
        sort = productsData.getSort();
        sortVariants = productsData.getSortVariants();
    }

    @Override
    protected View onCreateBindView(View view, Bundle savedInstanceState) {

        rvSort.setLayoutManager(new LinearLayoutManager(activity()));
        // Relies on onCreate having run first, since sort and sortVariants are read here.
        rvSort.setAdapter(new SortSettingsAdapter(getContext(), sort, sortVariants,this));

        return view;
    }

    @Override
    public void onSortSelected(String sort) {
        this.sort = sort;
    }

    @BindView(R.id.pbLoading)
    ProgressBar loadingProgressBar;

    @OnClick(R.id.tvApply)
    public void onApplyClick(View view) {
        // The progress bar stays visible until one of the two callbacks below hides it.
        loadingProgressBar.setVisibility(View.VISIBLE);
        // The sort is stored before the facets request is made.
        productsData.setSort(sort);
        productsData.applyFacets(activity(), ixravelApi, new IOnApplyFacets() {

            @Override
            public void onApplyFacetsSuccess() {
                loadingProgressBar.setVisibility(View.GONE);
                productsData.applyFilters();
                // Only the success path leaves the screen; on failure the user stays here and can
                // press apply again.
                activity().fragmentController.back();
            }

            @Override
            public void onApplyFacetsFailure(IxravelApiException e) {
                loadingProgressBar.setVisibility(View.GONE);
            }
        });
    }
}
