/*
 * Contract for the products data holder. Three open methods start a screen's data from a saved
 * Bundle, from nothing, or from a deep-link Uri. The remaining calls act on the current screen's
 * data and return network results through the listener interfaces. productsData() exposes that
 * current data directly.
 */
package ru.ixravel.android.screens.products.data.interfaces;

import android.net.Uri;
import android.os.Bundle;

import ru.ixravel.android.controllers.BaseActivity;
import ru.ixravel.android.network.ixravel.IxravelApi;
import ru.ixravel.android.screens.products.data.ProductsData;

public interface IProductsManager {

    void onOpenCatalog(Bundle state);

    void onOpenSearch();

    void onOpenDeepLink(Uri uri);

    void onSearch(BaseActivity activity, IxravelApi api, IOnSearch search);

    void onOpenFilters();

    void onLoadMore(BaseActivity activity, IxravelApi api, IOnLoadMore loadMore);

    void onApplyFacet(String facetCode, BaseActivity activity, IxravelApi api, IOnApplyFacets applyFacets);

    void onApplyFilters();

    void onResetFilters(BaseActivity activity, IxravelApi api, IOnSearch search);

    void onLoadProduct(String productCode, BaseActivity activity, IxravelApi api, IOnLoadProduct loadProduct);

    void onRemove();

    ProductsData productsData();
}
