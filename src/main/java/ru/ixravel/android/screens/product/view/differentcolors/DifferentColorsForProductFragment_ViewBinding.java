/*
 * Finds the fragment's toolbar and recycler view in the inflated layout and assigns them to its
 * fields, and unbind sets both back to null. findRequiredViewAsType throws if either id is missing
 * or holds a view of another type.
 */
package ru.ixravel.android.screens.product.view.differentcolors;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public final class DifferentColorsForProductFragment_ViewBinding implements Unbinder {
  private DifferentColorsForProductFragment target;

  @UiThread
  public DifferentColorsForProductFragment_ViewBinding(DifferentColorsForProductFragment target,
      View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.productsRecyclerView = Utils.findRequiredViewAsType(source, R.id.products_recycler_view, "field 'productsRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DifferentColorsForProductFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.productsRecyclerView = null;
  }
}
