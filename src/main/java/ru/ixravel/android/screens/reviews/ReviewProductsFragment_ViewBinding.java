/*
 * Looks up the toolbar and the product list in a ReviewProductsFragment's layout and assigns them
 * to its fields, and unbind clears them again.
 */
package ru.ixravel.android.screens.reviews;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public final class ReviewProductsFragment_ViewBinding implements Unbinder {
    private ReviewProductsFragment target;

    public ReviewProductsFragment_ViewBinding(ReviewProductsFragment target, View source) {
        this.target = target;

        // Each lookup fails at once when the id is absent or the view has the wrong type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.productsRecyclerView = Utils.findRequiredViewAsType(source, R.id.products_recycler_view, "field 'productsRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ReviewProductsFragment target = this.target;
        // A second unbind is rejected because the first call already dropped the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.productsRecyclerView = null;
    }
}
