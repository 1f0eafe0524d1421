/*
 * Shows one brand row: the constructor binds the name and clickable views and installs the click
 * handler once, and each bind call stores the BrandLabel that the handler passes on.
 */
package ru.ixravel.android.screens.main.brands;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.ixravel.android.R;
import ru.ixravel.android.screens.main.model.BrandLabel;

final class BrandViewHolder extends RecyclerView.ViewHolder {

    interface OnClickListener {
        void onClick(final BrandLabel brandLabel);
    }

    @BindView(R.id.brand_name_text_view) TextView brandNameTextView;
    @BindView(R.id.clickable_view) View clickableView;

    private BrandLabel brandLabel;

    BrandViewHolder(final View itemView, final OnClickListener onClickListener) {
        super(itemView);

        ButterKnife.bind(this, itemView);

        // The lambda reads the brandLabel field at click time, so a recycled holder reports the
        // label it was last bound to, and null if bind has not run yet.
        clickableView.setOnClickListener(view -> onClickListener.onClick(brandLabel));
    }

    void bind(final BrandLabel brand) {
        this.brandLabel = brand;

        brandNameTextView.setText(brand.getName());
    }
}
