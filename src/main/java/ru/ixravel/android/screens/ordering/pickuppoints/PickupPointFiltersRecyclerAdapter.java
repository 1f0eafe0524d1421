/*
 * RecyclerView adapter for the filter row list. It keeps its own list built from the given filters
 * minus any ADDRESS filter, inflates one row per entry and binds each position to its filter.
 * update refills that list in place and then reports every remaining index as changed. Row clicks
 * go to the listener supplied at construction.
 */
package ru.ixravel.android.screens.ordering.pickuppoints;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.ixravel.android.R;

final class PickupPointFiltersRecyclerAdapter extends RecyclerView.Adapter<PickupPointFilterViewHolder> {

    PickupPointFiltersRecyclerAdapter(List<PickupPointFilter> pickupPointFilters, PickupPointFilterViewHolder.ClickListener clickListener) {
        // The caller's list is copied entry by entry, so later changes to it do not reach the
        // adapter until update is called.
        for (PickupPointFilter pickupPointFilter : pickupPointFilters) {
            if (pickupPointFilter.getType() != PickupPointFilter.Type.ADDRESS)
                this.pickupPointFilters.add(pickupPointFilter);
        }
        pickupPointFilterClickListener = clickListener;
    }

    /**
     * Final and refilled in place, so the same list instance backs getItemCount and every bind.
     */
    private final List<PickupPointFilter> pickupPointFilters = new ArrayList<>();
    private final PickupPointFilterViewHolder.ClickListener pickupPointFilterClickListener;

    void update(List<PickupPointFilter> pickupPointFilters) {
        this.pickupPointFilters.clear();

        for (PickupPointFilter pickupPointFilter : pickupPointFilters) {
            if (pickupPointFilter.getType() != PickupPointFilter.Type.ADDRESS)
                this.pickupPointFilters.add(pickupPointFilter);
        }

        // Each current index is reported as changed, e.g. three non-address filters give
        // notifyItemChanged for 0, 1 and 2. No insertions or removals are signalled.
        for (int i = 0; i < this.pickupPointFilters.size(); i++) {
            notifyItemChanged(i);
        }
    }

    @NonNull
    @Override
    public PickupPointFilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the row itself while the parent still
        // supplies layout params.
        return new PickupPointFilterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_pickup_point_filter, parent, false), pickupPointFilterClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull PickupPointFilterViewHolder holder, int position) {
        holder.bind(pickupPointFilters.get(position));
    }

    @Override
    public int getItemCount() {
        return pickupPointFilters.size();
    }
}
