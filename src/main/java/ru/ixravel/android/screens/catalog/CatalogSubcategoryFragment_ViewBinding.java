/*
 * Finds CatalogSubcategoryFragment's toolbar, title text and layout, category list, search icon,
 * search layout, search field and close button in the inflated view, and stores each in a fragment
 * field. Construction fails if any id is missing or has an unexpected type. Unlike the
 * CatalogFragment binding, no click listeners are attached here. unbind nulls every field and can
 * run only once.
 */
package ru.ixravel.android.screens.catalog;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public final class CatalogSubcategoryFragment_ViewBinding implements Unbinder {
    private CatalogSubcategoryFragment target;

    public CatalogSubcategoryFragment_ViewBinding(CatalogSubcategoryFragment target, View source) {
        this.target = target;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarTitleTextView = Utils.findRequiredViewAsType(source, R.id.toolbar_title_text_view, "field 'toolbarTitleTextView'", TextView.class);
        // Bound as a plain RecyclerView, while the category page's list with the same id is bound
        // as a ParallaxRecyclerView.
        target.categoriesRecyclerView = Utils.findRequiredViewAsType(source, R.id.categories_recycler_view, "field 'categoriesRecyclerView'", RecyclerView.class);
        target.toolbarTitleRelativeLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_title_relative_layout, "field 'toolbarTitleRelativeLayout'", RelativeLayout.class);
        target.toolbarSearchImageView = Utils.findRequiredViewAsType(source, R.id.toolbar_search_image_view, "field 'toolbarSearchImageView'", ImageView.class);
        target.toolbarSearchRelativeLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_search_relative_layout, "field 'toolbarSearchRelativeLayout'", RelativeLayout.class);
        target.searchAutoCompleteTextView = Utils.findRequiredViewAsType(source, R.id.search_auto_complete_text_view, "field 'searchAutoCompleteTextView'", AutoCompleteTextView.class);
        // Bound only as a field; any click handling has to be attached by the fragment.
        target.closeSearchImageButton = Utils.findRequiredViewAsType(source, R.id.close_search_image_button, "field 'closeSearchImageButton'", ImageButton.class);
    }

    @Override
    public void unbind() {
        CatalogSubcategoryFragment target = this.target;
        // A second unbind throws, because the first one clears this.target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The stored target is cleared before the fields, so the instance is spent even if a later
        // line fails.
        this.target = null;
        target.toolbar = null;
        target.toolbarTitleTextView = null;
        target.categoriesRecyclerView = null;
        target.toolbarTitleRelativeLayout = null;
        target.toolbarSearchImageView = null;
        target.toolbarSearchRelativeLayout = null;
        target.searchAutoCompleteTextView = null;
        target.closeSearchImageButton = null;
    }
}
