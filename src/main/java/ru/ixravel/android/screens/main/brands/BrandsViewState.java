/*
 * Immutable snapshot of the brands screen: a loading flag plus a nullable list of labels, where
 * null means no labels have been loaded yet and the fragment keeps its current rows.
 */
package ru.ixravel.android.screens.main.brands;

import java.util.List;

import javax.annotation.Nullable;

import ru.ixravel.android.screens.main.model.BrandLabel;

public final class BrandsViewState {

    private final boolean loading;

    @Nullable private final List<BrandLabel> brandLabels;

    BrandsViewState(final boolean loading, @Nullable final List<BrandLabel> brandLabels) {
        this.loading = loading;
        this.brandLabels = brandLabels;
    }

    public boolean isLoading() {
        return loading;
    }

    @Nullable public List<BrandLabel> getBrandLabels() {
        return brandLabels;
    }
}
