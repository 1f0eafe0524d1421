/*
 * Adapter for street suggestion rows: inflates the shared suggestion layout, binds each position's
 * Address, and forwards taps to the listener. It holds the caller's list itself rather than a
 * copy, so edits to that list show on screen only after the adapter is notified of them.
 */
package ru.ixravel.android.screens.ordering.deliveryaddresses;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.ixravel.android.R;
import ru.ixravel.android.models.Address;

final class DeliveryAddressStreetSuggestionsRecyclerAdapter extends RecyclerView.Adapter<DeliveryAddressStreetSuggestionViewHolder> {
    private final List<Address> suggestedAddresses;
    private final DeliveryAddressStreetSuggestionViewHolder.ClickListener deliveryAddressSuggestionClickListener;

    DeliveryAddressStreetSuggestionsRecyclerAdapter(List<Address> suggestedAddresses, DeliveryAddressStreetSuggestionViewHolder.ClickListener deliveryAddressSuggestionClickListener) {
        // Stored by reference: item count and bound rows follow the caller's list, which must not
        // be null.
        this.suggestedAddresses = suggestedAddresses;
        this.deliveryAddressSuggestionClickListener = deliveryAddressSuggestionClickListener;
    }

    @Override
    public DeliveryAddressStreetSuggestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View addressSuggestionView = layoutInflater.inflate(R.layout.list_item_address_suggestion, parent, false);
        return new DeliveryAddressStreetSuggestionViewHolder(addressSuggestionView, deliveryAddressSuggestionClickListener);
    }

    @Override
    public void onBindViewHolder(DeliveryAddressStreetSuggestionViewHolder holder, int position) {
        // position indexes straight into the shared list, so its size must still match what
        // getItemCount last reported.
        holder.bind(suggestedAddresses.get(position));
    }

    @Override
    public int getItemCount() {
        return suggestedAddresses.size();
    }
}
