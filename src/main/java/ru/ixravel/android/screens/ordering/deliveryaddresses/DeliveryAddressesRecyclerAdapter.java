/*
 * Shows delivery addresses in a RecyclerView. Each row is inflated from the list item layout and
 * wrapped in a holder that gets the shared click listener. Binding gives the holder the address at
 * that row's position. The list is kept by reference, so the adapter sees changes to it.
 */
package ru.ixravel.android.screens.ordering.deliveryaddresses;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.ixravel.android.R;
import ru.ixravel.android.models.Address;

final class DeliveryAddressesRecyclerAdapter extends RecyclerView.Adapter<DeliveryAddressViewHolder> {

    private final List<Address> deliveryAddresses;
    private final DeliveryAddressViewHolder.ClickListener deliveryAddressClickListener;

    DeliveryAddressesRecyclerAdapter(List<Address> deliveryAddresses, DeliveryAddressViewHolder.ClickListener deliveryAddressClickListener) {
        this.deliveryAddresses = deliveryAddresses;
        this.deliveryAddressClickListener = deliveryAddressClickListener;
    }

    @Override
    public DeliveryAddressViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout params resolve against it.
        return new DeliveryAddressViewHolder(LayoutInflater.from(viewGroup.getContext())
                                .inflate(R.layout.list_item_delivery_address, viewGroup, false),
                        deliveryAddressClickListener);
    }

    @Override
    public void onBindViewHolder(DeliveryAddressViewHolder deliveryAddressViewHolder, int i) {
        deliveryAddressViewHolder.bind(deliveryAddresses.get(i));
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows instead of throwing.
        return deliveryAddresses != null ? deliveryAddresses.size() : 0;
    }

}
