/*
 * Feeds coupons to the list and tracks which coupon is selected. update replaces the whole list,
 * and each row is bound with the current selected id. When selection is enabled, a row tap stores
 * the new id, redraws every row so only the new one turns red, and then calls the fragment's
 * listener.
 */
package ru.ixravel.android.screens.ordering;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.ixravel.android.R;
import ru.ixravel.android.models.ordering.Coupon;

final class CouponsRecyclerAdapter extends RecyclerView.Adapter<CouponViewHolder> {

    private final List<Coupon> coupons = new ArrayList<>();
    private final ClickListener clickListener;
    private final boolean couponsSelectable;

    private String selectedCouponId;

    CouponsRecyclerAdapter(final ClickListener clickListener, final String selectedCouponId, final boolean couponsSelectable) {
        this.clickListener = clickListener;
        this.selectedCouponId = selectedCouponId;
        this.couponsSelectable = couponsSelectable;
    }

    /* package */void update(final List<Coupon> coupons) {
        // A null list is ignored and the old rows stay; an empty list clears them.
        if (coupons != null) {
            this.coupons.clear();
            this.coupons.addAll(coupons);
            notifyDataSetChanged();
        }
    }

    @Override
    public CouponViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new CouponViewHolder(
            LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_coupon, parent, false),
            coupon -> {
                // When selection is off, a tap neither stores the id nor notifies the listener.
                if (couponsSelectable) {
                    selectedCouponId = coupon.getId();
                    updateViewHolders();
                    clickListener.onClick(coupon);
                }
            });
    }

    @Override
    public void onBindViewHolder(final CouponViewHolder holder, final int position) {
        holder.bind(coupons.get(position), selectedCouponId);
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    private void updateViewHolders() {
        // Every row is refreshed because the position of the previously selected row is not kept.
        for (int i = 0; i < coupons.size(); i++) {
            notifyItemChanged(i);
        }
    }

    interface ClickListener {
        void onClick(final Coupon coupon);
    }
}
