/*
 * Binds one banner row of a RecyclerView. The constructor finds the views and attaches one click
 * handler, and bind is then called for each banner the row shows. bind sizes the image from the
 * display width, loads the wide image, and shows or hides the discount ribbon, title and label
 * from the banner's fields. Rows are reused, so the banner field is overwritten on every bind and
 * the click handler reads it at click time.
 */
package ru.ixravel.android.screens.main.banners;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.ixravel.android.R;
import ru.ixravel.android.network.responses.MainScreenDataResponse;
import ru.ixravel.android.screens.ImageLoader;
import ru.ixravel.android.utils.Display;
import ru.ixravel.android.utils.ViewUtils;

final class BannerViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.clickable_view) View clickableView;
    @BindView(R.id.banner_image_view) ImageView bannerImageView;
    @BindView(R.id.discount_ribbon_image_view) ImageView discountRibbonImageView;
    @BindView(R.id.discount_ribbon_text_view) TextView discountRibbonTextView;
    @BindView(R.id.title_text_view) TextView titleTextView;
    @BindView(R.id.text_text_view) TextView textTextView;
    @BindView(R.id.label) TextView labelTextView;

    private MainScreenDataResponse.Banner banner;

    BannerViewHolder(View itemView, OnClickListener onClickListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // Reads the banner field when tapped, so it reports the banner from the latest bind; a tap
        // before the first bind passes null.
        clickableView.setOnClickListener(view -> onClickListener.onClick(banner));
    }

    void bind(MainScreenDataResponse.Banner banner) {
        this.banner = banner;

        // The cast requires the image's parent to be a RelativeLayout; any other parent throws
        // ClassCastException here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bannerImageView.getLayoutParams();
        if (bannerImageView.getContext() != null) {
            // Height is 0.56 of the width left after subtracting dpToPx(32); for a width of 1080
            // and dpToPx(32) of 96 that is (1080 - 96) * 0.56 = 551.04, cut to 551.
            layoutParams.height = (int) ((Display.getWidth(bannerImageView.getContext()) - ViewUtils.dpToPx(32)) * 0.56);
            bannerImageView.setLayoutParams(layoutParams);
        }
        ImageLoader.INSTANCE.load(banner.getImageWide(), bannerImageView);
        // Throws NumberFormatException if the discount percent is not an integer. A null or empty
        // value, or a value of 0 or less, hides the ribbon.
        if (banner.getDiscountPercent() != null && !banner.getDiscountPercent().isEmpty()
                && Integer.parseInt(banner.getDiscountPercent()) > 0) {
            // A percent of "30" gives the text "до 30%"; the doubled percent sign is the format's
            // literal percent.
            discountRibbonTextView.setText(String.format("%s%%", "до " + banner.getDiscountPercent()));
            discountRibbonTextView.setVisibility(View.VISIBLE);
            discountRibbonImageView.setVisibility(View.VISIBLE);
        } else {
            discountRibbonTextView.setVisibility(View.GONE);
            discountRibbonImageView.setVisibility(View.GONE);
        }

        if (banner.getText() != null && !banner.getText().isEmpty()) {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(banner.getText());
        } else {
            titleTextView.setVisibility(View.GONE);
        }

        textTextView.setText(banner.getAlt());
        // Each branch sets visibility, so a reused row never keeps the label of the banner it
        // showed before.
        if (banner.getLabelInfo() != null) {
            labelTextView.setText(banner.getLabelInfo().getName());
            labelTextView.setVisibility(View.VISIBLE);
        } else {
            labelTextView.setVisibility(View.GONE);
        }
    }

    interface OnClickListener {

        void onClick(MainScreenDataResponse.Banner banner);
    }
}
