/*
 * Shows one Shop as a list row. bind copies the main address, the optional hint and the body into
 * text views, and shows the call row only when a phone number is present. Taps on the whole row
 * and on the call row pass the currently bound shop to the two listeners given at construction.
 * Until bind has run, both taps do nothing.
 */
package ru.ixravel.android.screens.profile.shops;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import javax.annotation.Nullable;

import ru.ixravel.android.R;
import ru.ixravel.android.models.Shop;

public final class ShopViewHolder extends RecyclerView.ViewHolder {
    /**
     * Last shop passed to bind, replaced each time the holder is reused for another row. It is
     * null before the first bind, and the click handlers check it so early taps are ignored.
     */
    private @Nullable Shop shop;

    @BindView(R.id.shop_address_main_text_view) TextView shopAddressMainTextView;
    @BindView(R.id.shop_address_hint_text_view) TextView shopAddressHintTextView;
    @BindView(R.id.shop_address_body_text_view) TextView shopAddressBodyTextView;
    @BindView(R.id.call_to_shop_linear_layout) LinearLayout callToShopLinearLayout;

    ShopViewHolder(final View viewHolderView, final ItemClickListener itemClickListener, final CallToShopClickListener callToShopClickListener) {
        super(viewHolderView);
        // Must come before the listener setup below, because callToShopLinearLayout is only
        // assigned by this call.
        ButterKnife.bind(this, viewHolderView);

        viewHolderView.setOnClickListener(v -> {
            if (shop != null) {
                itemClickListener.onClick(shop);
            }
        });

        callToShopLinearLayout.setOnClickListener((v -> {
            if (shop != null) {
                callToShopClickListener.onClick(shop);
            }
        }));
    }

    public void bind(final Shop shop) {
        this.shop = shop;

        shopAddressMainTextView.setText(shop.getAddressMain());

        // An empty hint hides the view with GONE so it takes no layout space. Both branches set
        // the visibility because a reused holder keeps the previous row's state.
        if (shop.getAddressHint().isEmpty()) {
            shopAddressHintTextView.setVisibility(View.GONE);
        } else {
            shopAddressHintTextView.setText(shop.getAddressHint());
            shopAddressHintTextView.setVisibility(View.VISIBLE);
        }

        shopAddressBodyTextView.setText(shop.getAddressBody());

        // A null or empty number hides the call row. Any other number shows it, but the number
        // itself is not displayed in this row.
        if (shop.getPhoneNumber() == null || shop.getPhoneNumber().isEmpty()) {
            callToShopLinearLayout.setVisibility(View.GONE);
        } else {
            callToShopLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives the bound shop when the row itself is tapped.
     */
    interface ItemClickListener {
        void onClick(Shop shop);
    }

    /**
     * Receives the bound shop when only the call row is tapped, so that tap can be routed apart
     * from a row tap.
     */
    interface CallToShopClickListener {
        void onClick(Shop shop);
    }
}
