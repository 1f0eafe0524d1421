/*
 * Feeds the pickup points RecyclerView. The adapter keeps its own list of points plus an optional
 * selected point, and each bind marks a row as selected when its delivery id equals the selected
 * point's id. displaySelected records the selection and moves matching points to the top, update
 * replaces the list, and clear empties it. Each of these ends by redrawing all rows.
 */
package ru.ixravel.android.screens.ordering.pickuppoints;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import ru.ixravel.android.R;
import ru.ixravel.android.network.responses.CheckOutResponse;

final class PickupPointsRecyclerAdapter extends RecyclerView.Adapter<PickupPointViewHolder> {

    private final List<CheckOutResponse.PickupPoint> pickupPoints = new ArrayList<>();
    private final PickupPointViewHolder.ClickListener pickupPointViewHolderClickListener;

    /**
     * Null means no selection. Points are compared by delivery id, so an equal point from a fresh
     * list still matches.
     */
    @Nullable
    private CheckOutResponse.PickupPoint selectedPickupPoint;

    PickupPointsRecyclerAdapter(List<CheckOutResponse.PickupPoint> pickupPoints,
                                PickupPointViewHolder.ClickListener pickupPointViewHolderClickListener) {
        this.pickupPoints.addAll(pickupPoints);
        this.pickupPointViewHolderClickListener = pickupPointViewHolderClickListener;
    }

    void update(List<CheckOutResponse.PickupPoint> pickupPoints) {
        this.pickupPoints.clear();
        this.pickupPoints.addAll(pickupPoints);
        notifyDataSetChanged();
    }

    /**
     * Passing null clears the mark without reordering. For example, the list [A, B, C] with B
     * selected becomes [B, A, C].
     */
    void displaySelected(@Nullable CheckOutResponse.PickupPoint pickupPoint) {
        this.selectedPickupPoint = pickupPoint;
        for (int index = 0; index < pickupPoints.size(); index++) {
            CheckOutResponse.PickupPoint point = pickupPoints.get(index);
            if (pickupPoint != null && point.getDeliveryId().equals(pickupPoint.getDeliveryId())) {
                // move the selected point to the top of the list
                pickupPoints.remove(index);
                // The items before index shift down by one and the item after stays at index + 1,
                // so the loop goes on with the next original element. If several points share the
                // id, each moves up in turn and the last match ends up first.
                pickupPoints.add(0, point);
            }
        }
        notifyDataSetChanged();
    }

    void clear() {
        pickupPoints.clear();
        notifyDataSetChanged();
    }

    @Override
    public PickupPointViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PickupPointViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.list_item_pickup_point, parent, false),
                pickupPointViewHolderClickListener);
    }

    @Override
    public void onBindViewHolder(PickupPointViewHolder viewHolder, int position) {
        CheckOutResponse.PickupPoint pickupPoint = pickupPoints.get(position);
        // The selected flag is recomputed on every bind, so a rebind after displaySelected moves
        // the check mark to the right row.
        viewHolder.bind(pickupPoints.get(position), selectedPickupPoint != null &&
                pickupPoint.getDeliveryId().equals(selectedPickupPoint.getDeliveryId()));
    }

    @Override
    public int getItemCount() {
        return pickupPoints.size();
    }

}
