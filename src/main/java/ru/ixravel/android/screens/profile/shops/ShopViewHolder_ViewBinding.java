/*
 * Assigns ShopViewHolder's four annotated fields from the row layout by id, and clears them again
 * on unbind. ButterKnife.bind in the holder's constructor creates it. Construction fails if a
 * required view is absent or has another type.
 */
package ru.ixravel.android.screens.profile.shops;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public final class ShopViewHolder_ViewBinding implements Unbinder {
    private ShopViewHolder target;

    public ShopViewHolder_ViewBinding(ShopViewHolder target, View source) {
        this.target = target;

        // Throws when the id is missing or the view isn't a TextView, and the quoted field
        // description goes into that error message.
        target.shopAddressMainTextView = Utils.findRequiredViewAsType(source, R.id.shop_address_main_text_view, "field 'shopAddressMainTextView'", TextView.class);
        target.shopAddressHintTextView = Utils.findRequiredViewAsType(source, R.id.shop_address_hint_text_view, "field 'shopAddressHintTextView'", TextView.class);
        target.shopAddressBodyTextView = Utils.findRequiredViewAsType(source, R.id.shop_address_body_text_view, "field 'shopAddressBodyTextView'", TextView.class);
        target.callToShopLinearLayout = Utils.findRequiredViewAsType(source, R.id.call_to_shop_linear_layout, "field 'callToShopLinearLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ShopViewHolder target = this.target;
        // target is nulled on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the holder's references to the row views.
        target.shopAddressMainTextView = null;
        target.shopAddressHintTextView = null;
        target.shopAddressBodyTextView = null;
        target.callToShopLinearLayout = null;
    }
}
