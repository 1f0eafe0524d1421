/*
 * Wires a RecommendedBrandViewHolder to the carousel row layout. It finds the carousel, the status
 * text and icon, and the tap area by id. It resolves the two status colors and four drawables
 * through the row's context. unbind clears the view fields once and then refuses to run again.
 */
package ru.ixravel.android.screens.profile.brands.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public class BrandsRecyclerAdapter$RecommendedBrandViewHolder_ViewBinding implements Unbinder {
  private BrandsRecyclerAdapter.RecommendedBrandViewHolder target;

  public BrandsRecyclerAdapter$RecommendedBrandViewHolder_ViewBinding(BrandsRecyclerAdapter.RecommendedBrandViewHolder target,
      View source) {
    this.target = target;

    target.recommendedBrandsLayout = Utils.findRequiredViewAsType(source, R.id.recommended_brands_layout, "field 'recommendedBrandsLayout'", RecommendedBrandsLayout.class);
    target.subscriptionStatusImageView = Utils.findRequiredViewAsType(source, R.id.subscription_status_image_view, "field 'subscriptionStatusImageView'", ImageView.class);
    target.subscriptionStatusTextView = Utils.findRequiredViewAsType(source, R.id.subscription_status_text_view, "field 'subscriptionStatusTextView'", TextView.class);
    // The tap area is fetched without a class check because the holder field is a plain View.
    target.clickableView = Utils.findRequiredView(source, R.id.clickable_view, "field 'clickableView'");

    // Circle drawables are used later to tell the centered brand apart from its neighbors.
    Context context = source.getContext();
    target.brandSubscriptionBlueColor = ContextCompat.getColor(context, R.color.brand_subscription_blue);
    target.brandSubscriptionGreenColor = ContextCompat.getColor(context, R.color.brand_subscription_green);
    target.circleGrayDrawable = ContextCompat.getDrawable(context, R.drawable.drawable_circle_gray);
    target.circleWhiteDrawable = ContextCompat.getDrawable(context, R.drawable.drawable_circle_white);
    target.followIconDrawable = ContextCompat.getDrawable(context, R.drawable.follow_icon);
    target.followingIconDrawable = ContextCompat.getDrawable(context, R.drawable.following_icon);
  }

  @Override
  public void unbind() {
    BrandsRecyclerAdapter.RecommendedBrandViewHolder target = this.target;
    // The target is cleared before the views, so a repeated unbind throws instead of silently
    // succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recommendedBrandsLayout = null;
    target.subscriptionStatusImageView = null;
    target.subscriptionStatusTextView = null;
    target.clickableView = null;
  }
}
