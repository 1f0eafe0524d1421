/*
 * Keeps a list of ProductsData, adding one each time a catalog, search or deep-link screen is
 * opened, and sends every search, paging, filter, facet and product-load request to the most
 * recently added entry. The activity, api and callback arguments are passed straight through, so
 * results reach the caller through the IOn* listener interfaces rather than return values.
 */
package ru.ixravel.android.screens.products.data;

import android.net.Uri;
import android.os.Bundle;

import com.google.gson.Gson;

import java.util.ArrayList;

import ru.ixravel.android.controllers.BaseActivity;
import ru.ixravel.android.network.ixravel.IxravelApi;
import ru.ixravel.android.screens.products.data.interfaces.IOnApplyFacets;
import ru.ixravel.android.screens.products.data.interfaces.IOnLoadMore;
import ru.ixravel.android.screens.products.data.interfaces.IOnLoadProduct;
import ru.ixravel.android.screens.products.data.interfaces.IOnSearch;
import ru.ixravel.android.screens.products.data.interfaces.IProductsManager;

public class ProductsManager implements IProductsManager {

    Gson gson;

    /**
     * Ordered oldest to newest. The last element is the data that every forwarding method acts on.
     */
    private ArrayList<ProductsData> productsData = new ArrayList<>();

    public ProductsManager(Gson gson) {
        this.gson = gson;
    }

    @Override
    public void onOpenCatalog(Bundle state) {
        productsData.add(new ProductsData(state, gson));
    }

    @Override
    public void onOpenSearch() {
        productsData.add(new ProductsData(gson));
    }

    @Override
    public void onOpenDeepLink(Uri uri) {
        productsData.add(new ProductsData(uri, gson));
    }

    @Override
    public void onSearch(BaseActivity activity, IxravelApi api, IOnSearch search) {
        // Each forwarding method calls productsData() again, so it always uses whichever screen
        // was opened last at the moment of the call.
        productsData().search(activity, api, search);
    }

    @Override
    public void onOpenFilters() {
        productsData().initCurrentState();
    }

    @Override
    public void onLoadMore(BaseActivity activity, IxravelApi api, IOnLoadMore onLoadMore) {
        productsData().loadMore(activity, api, onLoadMore);
    }

    @Override
    public void onApplyFacet(String code, BaseActivity activity, IxravelApi api, IOnApplyFacets applyFacets) {
        productsData().applyFacet(code, activity, api, applyFacets);
    }

    @Override
    public void onApplyFilters() {
        productsData().applyFilters();
    }

    @Override
    public void onResetFilters(BaseActivity activity, IxravelApi api, IOnSearch search) {
        productsData().resetFilters(activity, api, search);
    }

    @Override
    public void onLoadProduct(String code, BaseActivity activity, IxravelApi api, IOnLoadProduct loadProduct) {
        productsData().loadProduct(code, activity, api, loadProduct);
    }

    @Override
    public void onRemove() {
    }

    /**
     * With an empty list, returns a new ProductsData built on a new Gson and does not store it, so
     * each call made before anything is opened gets its own separate instance. Otherwise returns
     * the last added entry.
     */
    @Override
    public ProductsData productsData() {
        if(productsData.size() == 0) {
            return new ProductsData(new Gson());
        }else {
            return productsData.get(getLastIndex());
        }
    }

    private int getLastIndex(){
        return productsData.size() - 1;
    }
}
