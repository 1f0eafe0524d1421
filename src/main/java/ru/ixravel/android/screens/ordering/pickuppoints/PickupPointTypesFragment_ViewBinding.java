/*
 * Finds the toolbar, title and list views by id and assigns them to the fragment's fields.
 * ButterKnife's Utils throws when a view is missing or of another class. unbind sets the fields
 * back to null.
 */
package ru.ixravel.android.screens.ordering.pickuppoints;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public final class PickupPointTypesFragment_ViewBinding implements Unbinder {
    private PickupPointTypesFragment target;

    public PickupPointTypesFragment_ViewBinding(PickupPointTypesFragment target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarTitleTextView = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitleTextView'", TextView.class);
        target.pickupPointTypesRecyclerView = Utils.findRequiredViewAsType(source, R.id.pickup_point_types_recycler_view, "field 'pickupPointTypesRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PickupPointTypesFragment target = this.target;
        // target is cleared before the fields are cleared, so calling unbind twice throws
        // IllegalStateException on the second call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.toolbarTitleTextView = null;
        target.pickupPointTypesRecyclerView = null;
    }
}
