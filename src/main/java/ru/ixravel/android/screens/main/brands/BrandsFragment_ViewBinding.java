/*
 * Fills the fragment's four view fields by looking each one up by id under the given root,
 * checking that it exists and has the expected type. It also resolves the primary color from the
 * root's context into pinkPrimaryColor. unbind nulls the view fields and the stored target, so a
 * second unbind throws.
 */
package ru.ixravel.android.screens.main.brands;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.futuremind.recyclerviewfastscroll.FastScroller;

import ru.ixravel.android.R;

public final class BrandsFragment_ViewBinding implements Unbinder {
  private BrandsFragment target;

  public BrandsFragment_ViewBinding(BrandsFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.brandsRecyclerView = Utils.findRequiredViewAsType(source, R.id.brands_recycler_view, "field 'brandsRecyclerView'", RecyclerView.class);
    target.brandsRecyclerViewFastScroller = Utils.findRequiredViewAsType(source, R.id.brands_recycler_view_fast_scroller, "field 'brandsRecyclerViewFastScroller'", FastScroller.class);
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_progress_bar, "field 'loadingProgressBar'", ProgressBar.class);

    // The color is resolved through ContextCompat against the view's own context. unbind leaves
    // this int as it is because it holds no view reference.
    Context context = source.getContext();
    target.pinkPrimaryColor = ContextCompat.getColor(context, R.color.ixravel_primary);
  }

  @Override
  public void unbind() {
    BrandsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.brandsRecyclerView = null;
    target.brandsRecyclerViewFastScroller = null;
    target.loadingProgressBar = null;
  }
}
