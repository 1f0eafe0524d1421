/*
 * Looks up the row views of a ProductsRecyclerAdapter.ViewHolder by id and type, stores them on
 * the holder, and loads the two heart drawables from the row's context. unbind later clears those
 * view fields and drops the holder, and it may run only once per binding.
 */
package ru.ixravel.android.screens.profile.brands.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;
import ru.ixravel.android.screens.PriceView;

public class ProductsRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; a null here marks the binding as already
   * cleared.
   */
  private ProductsRecyclerAdapter.ViewHolder target;

  @UiThread
  public ProductsRecyclerAdapter$ViewHolder_ViewBinding(ProductsRecyclerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing from the row or the view has another
    // type, and the quoted field name goes into that failure message.
    target.rootConstraintLayout = Utils.findRequiredViewAsType(source, R.id.root_constraint_layout, "field 'rootConstraintLayout'", ConstraintLayout.class);
    target.productNameTextView = Utils.findRequiredViewAsType(source, R.id.product_type_text_view, "field 'productNameTextView'", TextView.class);
    target.productImageView = Utils.findRequiredViewAsType(source, R.id.product_image_view, "field 'productImageView'", ImageView.class);
    target.favoriteStatusImageView = Utils.findRequiredViewAsType(source, R.id.favorite_status_image_view, "field 'favoriteStatusImageView'", ImageView.class);
    target.priceView = Utils.findRequiredViewAsType(source, R.id.price_view, "field 'priceView'", PriceView.class);
    target.tagsLayout3 = Utils.findRequiredViewAsType(source, R.id.tags_layout_3, "field 'tagsLayout3'", LinearLayout.class);
    target.firstTag3 = Utils.findRequiredViewAsType(source, R.id.first_tag_3, "field 'firstTag3'", TextView.class);
    target.secondTag3 = Utils.findRequiredViewAsType(source, R.id.second_tag_3, "field 'secondTag3'", TextView.class);
    target.discount = Utils.findRequiredViewAsType(source, R.id.discount, "field 'discount'", TextView.class);
    // The drawables are resolved through the row view's own context, so they come from the same
    // resources the row was inflated with.
    Context context = source.getContext();
    target.favoriteDisabledDrawable = ContextCompat.getDrawable(context, R.drawable.heart_disabled);
    target.favoriteEnabledDrawable = ContextCompat.getDrawable(context, R.drawable.heart_enabled);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductsRecyclerAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one set the stored holder to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are released here; the two drawables stay on the holder.
    target.rootConstraintLayout = null;
    target.productNameTextView = null;
    target.productImageView = null;
    target.favoriteStatusImageView = null;
    target.priceView = null;
    target.tagsLayout3 = null;
    target.firstTag3 = null;
    target.secondTag3 = null;
    target.discount = null;
  }
}
