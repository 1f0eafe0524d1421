/*
 * Wires FilterFragment's four view fields to views found in the inflated layout and routes
 * apply-button clicks to onClickApplyFilterButton; unbind reverses all of it.
 */
package ru.ixravel.android.screens.filter.simple;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public final class FilterFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a second unbind finds null and throws.
   */
  private FilterFragment target;

  private View applyFilterButtonView;

  public FilterFragment_ViewBinding(final FilterFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.filterItemsRecyclerView = Utils.findRequiredViewAsType(source, R.id.filter_items_recycler_view, "field 'filterItemsRecyclerView'", RecyclerView.class);
    // Throws if the layout lacks this id, naming both the field and the click method in the
    // message.
    view = Utils.findRequiredView(source, R.id.apply_filter_button, "field 'applyFilterButton' and method 'onClickApplyFilterButton'");
    target.applyFilterButton = Utils.castView(view, R.id.apply_filter_button, "field 'applyFilterButton'", Button.class);
    // Kept so unbind can remove the click listener.
    applyFilterButtonView = view;
    // DebouncingOnClickListener filters out rapid repeated taps on the apply button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickApplyFilterButton();
      }
    });
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'loadingProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    FilterFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.filterItemsRecyclerView = null;
    target.applyFilterButton = null;
    target.loadingProgressBar = null;

    // Removes the listener so the button no longer refers to the fragment.
    applyFilterButtonView.setOnClickListener(null);
    applyFilterButtonView = null;
  }
}
