/*
 * ButterKnife binding for SortSettingsFragment. The constructor looks up the list and the progress
 * bar in the inflated layout and routes debounced clicks on the apply view to onApplyClick; unbind
 * undoes all of it.
 */
package ru.ixravel.android.screens.sort;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public class SortSettingsFragment_ViewBinding implements Unbinder {
  private SortSettingsFragment target;

  private View view7f0a0733;

  public SortSettingsFragment_ViewBinding(final SortSettingsFragment target, View source) {
    this.target = target;

    View view;
    target.rvSort = Utils.findRequiredViewAsType(source, R.id.rvSort, "field 'rvSort'", RecyclerView.class);
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'loadingProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.tvApply, "method 'onApplyClick'");
    // The clicked view is kept in this field so that unbind can remove its listener later.
    view7f0a0733 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApplyClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SortSettingsFragment target = this.target;
    // A second unbind call throws, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSort = null;
    target.loadingProgressBar = null;

    // Removing the listener stops later clicks from reaching the fragment after unbinding.
    view7f0a0733.setOnClickListener(null);
    view7f0a0733 = null;
  }
}
