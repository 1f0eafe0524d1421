/*
 * Row for a saved delivery address that shows getAddressAsString and reports the bound Address to
 * the ClickListener when tapped.
 */
package ru.ixravel.android.screens.ordering.deliveryaddresses;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.ixravel.android.R;
import ru.ixravel.android.models.Address;

final class DeliveryAddressViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.address_text_view)
    TextView addressTextView;

    private Address address;

    DeliveryAddressViewHolder(View itemView, ClickListener clickListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // address is read when the click happens, so a recycled row reports its latest binding; a
        // tap before bind reports null.
        itemView.setOnClickListener(v -> clickListener.onClick(address));
    }

    void bind(Address address) {
        this.address = address;
        addressTextView.setText(address.getAddressAsString());
    }

    interface ClickListener {
        void onClick(Address address);
    }
}
