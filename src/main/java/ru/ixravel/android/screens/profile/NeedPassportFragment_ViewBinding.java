/*
 * Binds NeedPassportFragment's toolbar and progress bar fields from the inflated view and clears
 * them again on unbind. The fragment reference is held only between those two steps.
 */
package ru.ixravel.android.screens.profile;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public class NeedPassportFragment_ViewBinding implements Unbinder {
  private NeedPassportFragment target;

  public NeedPassportFragment_ViewBinding(NeedPassportFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or belongs to a view of another type, so the layout
    // must contain both views.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_progress_bar, "field 'loadingProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    NeedPassportFragment target = this.target;
    // A second unbind fails here, because the first one already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.loadingProgressBar = null;
  }
}
