/*
 * Assigns ShopsFragment's annotated fields and connects its two click handlers to views in the
 * fragment layout, and undoes both on unbind. Fields are looked up by id and type-checked, and a
 * missing view fails with an exception that names the field. Clicks on the FAB and on the
 * display-shops text are sent to the fragment's methods through DebouncingOnClickListener. The two
 * clickable views are kept here so unbind can remove their listeners.
 */
package ru.ixravel.android.screens.profile.shops;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.ixravel.android.R;

public final class ShopsFragment_ViewBinding implements Unbinder {
    private ShopsFragment target;
    /**
     * Held only so unbind can remove the click listener.
     */
    private View myLocationFabView;
    private View displayShopsTextView;

    public ShopsFragment_ViewBinding(ShopsFragment target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", MapView.class);
        target.shopsNestedScrollView = Utils.findRequiredViewAsType(source, R.id.shops_nested_scroll_view, "field 'shopsNestedScrollView'", NestedScrollView.class);
        target.shopsRecyclerView = Utils.findRequiredViewAsType(source, R.id.shops_recycler_view, "field 'shopsRecyclerView'", RecyclerView.class);
        View view;
        // One lookup serves both the field and the click binding, so the description names both
        // for the error message.
        view = Utils.findRequiredView(source, R.id.my_location_fab, "field 'myLocationFab' and method 'onClickMyLocationFab'");
        // castView checks the type separately, because findRequiredView returns a plain View.
        target.myLocationFab = Utils.castView(view, R.id.my_location_fab, "field 'myLocationFab'", FloatingActionButton.class);
        myLocationFabView = view;
        // DebouncingOnClickListener ignores clicks that follow in quick succession, so a fast
        // double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMyLocationFab();
            }
        });
        // This view has no field, only a click binding.
        view = Utils.findRequiredView(source, R.id.display_shops_text_view, "method 'onClickDisplayShopsTextView'");
        displayShopsTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickDisplayShopsTextView();
            }
        });
    }

    @Override
    public void unbind() {
        ShopsFragment target = this.target;
        // target is nulled below, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.mapView = null;
        target.shopsNestedScrollView = null;
        target.shopsRecyclerView = null;
        target.myLocationFab = null;

        // The anonymous listeners capture target, so removing them stops these views from holding
        // on to the fragment.
        myLocationFabView.setOnClickListener(null);
        myLocationFabView = null;
        displayShopsTextView.setOnClickListener(null);
        displayShopsTextView = null;
    }
}
