/*
 * Connects a CostFilterViewHolder to the views in its item layout and later releases them. The
 * constructor looks up each id in source and writes the view into the matching holder field.
 * unbind clears those same fields and may run only once per binding.
 */
package ru.ixravel.android.screens.filter.cost;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.apptik.widget.MultiSlider;

import ru.ixravel.android.R;
import ru.ixravel.android.widgets.view.ScaleView;

public final class CostFilterViewHolder_ViewBinding implements Unbinder {
  private CostFilterViewHolder target;

  public CostFilterViewHolder_ViewBinding(CostFilterViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source. The typed lookups also throw if the view
    // is not of the stated class, so layout ids and types must stay in step with these calls.
    target.settingsLayout = Utils.findRequiredViewAsType(source, R.id.settings_layout, "field 'settingsLayout'", LinearLayout.class);
    target.costFromEditText = Utils.findRequiredViewAsType(source, R.id.cost_from_edit_text, "field 'costFromEditText'", CostEditText.class);
    target.costToEditText = Utils.findRequiredViewAsType(source, R.id.cost_to_edit_text, "field 'costToEditText'", CostEditText.class);
    target.costRangeSeekBar = Utils.findRequiredViewAsType(source, R.id.cost_range_seek_bar, "field 'costRangeSeekBar'", MultiSlider.class);
    target.costScaleView = Utils.findRequiredViewAsType(source, R.id.cost_scale_view, "field 'costScaleView'", ScaleView.class);
    target.costGroupsRecyclerView = Utils.findRequiredViewAsType(source, R.id.cost_groups_recycler_view, "field 'costGroupsRecyclerView'", RecyclerView.class);
    // The divider is taken as a plain View, so any view type carrying this id is accepted.
    target.bottomDividerView = Utils.findRequiredView(source, R.id.bottom_divider_view, "field 'bottomDividerView'");
  }

  @Override
  public void unbind() {
    CostFilterViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingsLayout = null;
    target.costFromEditText = null;
    target.costToEditText = null;
    target.costRangeSeekBar = null;
    target.costScaleView = null;
    target.costGroupsRecyclerView = null;
    target.bottomDividerView = null;
  }
}
