/*
 * Fills a list row holder's view fields and resources from the row's inflated view. The
 * constructor looks up the five row views by id with a type check and resolves three colors and
 * two drawables through the row's context. unbind clears only the five view fields, leaving colors
 * and drawables in place, and throws if called a second time.
 */
package ru.ixravel.android.screens.profile.brands.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public class SearchBrandsRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchBrandsRecyclerAdapter.ViewHolder target;

  @UiThread
  public SearchBrandsRecyclerAdapter$ViewHolder_ViewBinding(
      SearchBrandsRecyclerAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws naming the field if the row layout lacks this id or holds a view of another type.
    target.brandNameTextView = Utils.findRequiredViewAsType(source, R.id.brand_name_text_view, "field 'brandNameTextView'", TextView.class);
    target.subscriptionStatusLinearLayout = Utils.findRequiredViewAsType(source, R.id.subscription_status_linear_layout, "field 'subscriptionStatusLinearLayout'", LinearLayout.class);
    target.subscriptionStatusTextView = Utils.findRequiredViewAsType(source, R.id.subscription_status_text_view, "field 'subscriptionStatusTextView'", TextView.class);
    target.subscriptionStatusImageView = Utils.findRequiredViewAsType(source, R.id.subscription_status_image_view, "field 'subscriptionStatusImageView'", ImageView.class);
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_progress_bar, "field 'loadingProgressBar'", ProgressBar.class);

    // Resources are resolved once per holder, at creation, so recycled holders reuse them instead
    // of reading them on every bind.
    Context context = source.getContext();
    target.brandSubscriptionBlueColor = ContextCompat.getColor(context, R.color.brand_subscription_blue);
    target.brandSubscriptionGreenColor = ContextCompat.getColor(context, R.color.brand_subscription_green);
    target.darkBackgroundColor = ContextCompat.getColor(context, R.color.bb_darkBackgroundColor);
    target.followIconDrawable = ContextCompat.getDrawable(context, R.drawable.follow_icon);
    target.followingIconDrawable = ContextCompat.getDrawable(context, R.drawable.following_icon);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchBrandsRecyclerAdapter.ViewHolder target = this.target;
    // The target is cleared first, so any later unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Colors and drawables are left set; only references to views are dropped.
    target.brandNameTextView = null;
    target.subscriptionStatusLinearLayout = null;
    target.subscriptionStatusTextView = null;
    target.subscriptionStatusImageView = null;
    target.loadingProgressBar = null;
  }
}
