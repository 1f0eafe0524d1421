/*
 * Connects the fragment's toolbar and product list fields to views in its layout and resolves its
 * two colors from the layout's context. unbind clears only the two view fields and leaves the
 * colors, and it throws if called a second time.
 */
package ru.ixravel.android.screens.looks;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public final class LookFragment_ViewBinding implements Unbinder {
  private LookFragment target;

  public LookFragment_ViewBinding(LookFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing from the layout or the view has a different type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.productsRecyclerView = Utils.findRequiredViewAsType(source, R.id.products_recycler_view, "field 'productsRecyclerView'", RecyclerView.class);
    Context context = source.getContext();
    target.ixravelPrimaryColor = ContextCompat.getColor(context, R.color.ixravel_primary);
    target.snackbarActionColor = ContextCompat.getColor(context, R.color.snackbar_action);
  }

  @Override
  public void unbind() {
    LookFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.productsRecyclerView = null;
  }
}
