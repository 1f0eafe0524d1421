/*
 * Wires a ContentBlockBrand to its layout. It looks up and casts each view field by id, resolves
 * two colors and two drawables through the view's context, and sets click listeners on four views
 * that call the target's @OnClick methods. Each clickable view is kept in its own field so unbind
 * can detach its listener. unbind also nulls the view fields, may run only once, and throws
 * IllegalStateException on a second call. The colors and drawables stay in the target after
 * unbind.
 */
package ru.ixravel.android.screens.product.view.brand;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public final class ContentBlockBrand_ViewBinding implements Unbinder {
    private ContentBlockBrand target;

    /**
     * The four click-view fields exist only so unbind can remove the listeners; two of these views
     * have no matching field in the block.
     */
    private View subscriptionStatusTextClickView;

    private View subscriptionStatusImageClickView;

    private View allProductsBrandClickView;

    private View allProductsClickView;

    public ContentBlockBrand_ViewBinding(ContentBlockBrand target, View view) {
        this.target = target;

        // Each lookup fails when the id is missing or the view has another type; the string names
        // the field in that error.
        target.brandNameTextView = Utils.findRequiredViewAsType(view, R.id.brand_name_text_view, "field 'brandNameTextView'", TextView.class);
        target.brandNameImageView = Utils.findRequiredViewAsType(view, R.id.brand_name_image_view, "field 'brandNameImageView'", ImageView.class);
        target.allProductsBrandTextView = Utils.findRequiredViewAsType(view, R.id.all_products_brand_text_view, "field 'allProductsBrandTextView'", TextView.class);
        target.allProductsTextView = Utils.findRequiredViewAsType(view, R.id.all_products_text_view, "field 'allProductsTextView'", TextView.class);

        // Found first as a plain View so the same object can both get a click listener and be cast
        // into the field; the message names the field and the method for the missing-id error.
        View subscriptionStatusTextView = Utils.findRequiredView(view, R.id.subscription_status_text_view, "field 'subscriptionStatusTextView' and method 'onClickSubscriptionStatusTextView'");
        target.subscriptionStatusTextView = Utils.castView(subscriptionStatusTextView, R.id.subscription_status_text_view, "field 'subscriptionStatusTextView'", TextView.class);
        subscriptionStatusTextClickView = subscriptionStatusTextView;
        // DebouncingOnClickListener hands a tap to doClick only when it is not a rapid repeat, so
        // a double tap does not call the subscription handler twice.
        subscriptionStatusTextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Calls through the constructor's target argument, not this.target; the call keeps
                // working until unbind removes this listener.
                target.onClickSubscriptionStatusTextView();
            }
        });

        View subscriptionStatusImageView = Utils.findRequiredView(view, R.id.subscription_status_image_view, "field 'subscriptionStatusImageView' and method 'onClickSubscriptionStatusImageView'");
        target.subscriptionStatusImageView = Utils.castView(subscriptionStatusImageView, R.id.subscription_status_image_view, "field 'subscriptionStatusImageView'", ImageView.class);
        subscriptionStatusImageClickView = subscriptionStatusImageView;
        subscriptionStatusImageView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSubscriptionStatusImageView();
            }
        });

        target.subscriptionProgressBar = Utils.findRequiredViewAsType(view, R.id.subscription_progress_bar, "field 'subscriptionProgressBar'", ProgressBar.class);

        // These two layouts have no field in the block; only their taps are bound, so the message
        // names just the method.
        View allProductsBrandRelativeLayout = Utils.findRequiredView(view, R.id.all_products_brand_relative_layout, "method 'onClickAllProductsBrandRelativeLayout'");
        allProductsBrandClickView = allProductsBrandRelativeLayout;
        allProductsBrandRelativeLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAllProductsBrandRelativeLayout();
            }
        });

        View allProductsRelativeLayout = Utils.findRequiredView(view, R.id.all_products_relative_layout, "method 'onClickAllProductsRelativeLayout'");
        allProductsClickView = allProductsRelativeLayout;
        allProductsRelativeLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAllProductsRelativeLayout();
            }
        });

        Context context = view.getContext();

        // Resolved through the layout view's context once at bind time; the target keeps these
        // values for its lifetime.
        target.brandSubscriptionGreenColor = ContextCompat.getColor(context, R.color.brand_subscription_green);
        target.brandSubscriptionBlueColor = ContextCompat.getColor(context, R.color.brand_subscription_blue);
        target.followingIconDrawable = ContextCompat.getDrawable(context, R.drawable.following_icon);
        target.followIconDrawable = ContextCompat.getDrawable(context, R.drawable.follow_icon);
    }

    @Override
    public void unbind() {
        ContentBlockBrand target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.brandNameTextView = null;
        target.brandNameImageView = null;
        target.allProductsBrandTextView = null;
        target.allProductsTextView = null;
        target.subscriptionStatusTextView = null;
        target.subscriptionStatusImageView = null;
        target.subscriptionProgressBar = null;

        // Removing each listener stops later taps from reaching the block's handlers; the stored
        // view is then released.
        subscriptionStatusTextClickView.setOnClickListener(null);
        subscriptionStatusTextClickView = null;

        subscriptionStatusImageClickView.setOnClickListener(null);
        subscriptionStatusImageClickView = null;

        allProductsBrandClickView.setOnClickListener(null);
        allProductsBrandClickView = null;

        allProductsClickView.setOnClickListener(null);
        allProductsClickView = null;
    }
}
