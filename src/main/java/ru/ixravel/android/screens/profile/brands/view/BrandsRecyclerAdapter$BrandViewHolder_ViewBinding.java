/*
 * Wires a BrandViewHolder to its row layout. The constructor looks up each required child view of
 * source by id, checks its class and stores it in the matching holder field. It then resolves
 * colors and drawables through the row's context into the holder. unbind drops the view references
 * and clears this object's own target, so calling it a second time throws.
 */
package ru.ixravel.android.screens.profile.brands.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public class BrandsRecyclerAdapter$BrandViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value is how unbind detects that it has
   * already run.
   */
  private BrandsRecyclerAdapter.BrandViewHolder target;

  public BrandsRecyclerAdapter$BrandViewHolder_ViewBinding(BrandsRecyclerAdapter.BrandViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the inflated layout or the view is not of the
    // requested class, and the quoted text names the field in that error.
    target.brandNameTextView = Utils.findRequiredViewAsType(source, R.id.brand_name_text_view, "field 'brandNameTextView'", TextView.class);
    target.arrowRightImageView = Utils.findRequiredViewAsType(source, R.id.arrow_right_image_view, "field 'arrowRightImageView'", ImageView.class);
    target.productsCountTextView = Utils.findRequiredViewAsType(source, R.id.products_count_text_view, "field 'productsCountTextView'", TextView.class);
    target.subscriptionStatusTextView = Utils.findRequiredViewAsType(source, R.id.subscription_status_text_view, "field 'subscriptionStatusTextView'", TextView.class);
    target.subscriptionStatusImageView = Utils.findRequiredViewAsType(source, R.id.subscription_status_image_view, "field 'subscriptionStatusImageView'", ImageView.class);
    target.subscriptionStatusProgressBar = Utils.findRequiredViewAsType(source, R.id.subscription_status_progress_bar, "field 'subscriptionStatusProgressBar'", ProgressBar.class);
    target.productsProgressBar = Utils.findRequiredViewAsType(source, R.id.products_progress_bar, "field 'productsProgressBar'", ProgressBar.class);
    target.productsNoProducts = Utils.findRequiredViewAsType(source, R.id.products_no_products, "field 'productsNoProducts'", TextView.class);
    target.productsRecyclerView = Utils.findRequiredViewAsType(source, R.id.products_recycler_view, "field 'productsRecyclerView'", RecyclerView.class);

    // Resources come from the context of the inflated row, so theme-dependent colors follow that
    // context.
    Context context = source.getContext();
    target.brandSubscriptionBlueColor = ContextCompat.getColor(context, R.color.brand_subscription_blue);
    target.brandSubscriptionGreenColor = ContextCompat.getColor(context, R.color.brand_subscription_green);
    target.pinkPrimaryColor = ContextCompat.getColor(context, R.color.ixravel_primary);
    target.followIconDrawable = ContextCompat.getDrawable(context, R.drawable.follow_icon);
    target.followingIconDrawable = ContextCompat.getDrawable(context, R.drawable.following_icon);
  }

  @Override
  public void unbind() {
    BrandsRecyclerAdapter.BrandViewHolder target = this.target;
    // The target is copied to a local and the field cleared first, so a second call fails here
    // instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view references are cleared; the resolved colors and drawables stay on the holder.
    target.brandNameTextView = null;
    target.arrowRightImageView = null;
    target.productsCountTextView = null;
    target.subscriptionStatusTextView = null;
    target.subscriptionStatusImageView = null;
    target.subscriptionStatusProgressBar = null;
    target.productsProgressBar = null;
    target.productsNoProducts = null;
    target.productsRecyclerView = null;
  }
}
