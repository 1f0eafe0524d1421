/*
 * Deprecated immutable snapshot of the main screen's content: an optional primary banner, several
 * product lists, popular categories, brand labels, an optional CRM banner and a boutique URL. The
 * constructor stores each list by reference without copying, so later changes to a passed list
 * show through the getters.
 */
package ru.ixravel.android.screens.main.model;

import java.util.List;

import javax.annotation.Nullable;

import ru.ixravel.android.models.Popular;
import ru.ixravel.android.models.Product;

@Deprecated
public final class MainScreenData {

    @Nullable
    private final PrimaryBanner mainBanner;
    private final List<Product> recomendations;
    private final List<Product> hitProducts;
    private final List<Popular> topCategories;
    private final List<BrandLabel> topBrandLabels;
    @Nullable
    private final List<Product> recentProducts;
    @Nullable
    private final CrmBanner crmBanner;
    private final List<Product> newProducts;
    private final String boutiqueUrl;

    public MainScreenData(@Nullable PrimaryBanner mainBanner,
                          List<Product> recomendations,
                          List<Product> hitProducts,
                          List<Popular> topCategories,
                          List<BrandLabel> topBrandLabels,
                          @Nullable List<Product> recentProducts,
                          @Nullable CrmBanner crmBanner,
                          List<Product> newProducts,
                          String boutiqueUrl) {
        this.mainBanner = mainBanner;
        this.recomendations = recomendations;
        this.hitProducts = hitProducts;
        this.topCategories = topCategories;
        this.topBrandLabels = topBrandLabels;
        this.recentProducts = recentProducts;
        this.crmBanner = crmBanner;
        this.newProducts = newProducts;
        this.boutiqueUrl = boutiqueUrl;
    }

    @Nullable
    public PrimaryBanner getMainBanner() {
        return mainBanner;
    }

    public List<Product> getRecomendations() {
        return recomendations;
    }

    public List<Product> getHitProducts() {
        return hitProducts;
    }

    public List<Popular> getTopCategories() {
        return topCategories;
    }

    public List<BrandLabel> getTopBrandLabels() {
        return topBrandLabels;
    }

    @Nullable
    public List<Product> getRecentProducts() {
        return recentProducts;
    }

    @Nullable
    public CrmBanner getCrmBanner() {
        return crmBanner;
    }

    public List<Product> getNewProducts() {
        return newProducts;
    }

    public String getBoutiqueUrl() {
        return boutiqueUrl;
    }
}
