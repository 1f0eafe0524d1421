/*
 * Connects BannerViewHolder to its layout. The constructor looks up each view by id under source
 * and writes it into the holder's field, and unbind sets those fields back to null. ButterKnife's
 * required lookups fail when an id is missing, naming the field from the description string.
 */
package ru.ixravel.android.screens.main.banners;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public final class BannerViewHolder_ViewBinding implements Unbinder {

    /**
     * Null once unbind has run; unbind uses that to reject a second call.
     */
    private BannerViewHolder target;

    public BannerViewHolder_ViewBinding(BannerViewHolder target, View source) {
        this.target = target;

        // Assigned as a plain View with no type check, since the holder only sets a click listener
        // on it.
        target.clickableView = Utils.findRequiredView(source, R.id.clickable_view, "field 'clickableView'");
        target.bannerImageView = Utils.findRequiredViewAsType(source, R.id.banner_image_view, "field 'bannerImageView'", ImageView.class);
        target.discountRibbonImageView = Utils.findRequiredViewAsType(source, R.id.discount_ribbon_image_view, "field 'discountRibbonImageView'", ImageView.class);
        target.discountRibbonTextView = Utils.findRequiredViewAsType(source, R.id.discount_ribbon_text_view, "field 'discountRibbonTextView'", TextView.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
        target.textTextView = Utils.findRequiredViewAsType(source, R.id.text_text_view, "field 'textTextView'", TextView.class);
        target.labelTextView = Utils.findRequiredViewAsType(source, R.id.label, "field 'labelTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        BannerViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only fields are cleared; the click listener the holder put on clickableView stays on
        // that view.
        target.clickableView = null;
        target.bannerImageView = null;
        target.discountRibbonImageView = null;
        target.discountRibbonTextView = null;
        target.titleTextView = null;
        target.textTextView = null;
        target.labelTextView = null;
    }
}
