/*
 * Finds the cart link and the upsell list in the sheet's view and stores them in the fragment's
 * fields; unbind nulls them and throws if already called. No click listeners are attached here,
 * because onCreateView sets the cart click itself.
 */
package ru.ixravel.android.screens.product;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public class UpsellBottomSheetDialogFragment_ViewBinding implements Unbinder {
    private UpsellBottomSheetDialogFragment target;

    public UpsellBottomSheetDialogFragment_ViewBinding(UpsellBottomSheetDialogFragment target, View source) {
        this.target = target;

        // Throws naming the field if the id is missing or the view found is not a TextView.
        target.goToCart = Utils.findRequiredViewAsType(source, R.id.go_to_cart, "field 'goToCart'", TextView.class);
        target.upsellList = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'upsellList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        UpsellBottomSheetDialogFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so that a second call hits the check above.
        this.target = null;

        target.goToCart = null;
        target.upsellList = null;
    }
}
