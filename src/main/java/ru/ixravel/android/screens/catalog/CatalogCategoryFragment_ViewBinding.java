/*
 * Stores the list with id categories_recycler_view from the inflated view in
 * CatalogCategoryFragment, failing at construction if the view is missing or not a
 * ParallaxRecyclerView; unbind clears the field.
 */
package ru.ixravel.android.screens.catalog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yayandroid.parallaxrecyclerview.ParallaxRecyclerView;

import ru.ixravel.android.R;

public final class CatalogCategoryFragment_ViewBinding implements Unbinder {
    private CatalogCategoryFragment target;

    public CatalogCategoryFragment_ViewBinding(CatalogCategoryFragment target, View source) {
        this.target = target;
        target.categoriesRecyclerView = Utils.findRequiredViewAsType(source, R.id.categories_recycler_view, "field 'categoriesRecyclerView'", ParallaxRecyclerView.class);
    }

    @Override
    public void unbind() {
        CatalogCategoryFragment target = this.target;
        // Target is nulled on the first unbind, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.categoriesRecyclerView = null;
    }
}
