/*
 * Connects the fragment's view fields to views in its inflated layout and releases them again. The
 * constructor looks up each view by id, failing with a message that names the field if a view is
 * missing or of the wrong type, and resolves the primary color; unbind clears the view references
 * once.
 */
package ru.ixravel.android.screens.product.view.delivery;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public final class ChangeDeliveryCityFragment_ViewBinding implements Unbinder {
    private ChangeDeliveryCityFragment target;

    public ChangeDeliveryCityFragment_ViewBinding(
            ChangeDeliveryCityFragment target,
            View source
    ) {
        this.target = target;
        target.rootConstraintLayout = Utils.findRequiredViewAsType(source, R.id.root_constraint_layout, "field 'rootConstraintLayout'", ConstraintLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.citiesRecyclerView = Utils.findRequiredViewAsType(source, R.id.cities_recycler_view, "field 'citiesRecyclerView'", RecyclerView.class);
        target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_progress_bar, "field 'loadingProgressBar'", ProgressBar.class);
        // The color is a plain int, so unbind leaves it in place.
        target.pinkPrimaryColor = ContextCompat.getColor(source.getContext(), R.color.ixravel_primary);
    }

    @Override
    public void unbind() {
        ChangeDeliveryCityFragment target = this.target;
        // target is nulled on the first call, so a second unbind throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootConstraintLayout = null;
        target.toolbar = null;
        target.citiesRecyclerView = null;
        target.loadingProgressBar = null;
    }
}
