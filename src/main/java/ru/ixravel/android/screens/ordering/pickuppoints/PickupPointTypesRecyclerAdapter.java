/*
 * Feeds a RecyclerView with pickup point type rows. The adapter keeps its own list of
 * PickupPointType values and inflates list_item_pickup_point_type for each row. It hands every
 * holder the one click listener given at construction, and callers replace the contents through
 * update, which refreshes all rows at once.
 */
package ru.ixravel.android.screens.ordering.pickuppoints;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.ixravel.android.R;

final class PickupPointTypesRecyclerAdapter extends RecyclerView.Adapter<PickupPointTypeViewHolder> {

    /**
     * The adapter owns this list: the caller's items are copied in, so later changes to the
     * caller's list show only after update.
     */
    private final List<PickupPointType> pickupPointTypes = new ArrayList<>();
    private final PickupPointTypeViewHolder.ClickListener pickupPointTypeViewHolderClickListener;

    PickupPointTypesRecyclerAdapter(List<PickupPointType> pickupPointTypes,
                                    PickupPointTypeViewHolder.ClickListener pickupPointTypeViewHolderClickListener) {
        this.pickupPointTypes.addAll(pickupPointTypes);
        this.pickupPointTypeViewHolderClickListener = pickupPointTypeViewHolderClickListener;
    }

    void update(List<PickupPointType> pickupPointTypes) {
        this.pickupPointTypes.clear();
        this.pickupPointTypes.addAll(pickupPointTypes);
        // Every row is redrawn, since the new list may differ from the old one in both length and
        // order.
        notifyDataSetChanged();
    }

    @Override
    public PickupPointTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PickupPointTypeViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.list_item_pickup_point_type, parent, false),
                pickupPointTypeViewHolderClickListener);
    }

    @Override
    public void onBindViewHolder(PickupPointTypeViewHolder viewHolder, int position) {
        viewHolder.bind(pickupPointTypes.get(position));
    }

    @Override
    public int getItemCount() {
        return pickupPointTypes.size();
    }

}
