/*
 * Sets KzCitiesFragment's toolbar and progress bar fields from the inflated layout, throwing if
 * either view is missing or has the wrong type, and clears them again in unbind.
 */
package ru.ixravel.android.screens.ordering;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public class KzCitiesFragment_ViewBinding implements Unbinder {
  private KzCitiesFragment target;

  public KzCitiesFragment_ViewBinding(KzCitiesFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_progress_bar, "field 'loadingProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    KzCitiesFragment target = this.target;
    // A second unbind call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.loadingProgressBar = null;
  }
}
