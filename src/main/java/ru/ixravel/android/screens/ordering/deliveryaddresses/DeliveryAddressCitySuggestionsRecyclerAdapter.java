/*
 * RecyclerView adapter that inflates one suggestion row per Address, binds each position to its
 * address, and passes taps to the listener given at construction. The constructor copies the
 * incoming addresses into its own list, so later changes to the caller's list never reach the
 * adapter.
 */
package ru.ixravel.android.screens.ordering.deliveryaddresses;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.ixravel.android.R;
import ru.ixravel.android.models.Address;

final class DeliveryAddressCitySuggestionsRecyclerAdapter extends RecyclerView.Adapter<DeliveryAddressCitySuggestionViewHolder> {
    /**
     * Filled only in the constructor and never changed afterwards, so showing a different set of
     * suggestions needs a new adapter.
     */
    private final List<Address> suggestedAddresses = new ArrayList<>();
    private final DeliveryAddressCitySuggestionViewHolder.ClickListener deliveryAddressSuggestionClickListener;

    DeliveryAddressCitySuggestionsRecyclerAdapter(List<Address> suggestedAddresses, DeliveryAddressCitySuggestionViewHolder.ClickListener deliveryAddressSuggestionClickListener) {
        this.suggestedAddresses.addAll(suggestedAddresses);
        this.deliveryAddressSuggestionClickListener = deliveryAddressSuggestionClickListener;
    }

    @Override
    public DeliveryAddressCitySuggestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView attaches rows itself; parent is passed
        // only so its layout params apply to the row.
        View addressSuggestionView = layoutInflater.inflate(R.layout.list_item_address_suggestion, parent, false);
        return new DeliveryAddressCitySuggestionViewHolder(addressSuggestionView, deliveryAddressSuggestionClickListener);
    }

    @Override
    public void onBindViewHolder(DeliveryAddressCitySuggestionViewHolder holder, int position) {
        holder.bind(suggestedAddresses.get(position));
    }

    @Override
    public int getItemCount() {
        return suggestedAddresses.size();
    }
}
