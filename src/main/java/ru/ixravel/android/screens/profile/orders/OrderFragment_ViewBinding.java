/*
 * Butter Knife view binding for OrderFragment: the constructor finds the list, toolbar and
 * progress bar in the inflated view and assigns them to the fragment's fields, and unbind sets
 * those fields back to null.
 */
package ru.ixravel.android.screens.profile.orders;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public class OrderFragment_ViewBinding implements Unbinder {
    private OrderFragment target;

    /**
     * Each lookup throws if the id is missing or the view has another type, naming the field in
     * the message.
     */
    public OrderFragment_ViewBinding(OrderFragment target, View source) {
        this.target = target;
        target.items = Utils.findRequiredViewAsType(source, R.id.items, "field 'items'", ListView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_progress_bar, "field 'loadingProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        OrderFragment target = this.target;
        // A second unbind throws, because the first call clears the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.items = null;
        target.toolbar = null;
        target.loadingProgressBar = null;
    }
}
