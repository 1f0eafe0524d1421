/*
 * Looks up the fragment's toolbar, list and progress bar by id in the inflated view and assigns
 * them to its fields. Each lookup is required and typed, so a missing or mistyped view fails
 * during binding. unbind nulls the fields and may run only once.
 */
package ru.ixravel.android.screens.looks;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public final class LooksFragment_ViewBinding implements Unbinder {
  private LooksFragment target;

  public LooksFragment_ViewBinding(LooksFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_look, "field 'toolbar'", Toolbar.class);
    target.looksRecyclerView = Utils.findRequiredViewAsType(source, R.id.looks_recycler_view, "field 'looksRecyclerView'", RecyclerView.class);
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_progress_bar, "field 'loadingProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    LooksFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.looksRecyclerView = null;
    target.loadingProgressBar = null;
  }
}
