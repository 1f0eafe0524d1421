/*
 * Assigns the seven views of a product review row to the fields of ReviewProductViewHolder. On
 * unbind it sets them back to null, so the holder no longer refers to them.
 */
package ru.ixravel.android.screens.reviews;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public class ReviewProductsRecyclerAdapter$ReviewProductViewHolder_ViewBinding implements Unbinder {
    private ReviewProductsRecyclerAdapter.ReviewProductViewHolder target;

    public ReviewProductsRecyclerAdapter$ReviewProductViewHolder_ViewBinding(ReviewProductsRecyclerAdapter.ReviewProductViewHolder target, View source) {
        this.target = target;

        target.productImageView = Utils.findRequiredViewAsType(source, R.id.product_image_view, "field 'productImageView'", ImageView.class);
        // notSoldView and itemClickView are looked up as plain View, so any view type is accepted
        // for them. The others must match their declared class.
        target.notSoldView = Utils.findRequiredView(source, R.id.not_sold_view, "field 'notSoldView'");
        target.brandTextView = Utils.findRequiredViewAsType(source, R.id.brand_text_view, "field 'brandTextView'", TextView.class);
        target.productTypeTextView = Utils.findRequiredViewAsType(source, R.id.product_type_text_view, "field 'productTypeTextView'", TextView.class);
        target.sizeTextView = Utils.findRequiredViewAsType(source, R.id.size_text_view, "field 'sizeTextView'", TextView.class);
        target.notSoldTextView = Utils.findRequiredViewAsType(source, R.id.not_sold_text_view, "field 'notSoldTextView'", TextView.class);
        // The holder sets its tap listener on this view right after binding, so the row layout
        // must contain it.
        target.itemClickView = Utils.findRequiredView(source, R.id.item_click_view, "field 'itemClickView'");
    }

    @Override
    public void unbind() {
        ReviewProductsRecyclerAdapter.ReviewProductViewHolder target = this.target;
        // Clearing twice throws, because the first call drops the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting these to null releases the views so they can be collected with the row.
        target.productImageView = null;
        target.notSoldView = null;
        target.brandTextView = null;
        target.productTypeTextView = null;
        target.sizeTextView = null;
        target.notSoldTextView = null;
        target.itemClickView = null;
    }
}
