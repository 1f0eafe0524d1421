/*
 * Holds the filter and result state for a product list and runs the product requests that fill it.
 * It keeps two parallel sets of data. The committed set is products, facets, prices, total hits
 * and price range. The working set is the same fields with "current" names, which filter editing
 * changes. search loads the first page and overwrites both sets. applyFacets sends the checked
 * variants of the working facets and refreshes only the working set. applyFilters copies the
 * working set into the committed one, and initCurrentState copies it back the other way. loadMore
 * pages through the results with the committed facets and appends to the products. Each request is
 * an RxJava Single observed on the Android main thread, so every state change and listener call
 * happens on that thread.
 */
package ru.ixravel.android.screens.products.data;

import android.net.Uri;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.ixravel.android.controllers.BaseActivity;
import ru.ixravel.android.models.Action;
import ru.ixravel.android.models.Facet;
import ru.ixravel.android.models.Product;
import ru.ixravel.android.models.SortVariant;
import ru.ixravel.android.models.Variant;
import ru.ixravel.android.network.ProxyRetrofitQueryMap;
import ru.ixravel.android.network.ixravel.IxravelApi;
import ru.ixravel.android.network.ixravel.IxravelApiException;
import ru.ixravel.android.network.responses.ProductsResponse;
import ru.ixravel.android.screens.main.main.MainFragment;
import ru.ixravel.android.screens.products.data.interfaces.IOnApplyFacets;
import ru.ixravel.android.screens.products.data.interfaces.IOnLoadMore;
import ru.ixravel.android.screens.products.data.interfaces.IOnLoadProduct;
import ru.ixravel.android.screens.products.data.interfaces.IOnSearch;
import ru.ixravel.android.utils.StringUtils;
import ru.ixravel.android.utils.UriUtils;

public class ProductsData {

    /**
     * These names are used both as request query keys and as facet names in responses;
     * isKnownFilter decides which facet names survive removeRedundantFacets.
     */
    public static final String NC = "category_facet";
    public static final String FILTER = "filter";
    public static final String PRICE = "price";
    public static final String SORT = "sort";
    public static final String SIZE = "size";
    public static final String BRAND = "brand";
    public static final String SPECIAL = "special";
    public static final String COLOR = "color";
    public static final String TAG = "tag";
    public static final String CAMPAIGN = "campaign";
    public static final String CAMPAIGN_TYPE = "campaignType";
    public static final String MATERIAL = "material";
    public static final String COUNTRY = "country";
    public static final String HEEL = "heel";
    public static final String SEASON = "season";
    public static final String FREE_TAG = "freeTag";
    public static final String EXPRESS_DELIVERY = "expressDelivery";
    public static final String USE_PROMO = "usePromo";
    public static final String PARTNER_ID = "partnerId";
    public static final String NON_RESETTABLE_FILTER_LEVEL = "nonResettableFilterLevel";

    /**
     * Page size sent with every request; loadMore uses the committed product count as offset, so
     * after two full pages the next offset is 180.
     */
    public static final int QUANTITY = 90;

    private ArrayList<SortVariant> sortVariants = new ArrayList<>();

    /**
     * Only currentProducts and currentFacets start as lists; products and facets stay null until a
     * search succeeds or a setter fills them, and initCurrentState, applyFilters and loadMore's
     * success path dereference them.
     */
    private ArrayList<Product> products, currentProducts = new ArrayList<>();
    private ArrayList<Facet> facets, currentFacets = new ArrayList<>();
    Gson gson;
    Type facetsType = new TypeToken<ArrayList<Facet>>(){}.getType();
    /**
     * Committed price bounds from the last search or loadMore; the current pair below is what
     * applyFacets refreshes.
     */
    private double minPrice, maxPrice;
    private double currentMinPrice, currentMaxPrice;
    /**
     * A price range chosen by the user takes precedence over the checked price facet in
     * getPriceFilter.
     */
    private String priceRange, currentPriceRange;
    private int totalHits, currentTotalHits;
    private Action action;
    private String query;
    /**
     * Set only by the Uri constructor and cleared by resetFilters; while it is non-null, search
     * sends it and ignores the individual filter fields.
     */
    private ProxyRetrofitQueryMap deeplinkSearchUriMap;
    /**
     * Only the search subscription is kept here; the applyFacets and loadMore subscriptions are
     * not stored.
     */
    private Disposable searchProductsSubscription;
    /**
     * A null list means no value was given: wrapFilter returns null for a missing Bundle value,
     * and resetFilters nulls every list.
     */
    private ArrayList<String> size, special, brand, color, tag, country, campaignType, material, heel, season;
    private String campaign;
    private String nonResettableFilterLevel;
    private String categoryFacet;
    private String filter;
    private String sort;
    private String price;
    private String freeTag;
    private String usePromo;
    private String partnerId;
    /**
     * Boxed so it can be null; after a search it is either true or null, as set by
     * getExpressDeliveryProductResponse.
     */
    private Boolean expressDelivery;

    /**
     * Set true when search or applyFilters replace the committed data, set false by
     * initCurrentState; callers read it through isDataSetChanged and can reset it with the setter.
     */
    boolean dataSetChanged;

    /**
     * Repeated keys such as brand or size become lists. All parameters are also kept in
     * deeplinkSearchUriMap, which search sends in place of these fields until filters are reset.
     */
    public ProductsData(Uri uri, Gson gson) {
        // The text query is read only from a Uri; the Bundle constructor leaves query null.
        query = uri.getQueryParameter("q");
        // For example, ?brand=a&brand=b&q=x gives brand -> [a, b] and q -> [x].
        deeplinkSearchUriMap = getMapQueriesFromUri(uri);
        campaign = uri.getQueryParameter("campaign");
        categoryFacet = uri.getQueryParameter(NC);
        filter = uri.getQueryParameter(FILTER);
        sort = uri.getQueryParameter(SORT);
        special = UriUtils.getQueryParams(uri, SPECIAL);
        brand = UriUtils.getQueryParams(uri, BRAND);
        price = uri.getQueryParameter(PRICE);
        size = UriUtils.getQueryParams(uri, SIZE);
        country = UriUtils.getQueryParams(uri, COUNTRY);
        color = UriUtils.getQueryParams(uri, COLOR);
        tag = UriUtils.getQueryParams(uri, TAG);
        freeTag = uri.getQueryParameter(FREE_TAG);
        material = UriUtils.getQueryParams(uri, MATERIAL);
        campaignType = UriUtils.getQueryParams(uri, CAMPAIGN_TYPE);
        heel = UriUtils.getQueryParams(uri, HEEL);
        season = UriUtils.getQueryParams(uri, SEASON);
        // UriUtils turns the text value into a Boolean, unlike the plain string fields read with
        // getQueryParameter.
        expressDelivery = UriUtils.getBooleanQueryParameter(uri, EXPRESS_DELIVERY);
        usePromo = uri.getQueryParameter(USE_PROMO);
        partnerId = uri.getQueryParameter(PARTNER_ID);

        this.gson = gson;
    }

    /**
     * Each key maps to the full List of its values from getQueryParameters, so repeated keys keep
     * every occurrence rather than only the first one.
     */
    private ProxyRetrofitQueryMap getMapQueriesFromUri(Uri uri) {
        Map<String, Object> queryMap = new HashMap<>();
        Set<String> ketSet = uri.getQueryParameterNames();
        for (String key : ketSet) {
            queryMap.put(key, uri.getQueryParameters(key));
        }

        return new ProxyRetrofitQueryMap(queryMap);
    }

    /**
     * Bundle values are single strings, so each list filter holds at most one element; query, sort
     * and the deep-link map stay null, so search builds its request from these fields.
     */
    public ProductsData(Bundle parameters, Gson gson) {

        filter = parameters.getString(FILTER);
        campaign = parameters.getString(CAMPAIGN);
        categoryFacet = parameters.getString(NC);
        price = parameters.getString(PRICE);

        size = wrapFilter(parameters.getString(SIZE));
        brand = wrapFilter(parameters.getString(BRAND));
        special = wrapFilter(parameters.getString(SPECIAL));
        color = wrapFilter(parameters.getString(COLOR));
        tag = wrapFilter(parameters.getString(TAG));
        country= wrapFilter(parameters.getString(COUNTRY));
        campaignType = wrapFilter(parameters.getString(CAMPAIGN_TYPE));
        heel = wrapFilter(parameters.getString(HEEL));
        season = wrapFilter(parameters.getString(SEASON));
        material = wrapFilter(parameters.getString(MATERIAL));

        nonResettableFilterLevel = parameters.getString(NON_RESETTABLE_FILTER_LEVEL);
        this.gson = gson;
    }

    /**
     * Starts with filter "ALL" and every other filter null, so the first search is unfiltered
     * apart from that value.
     */
    public ProductsData(Gson gson) {
        this.gson = gson;
        this.filter = "ALL";
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public ArrayList<String> getBrand() {
        return brand;
    }

    public void setBrand(ArrayList<String> brand) {
        this.brand = brand;
    }

    public ArrayList<String> getSpecial() {
        return special;
    }

    public void setSpecial(ArrayList<String> special) {
        this.special = special;
    }

    public ArrayList<String> getColor() {
        return color;
    }

    public void setColor(ArrayList<String> color) {
        this.color = color;
    }

    public ArrayList<String> getTag() {
        return tag;
    }

    public void setTag(ArrayList<String> tag) {
        this.tag = tag;
    }

    public ArrayList<String> getCountry() {
        return country;
    }

    public void setCountry(ArrayList<String> country) {
        this.country = country;
    }

    public ArrayList<String> getCampaignType() {
        return campaignType;
    }

    public void setCampaignType(ArrayList<String> campaignType) {
        this.campaignType = campaignType;
    }

    public ArrayList<String> getMaterial() {
        return material;
    }

    public ArrayList<String> getSeason() {
        return season;
    }

    public void setMaterial(ArrayList<String> material) {
        this.material = material;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public ArrayList<Product> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<Product> products) {
        this.products = products;
    }

    public ArrayList<Facet> getFacets() {
        return facets;
    }

    public void setFacets(ArrayList<Facet> facets) {
        this.facets = facets;
    }

    public ArrayList<Facet> getCurrentFacets() {
        return currentFacets;
    }

    public void setCurrentFacets(ArrayList<Facet> currentFacets) {
        this.currentFacets = currentFacets;
    }

    public double getCurrentMinPrice() {
        return currentMinPrice;
    }

    public void setCurrentMinPrice(double currentMinPrice) {
        this.currentMinPrice = currentMinPrice;
    }

    public double getCurrentMaxPrice() {
        return currentMaxPrice;
    }

    public void setCurrentMaxPrice(double currentMaxPrice) {
        this.currentMaxPrice = currentMaxPrice;
    }

    public int getCurrentTotalHits() {
        return currentTotalHits;
    }

    public void setCurrentTotalHits(int currentTotalHits) {
        this.currentTotalHits = currentTotalHits;
    }

    public ArrayList<SortVariant> getSortVariants() {
        return sortVariants;
    }

    public void setSortVariants(ArrayList<SortVariant> sortVariants) {
        this.sortVariants = sortVariants;
    }

    public String getCategoryFacet() {
        return categoryFacet;
    }

    public void setCategoryFacet(String categoryFacet) {
        this.categoryFacet = categoryFacet;
    }

    public ArrayList<String> getHeel() {
        return heel;
    }

    public void setHeel(ArrayList<String> heel) {
        this.heel = heel;
    }

    public String getQuery() {
        return query;
    }

    public String getCampaign() {
        return campaign;
    }

    public String getFilter() {
        return filter;
    }

    public String getFreeTag() {
        return freeTag;
    }

    public double getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(double minPrice) {
        this.minPrice = minPrice;
    }

    public double getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(double maxPrice) {
        this.maxPrice = maxPrice;
    }

    public int getTotalHits() {
        return totalHits;
    }

    public void setTotalHits(int totalHits) {
        this.totalHits = totalHits;
    }
    /**
     * Null or empty input gives null rather than an empty list; "red" gives ["red"].
     */
    private ArrayList<String> wrapFilter(String filter) {
        if (StringUtils.isNullOrEmpty(filter))
            return null;
        ArrayList<String> result = new ArrayList<>();
        result.add(filter);
        return result;
    }

    /**
     * Discards working edits by copying the committed state; both products and facets must already
     * be set. The new currentFacets list holds the same Facet objects, so checking a variant
     * through either list changes both.
     */
    public void initCurrentState() {
        currentFacets = new ArrayList<>(facets);
        ArrayList<Facet> clonedFacets = new ArrayList<>(facets);
        // The existing currentProducts list is refilled rather than replaced, so a caller holding
        // the list from getCurrentProducts sees the new contents.
        currentProducts.clear();
        currentProducts.addAll(products);
        currentMinPrice = minPrice;
        currentMaxPrice = maxPrice;
        currentPriceRange = priceRange;
        currentTotalHits = totalHits;
        dataSetChanged = false;
    }

    /**
     * A single selected brand wins. Otherwise the last segment of the pipe-separated category path
     * is used, so "Women|Shoes|Boots" gives "Boots", and a null categoryFacet gives "".
     */
    public String getTitleAfterFilter() {
        if (brand != null && brand.size() == 1)
            return brand.get(0);
        if (categoryFacet == null)
            return "";
        // The pipe is escaped because split takes a regex, where a bare | is alternation and would
        // split between every character.
        String [] categories = categoryFacet.split("\\|");
        return categories[categories.length - 1];
    }

    /**
     * Returns a new modifiable list each time, empty when no category is set; "A|B" gives [A, B].
     */
    public List<String> getCategories() {
        if (categoryFacet == null)
            return new ArrayList<>();
        String [] categories = categoryFacet.split("\\|");
        return new ArrayList<>(Arrays.asList(categories));
    }

    /**
     * A deep-link query map, when present, is sent as is instead of the individual fields. On
     * success both the committed and working state are overwritten and dataSetChanged is set. A
     * response with a null product list clears the fragment stack and shows the main screen. Only
     * IxravelApiException errors reach the listener; other errors are dropped.
     */
    public void search(final BaseActivity activity, IxravelApi ixravelApi, final IOnSearch onSearchListener) {

        Single<ProductsResponse> responseRequest;
        if (deeplinkSearchUriMap != null) {
            responseRequest = ixravelApi.requestProducts(deeplinkSearchUriMap);
        } else {
            // First page request: offset 0 with QUANTITY items; getTip currently yields null for
            // the tip argument.
            responseRequest = ixravelApi.requestProducts(null, query, campaign, categoryFacet,
                    filter, getTip(), QUANTITY, 0, sort, brand, special,
                    price, size, country, color, tag, freeTag, material, campaignType, heel, season,
                    expressDelivery, usePromo, partnerId);
        }

        // observeOn moves the success and error handlers onto the main thread, so the field writes
        // below never race with UI reads.
        searchProductsSubscription = responseRequest.observeOn(AndroidSchedulers.mainThread()).subscribe(productsResponse -> {
            if (productsResponse.getProducts() == null) {
                activity.fragmentController.removeAll();
                activity.fragmentController.showWithoutBackStack(new MainFragment());
                return;
            }
            // The remaining steps run only when the response has a product list.
            action = productsResponse.getAction();
            products = productsResponse.getProducts();

            // This must run before removeRedundantFacets, because that method deletes the
            // expressDelivery facet from the same list in place.
            expressDelivery = getExpressDeliveryProductResponse(productsResponse.getFacets());
            // The response's own list is filtered in place and kept as the committed facets.
            facets = removeRedundantFacets(productsResponse.getFacets());
            minPrice = productsResponse.getMinPrice();
            maxPrice = productsResponse.getMaxPrice();
            totalHits = productsResponse.getTotalHits();

            // The working set is reset to the fresh result; currentFacets is a new list that holds
            // the same Facet objects as facets.
            currentProducts.clear();
            currentProducts.addAll(products);
            currentFacets = new ArrayList<>(facets);
            currentMinPrice = minPrice;
            currentMaxPrice = maxPrice;
            currentTotalHits = totalHits;

            // The server's chosen sort and usePromo are stored, so later applyFacets and loadMore
            // requests reuse them.
            sort = productsResponse.getSort();
            usePromo = productsResponse.getUsePromo();

            sortVariants = productsResponse.getSortVariants();

            dataSetChanged = true;

            if (onSearchListener != null) {
                // A missing decoration, null rules or empty rules all reach the listener as null.
                String rules = productsResponse.getDecoration() != null ? productsResponse.getDecoration().getRules() : null;
                // The third argument is true whenever the response has any usePromo title.
                onSearchListener.onSearchSuccess(null,
                        products,
                        productsResponse.getUsePromoTitle() != null,
                        getBrandFilter(),
                        rules != null && !rules.isEmpty() ? rules : null,
                        productsResponse.getBrandInfoMobile());
            }
        }, error -> {
            if (onSearchListener != null && (error instanceof IxravelApiException)) {
                onSearchListener.onSearchFailure((IxravelApiException) error);
            }
        });
    }

    /**
     * Returns Boolean.TRUE when any non-null facet named expressDelivery is checked, and null
     * otherwise, never false; the facet list must be non-null.
     */
    private Boolean getExpressDeliveryProductResponse(ArrayList<Facet> facets) {
        for (Facet facet : facets) {
            if (facet != null && facet.getName().equals(EXPRESS_DELIVERY) && facet.getChecked())
                return true;
        }
        return null;
    }

    /**
     * Brand for display: a single checked brand variant in the working facets wins, then a single
     * brand from the constructor or setter; zero or several brands give null.
     */
    public String getBrandFilter() {

        ArrayList<String> brandFacetValues = getFacetValues(BRAND, currentFacets);

        if (brandFacetValues != null && brandFacetValues.size() == 1)
            return brandFacetValues.get(0);

        if (brand != null && brand.size() == 1)
            return brand.get(0);

        return null;
    }

    public void applyFacet(final String name, final BaseActivity activity, IxravelApi ixravelApi, final IOnApplyFacets onApplyFacetsListener) {
        applyFacets(activity, ixravelApi, onApplyFacetsListener);
    }

    public void loadProduct(String productUid, final BaseActivity activity, IxravelApi ixravelApi, final IOnLoadProduct onLoadProductListener) {
    }

    /**
     * Unchecks every variant of every facet except the category facet, then requests with the
     * working state. Because the Facet objects are shared with facets, the committed facets lose
     * those checks too.
     */
    public void applyCat(final BaseActivity activity, IxravelApi ixravelApi, final IOnApplyFacets onApplyFacetsListener) {
        for (Facet facet : currentFacets) {
            if (!isCatFacet(facet.getName())) {
                for (Variant variant : facet.getVariantList()) {
                    variant.setChecked(false);
                }
            }
        }
        applyFacets(activity, ixravelApi, onApplyFacetsListener);
    }

    private boolean isCatFacet(String name) {
        // Throws NullPointerException if a facet has a null name.
        return name.equals(NC);
    }

    /**
     * Filter values come from the checked variants of currentFacets rather than from the list
     * fields, and the deep-link map is never used here. Price is currentPriceRange if set,
     * otherwise the checked price facet. On success only the working set changes; applyFilters
     * commits it.
     */
    public void applyFacets(final BaseActivity activity, IxravelApi ixravelApi, final IOnApplyFacets onApplyFacetsListener) {

        ixravelApi.requestProducts(null, query, campaign, getFacetValue(NC, currentFacets),
                filter, getTip(), QUANTITY, 0, sort, getFacetValues(BRAND, currentFacets),
                getFacetValues(SPECIAL, currentFacets),
                getPriceFilter(currentPriceRange, currentFacets), getFacetValues(SIZE, currentFacets),
                getFacetValues(COUNTRY, currentFacets), getFacetValues(COLOR, currentFacets),
                getFacetValues(TAG, currentFacets), freeTag, getFacetValues(MATERIAL, currentFacets),
                getFacetValues(CAMPAIGN_TYPE, currentFacets), getFacetValues(HEEL, currentFacets),
                getFacetValues(SEASON, currentFacets), expressDelivery, usePromo, partnerId)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(productsResponse -> {
            // Both working lists are refilled in place; a null product list from the server leaves
            // currentProducts empty instead of failing.
            currentFacets.clear();
            currentProducts.clear();
            currentFacets.addAll(removeRedundantFacets(productsResponse.getFacets()));
            if (productsResponse.getProducts() != null)
                currentProducts.addAll(productsResponse.getProducts());
            currentMinPrice = productsResponse.getMinPrice();
            currentMaxPrice = productsResponse.getMaxPrice();
            currentTotalHits = productsResponse.getTotalHits();
            if (onApplyFacetsListener != null) {
                onApplyFacetsListener.onApplyFacetsSuccess();
            }
        }, error -> {
            if (onApplyFacetsListener != null && (error instanceof IxravelApiException)) {
                onApplyFacetsListener.onApplyFacetsFailure((IxravelApiException) error);
            }
        });
    }

    /**
     * Always null, so every request built here passes a null tip.
     */
    public String getTip() {
        return null;
    }

    /**
     * Requests the next page, with the offset equal to the committed product count. The category
     * comes from currentFacets, but every other facet filter and the price come from the committed
     * facets and priceRange. That makes the page match the list already shown, not the pending
     * edits.
     */
    public void loadMore(BaseActivity activity, IxravelApi ixravelApi, final IOnLoadMore onLoadMoreListener) {

        ixravelApi.requestProducts(null, query, campaign, getFacetValue(NC, currentFacets), filter, getTip(),
                QUANTITY, products != null ? products.size() : 0, sort,
                getFacetValues(BRAND, facets), getFacetValues(SPECIAL, facets),
                getPriceFilter(priceRange, facets), getFacetValues(SIZE, facets), getFacetValues(COUNTRY, facets),
                getFacetValues(COLOR, facets), getFacetValues(TAG, facets), freeTag,
                getFacetValues(MATERIAL, facets),
                getFacetValues(CAMPAIGN_TYPE, facets), getFacetValues(HEEL, facets), getFacetValues(SEASON, facets), expressDelivery, usePromo, partnerId)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(productsResponse -> {
            ArrayList<Product> productList = productsResponse.getProducts();
            ArrayList<Facet> facetList = removeRedundantFacets(productsResponse.getFacets());
            // New products are appended to the committed list; both products and the response list
            // must be non-null here.
            products.addAll(productList);
            // facets is refilled in place, so the Facet objects in currentFacets are no longer in
            // the committed list after this.
            facets.clear();
            facets.addAll(facetList);
            minPrice = productsResponse.getMinPrice();
            maxPrice = productsResponse.getMaxPrice();
            boolean needChangeTotalHits = false;
            // The listener gets onTotalHitsChanged only when the server count differs from the
            // stored one, and always after onLoadMoreSuccess.
            if (totalHits != productsResponse.getTotalHits()) {
                needChangeTotalHits = true;
                totalHits = productsResponse.getTotalHits();
            }
            if (onLoadMoreListener != null) {
                onLoadMoreListener.onLoadMoreSuccess(productList);
                if (needChangeTotalHits) {
                    onLoadMoreListener.onTotalHitsChanged(totalHits);
                }
            }
        }, error -> {
            if (onLoadMoreListener != null && (error instanceof IxravelApiException)) {
                onLoadMoreListener.onLoadMoreFailure((IxravelApiException) error);
            }
        });
    }

    /**
     * Clears price, every list filter, priceRange and the deep-link map, then searches again.
     * Query, campaign, categoryFacet, filter, sort, freeTag, expressDelivery, usePromo and
     * partnerId are kept. Because the map is now null, this and later searches use the individual
     * fields.
     */
    public void resetFilters(final BaseActivity activity, IxravelApi ixravelApi, IOnSearch onSearchListener) {
        price = null;
        size = null;
        brand = null;
        special = null;
        color = null;
        tag = null;
        country = null;
        campaignType = null;
        material = null;
        heel = null;
        season = null;
        priceRange = null;
        deeplinkSearchUriMap = null;
        search(activity, ixravelApi, onSearchListener);
    }

    /**
     * Checks only the committed state: a price range or checked price variant, or a checked
     * variant in any of the facets named below.
     */
    public boolean isAnyFilterActive() {
        return (!StringUtils.isNullOrEmpty(getPriceFilter(priceRange, facets))
                || getFacetValue(NC, facets) != null
                || getFacetValue(SIZE, facets) != null
                || getFacetValue(BRAND, facets) != null
                || getFacetValue(COLOR, facets) != null
                || getFacetValue(COUNTRY, facets) != null
                || getFacetValue(CAMPAIGN_TYPE, facets) != null
                || getFacetValue(HEEL, facets) != null
                || getFacetValue(MATERIAL, facets) != null
                || getFacetValue(SEASON, facets) != null);
    }

    /**
     * Commits the working set by copying it into the existing committed lists; products and facets
     * must be non-null. Clearing first matters because the lists are distinct objects after search
     * and initCurrentState.
     */
    public void applyFilters() {
        products.clear();
        facets.clear();
        products.addAll(currentProducts);
        facets.addAll(currentFacets);
        minPrice = currentMinPrice;
        maxPrice = currentMaxPrice;
        totalHits = currentTotalHits;
        priceRange = currentPriceRange;
        dataSetChanged = true;
    }

    /**
     * A non-empty range wins; with null or "" the checked variant name of the price facet is used,
     * or null if there is none.
     */
    public String getPriceFilter(String priceRange, ArrayList<Facet> facets) {
        if (!StringUtils.isNullOrEmpty(priceRange))
            return priceRange;
        return getFacetValue(PRICE, facets);
    }

    /**
     * Uses the first facet with a matching name, which must be non-null, and returns its checked
     * variant name; a null facet list or no match gives null.
     */
    public String getFacetValue(String name, ArrayList<Facet> facets) {

        if (facets == null)
            return null;

        for (Facet facet : facets) {
            if (facet.getName().equals(name))
                return facet.getCheckedVariantName();
        }

        return null;
    }

    /**
     * Never returns null: a null facet list, no matching facet or no checked variants each give an
     * empty list. Only the first facet with the name is used.
     */
    public ArrayList<String> getFacetValues(String name, ArrayList<Facet> facets) {

        if (facets != null) {
            for (Facet facet : facets) {
                if (facet.getName().equals(name)) {
                    ArrayList<String> checkedVariantNames = facet.getCheckedVariantNames();
                    return checkedVariantNames.isEmpty() ? new ArrayList<>() : checkedVariantNames;
                }
            }
        }

        return new ArrayList<>();
    }

    /**
     * Like getFacetValues but returns every variant name of the first matching facet, checked or
     * not.
     */
    public ArrayList<String> getAllFacetValues(String name, ArrayList<Facet> facets) {

        if (facets == null)
            return new ArrayList<>();

        for (Facet facet : facets){
            if (facet.getName().equals(name)){
                ArrayList<String> allVariantNames = facet.getAllVariantNames();
                return allVariantNames.isEmpty() ? new ArrayList<>()
                        : allVariantNames;
            }
        }
        return new ArrayList<>();
    }

    /**
     * Changes the given list in place and returns that same list. It removes facets whose name is
     * not listed in isKnownFilter and facets with a null or empty variant list; for example,
     * expressDelivery is removed.
     */
    public ArrayList<Facet> removeRedundantFacets (ArrayList<Facet> facets) {
        Iterator<Facet> iterator = facets.iterator();
        while (iterator.hasNext()) {
            Facet facet = iterator.next();
            if (!isKnownFilter(facet.getName()) || (facet.getVariantList() == null || facet.getVariantList().size() == 0)) {
                iterator.remove();
                continue;
            }
            facet.getName().equals(SPECIAL);
        }
        return facets;
    }

    public boolean isKnownFilter(String name) {
        // A switch on a String throws NullPointerException for a null name, so every facet
        // reaching this must have a name.
        switch (name) {
            case NC:
            case PRICE:
            case SIZE:
            case BRAND:
            case SPECIAL:
            case COUNTRY:
            case CAMPAIGN_TYPE:
            case HEEL:
            case SEASON:
            case MATERIAL:
            case COLOR:
            case TAG:
                return true;
            default:
                return false;
        }
    }

    // Keeps only the supported sort codes
    private ArrayList<String> removeRedundantSorts(ArrayList<String> variantList) {
        // Removal goes through the iterator, so the passed list itself is changed without
        // ConcurrentModificationException, and the kept codes stay in their original order.
        Iterator<String> iterator = variantList.iterator();
        while (iterator.hasNext()) {
            boolean needRemove = true;
            switch (iterator.next()) {
                case "rw":
                case "pa":
                case "pd":
                case "dd":
                case "best":
                case "manual":
                case "c2pViewValueSize":
                case "novinki":
                case "category":
                case "rating":
                    needRemove = false;
                    break;
            }
            if (needRemove) {
                iterator.remove();
            }
        }
        return variantList;
    }

    public boolean isAvailableMoreData() {
        // True while fewer products are loaded than the server total; with 90 loaded of 200 it is
        // true, and with 200 loaded it is false.
        return (products != null ? products.size() : 0) < totalHits;
    }

    public void setPriceRange(String priceRange) {
        this.priceRange = priceRange;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public boolean isDataSetChanged() {
        return dataSetChanged;
    }

    public void setDataSetChanged(boolean dataSetChanged) {
        this.dataSetChanged = dataSetChanged;
    }

    public String getPriceRange() {
        return priceRange;
    }

    public ArrayList<Product> getCurrentProducts() {
        return currentProducts;
    }

    public String getCurrentPriceRange() {
        return currentPriceRange;
    }

    public void setCurrentPriceRange(String currentPriceRange) {
        this.currentPriceRange = currentPriceRange;
    }

    public int getProductsCount() {
        // Returns 0 before the first search, when products is still null.
        return products != null ? products.size() : 0;
    }

    public String getSort() {
        return sort;
    }

    public ArrayList<String> getSize() {
        return size;
    }

    /**
     * A null list is ignored. Otherwise the selection is written into the variants of the working
     * size facet, which must exist, while the size field is left unchanged. For example, [M]
     * against variants S, M and L leaves only M checked.
     */
    public void setSize(ArrayList<String> size) {
        if (size == null)
            return;
        Facet sizeFacet = null;
        for (Facet facet : getCurrentFacets()) {
            if (facet.getName().equals(SIZE)) {
                sizeFacet = facet;
                break;
            }
        }
        // Clearing every check first drops earlier selections that are not in the new list.
        for (Variant v : sizeFacet.getVariantList()) {
            v.setChecked(false);
        }

        for (Variant v : sizeFacet.getVariantList()) {
            if (size.contains(v.getName())) {
                v.setChecked(true);
            }
        }
    }
}
