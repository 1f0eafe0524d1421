/*
 * Binds the image view of a ProductImageViewHolder by id and clears it again; a second call to
 * unbind throws.
 */
package ru.ixravel.android.screens.product.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public final class ProductImageViewHolder_ViewBinding implements Unbinder {

    private ProductImageViewHolder target;

    public ProductImageViewHolder_ViewBinding(ProductImageViewHolder target, View source) {
        this.target = target;

        // Construction fails if the layout has no product_image_view or if that view is not an
        // ImageView.
        target.productImageView = Utils.findRequiredViewAsType(source, R.id.product_image_view, "field 'productImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        ProductImageViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.productImageView = null;
    }
}
