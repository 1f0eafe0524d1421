/*
 * Binds the fragment's views after its layout is inflated. It finds the toolbar and the recycler
 * view by id, stores them in the fragment's fields, and sends clicks on the floating action button
 * to the fragment's handler. unbind undoes all of this and may run only once.
 */
package ru.ixravel.android.screens.ordering.deliveryaddresses;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public final class DeliveryAddressesFragment_ViewBinding implements Unbinder {

    private DeliveryAddressesFragment target;
    private View createNewDeliveryAddressFab;

    public DeliveryAddressesFragment_ViewBinding(DeliveryAddressesFragment target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.deliveryAddressesRecyclerView = Utils.findRequiredViewAsType(source, R.id.delivery_addresses_recycler_view, "field 'deliveryAddressesRecyclerView'", RecyclerView.class);
        // The button is kept in a field only so that unbind can remove its listener; the fragment
        // has no field for it.
        View view = Utils.findRequiredView(source, R.id.create_new_delivery_address_fab, "method 'onClickCreateNewDeliveryAddressFab'");
        createNewDeliveryAddressFab = view;
        // Butter Knife's debouncing listener ignores taps that come very close together, so a
        // double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCreateNewDeliveryAddressFab();
            }
        });
    }

    @Override
    public void unbind() {
        DeliveryAddressesFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before anything else makes any second unbind call hit the exception
        // above.
        this.target = null;

        target.toolbar = null;
        target.deliveryAddressesRecyclerView = null;

        createNewDeliveryAddressFab.setOnClickListener(null);
        createNewDeliveryAddressFab = null;
    }

}
