/*
 * Holds one product image in the image list: bind loads its URL into the ImageView, and taps are
 * reported by position through OnImageClickListener.
 */
package ru.ixravel.android.screens.product.view;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.ixravel.android.R;
import ru.ixravel.android.screens.ImageLoader;

final class ProductImageViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.product_image_view) ImageView productImageView;

    private int position;

    ProductImageViewHolder(View view, OnImageClickListener onImageClickListener) {
        super(view);
        ButterKnife.bind(this, view);
        // The lambda reads the position field when tapped, so it reports the value bind last
        // stored, not the position at creation.
        productImageView.setOnClickListener(v -> onImageClickListener.onClick(position));
    }

    void bind(int position, String productImageUrl) {
        this.position = position;
        // Only the first image loads without a placeholder drawable; images at other positions
        // pass image_placeholder to the loader.
        if (position == 0) {
            ImageLoader.INSTANCE.load(productImageUrl, productImageView);
        } else {
            ImageLoader.INSTANCE.load(productImageUrl, productImageView, R.drawable.image_placeholder);
        }
    }

    interface OnImageClickListener {
        void onClick(int position);
    }
}
