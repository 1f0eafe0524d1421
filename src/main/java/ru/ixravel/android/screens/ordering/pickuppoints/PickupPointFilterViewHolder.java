/*
 * Shows one filter as a row in the filter list. ButterKnife fills the view, colour and drawable
 * fields from the layout and resources. bind stores the filter and sets its label, using white
 * text on the selected background when the filter is selected and black text on the deselected
 * background otherwise. A click anywhere on the row hands over whichever filter was bound most
 * recently.
 */
package ru.ixravel.android.screens.ordering.pickuppoints;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import ru.ixravel.android.R;

final class PickupPointFilterViewHolder extends RecyclerView.ViewHolder {

    PickupPointFilterViewHolder(@NonNull View itemView, ClickListener pickupPointFilterClickListener) {
        super(itemView);
        // Must run before the annotated fields are read; it assigns them all through the generated
        // binding class.
        ButterKnife.bind(this, itemView);

        // The lambda reads the field when the click happens, so a recycled row reports its new
        // filter. A click before the first bind passes null.
        itemView.setOnClickListener(v -> pickupPointFilterClickListener.onClick(pickupPointFilter));
    }

    @BindColor(android.R.color.white)
    int whiteColor;
    @BindColor(android.R.color.black)
    int blackColor;
    @BindView(R.id.parent_layout)
    FrameLayout parentLayout;
    @BindView(R.id.txt_title)
    TextView titleTextView;
    @BindDrawable(R.drawable.shape_primary_pink_rounded_rectangle)
    Drawable selectedFilterBackgorund;
    @BindDrawable(R.drawable.shape_light_gray_rounded_rectangle)
    Drawable deselectedFilterBackground;

    private PickupPointFilter pickupPointFilter;

    /**
     * Sets both text colour and background on every call, so a recycled row never keeps the
     * previous filter's look.
     */
    void bind(PickupPointFilter pickupPointFilter) {
        this.pickupPointFilter = pickupPointFilter;
        titleTextView.setText(pickupPointFilter.getTitle());

        if (pickupPointFilter.isSelected()) {
            titleTextView.setTextColor(whiteColor);
            parentLayout.setBackground(selectedFilterBackgorund);
        } else {
            titleTextView.setTextColor(blackColor);
            parentLayout.setBackground(deselectedFilterBackground);
        }

    }

    /**
     * Receives the tapped row's bound filter; the adapter passes the same instance to every row.
     */
    interface ClickListener {
        void onClick(PickupPointFilter pickupPointFilter);
    }
}
