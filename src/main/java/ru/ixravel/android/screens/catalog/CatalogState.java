/*
 * Immutable snapshot of the catalog screen: top-level categories, selected categories, search
 * suggestions and a loading flag. Each reduce method returns a new state with one field replaced
 * and the other references shared, so anyone holding the old state sees no change. Value equality
 * over all four fields lets consumers compare two states.
 */
package ru.ixravel.android.screens.catalog;

import java.util.ArrayList;
import java.util.List;

import ru.ixravel.android.models.CatalogTree;

final class CatalogState {
    private final List<CatalogTree> categories;
    private final List<CatalogTree> selectedCategories;
    private final List<String> searchSuggestions;
    private final boolean loading;

    /**
     * Lists are stored as given, without a copy.
     */
    private CatalogState(List<CatalogTree> categories, List<CatalogTree> selectedCategories, List<String> searchSuggestions, boolean loading) {
        this.categories = categories;
        this.selectedCategories = selectedCategories;
        this.searchSuggestions = searchSuggestions;
        this.loading = loading;
    }

    /**
     * Starting state with empty, non-null lists and loading off; CatalogCategoryFragment skips
     * rendering while categories is empty.
     */
    static CatalogState createDefaultState() {
        return new CatalogState(
                new ArrayList<>(),
                new ArrayList<>(),
                new ArrayList<>(),
                false
        );
    }

    List<CatalogTree> getCategories() {
        return categories;
    }

    List<CatalogTree> getSelectedCategories() {
        return selectedCategories;
    }

    List<String> getSearchSuggestions() {
        return searchSuggestions;
    }

    boolean isLoading() {
        return loading;
    }

    /**
     * A null argument is stored as is and would make equals and hashCode throw
     * NullPointerException.
     */
    CatalogState reduceCategories(List<CatalogTree> newCategories) {
        return new CatalogState(
                newCategories, selectedCategories, searchSuggestions, loading
        );
    }

    CatalogState reduceSelectedCategories(List<CatalogTree> newSelectedCategories) {
        return new CatalogState(
                categories, newSelectedCategories, searchSuggestions, loading
        );
    }

    CatalogState reduceSearchSuggestions(List<String> newSearchSuggestions) {
        return new CatalogState(
                categories, selectedCategories, newSearchSuggestions, loading
        );
    }

    CatalogState reduceLoading(boolean newLoading) {
        return new CatalogState(
                categories, selectedCategories, searchSuggestions, newLoading
        );
    }

    /**
     * The boolean is compared first because it is the cheapest check; list comparisons are
     * element-wise and depend on the elements' own equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CatalogState that = (CatalogState) o;

        if (loading != that.loading) return false;
        if (!categories.equals(that.categories)) return false;
        if (!selectedCategories.equals(that.selectedCategories)) return false;
        return searchSuggestions.equals(that.searchSuggestions);
    }

    @Override
    public int hashCode() {
        // Each field is folded in with the factor 31, and loading adds 1 or 0; for example, empty
        // lists (hash 1 each) with loading on give ((1·31+1)·31+1)·31+1 = 30784.
        int result = categories.hashCode();
        result = 31 * result + selectedCategories.hashCode();
        result = 31 * result + searchSuggestions.hashCode();
        result = 31 * result + (loading ? 1 : 0);
        return result;
    }
}
