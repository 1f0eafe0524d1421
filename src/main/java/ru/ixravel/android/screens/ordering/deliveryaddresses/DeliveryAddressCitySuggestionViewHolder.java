/*
 * List row for an address suggestion that shows its formattedStreet value and reports the bound
 * Address to a ClickListener when the row is tapped.
 */
package ru.ixravel.android.screens.ordering.deliveryaddresses;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.ixravel.android.R;
import ru.ixravel.android.models.Address;

final class DeliveryAddressCitySuggestionViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.suggestion_text_view)
    TextView suggestionTextView;

    private Address suggestedAddress;

    DeliveryAddressCitySuggestionViewHolder(View itemView, ClickListener clickListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // The lambda reads the field at click time, so a recycled row reports whatever address
        // bind last set; a tap before any bind passes null.
        itemView.setOnClickListener(v -> clickListener.onClick(suggestedAddress));
    }

    void bind(Address suggestedAddress) {
        this.suggestedAddress = suggestedAddress;
        suggestionTextView.setText(suggestedAddress.getValueForKey("formattedStreet"));
    }

    interface ClickListener {
        void onClick(Address address);
    }
}
