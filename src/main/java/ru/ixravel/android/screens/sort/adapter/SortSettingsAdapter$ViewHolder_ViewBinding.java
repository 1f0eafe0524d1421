/*
 * Fills the marker image and title text fields of a SortSettingsAdapter row holder from its item
 * view, and clears them again on unbind. A second unbind throws IllegalStateException.
 */
package ru.ixravel.android.screens.sort.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public class SortSettingsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SortSettingsAdapter.ViewHolder target;

  public SortSettingsAdapter$ViewHolder_ViewBinding(SortSettingsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name is used in the error raised when the id is missing from the row layout
    // or has the wrong view class.
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.ivSelect, "field 'ivSelect'", ImageView.class);
    target.tvSort = Utils.findRequiredViewAsType(source, R.id.tvSort, "field 'tvSort'", TextView.class);
  }

  @Override
  public void unbind() {
    SortSettingsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSelect = null;
    target.tvSort = null;
  }
}
