/*
 * Suggestion row that shows the Address's getAddressFromStreet text and gives the bound Address to
 * a ClickListener on tap.
 */
package ru.ixravel.android.screens.ordering.deliveryaddresses;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.ixravel.android.R;
import ru.ixravel.android.models.Address;

class DeliveryAddressStreetSuggestionViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.suggestion_text_view)
    TextView suggestionTextView;

    private Address suggestedAddress;

    DeliveryAddressStreetSuggestionViewHolder(View itemView, ClickListener clickListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // The field is read when the click happens, so taps report the most recently bound
        // address, or null if bind has not run yet.
        itemView.setOnClickListener(v -> clickListener.onClick(suggestedAddress));
    }

    void bind(Address suggestedAddress) {
        this.suggestedAddress = suggestedAddress;
        suggestionTextView.setText(suggestedAddress.getAddressFromStreet());
    }

    interface ClickListener {
        void onClick(Address address);
    }
}
