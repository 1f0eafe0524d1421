/*
 * Sets DeliveriesFragment's toolbar and list fields from the inflated layout, throwing if either
 * view is missing or has the wrong type, and clears them again in unbind.
 */
package ru.ixravel.android.screens.ordering;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public class DeliveriesFragment_ViewBinding implements Unbinder {
  private DeliveriesFragment target;

  public DeliveriesFragment_ViewBinding(DeliveriesFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.deliveries = Utils.findRequiredViewAsType(source, R.id.deliveries, "field 'deliveries'", ListView.class);
  }

  @Override
  public void unbind() {
    DeliveriesFragment target = this.target;
    // A second unbind call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.deliveries = null;
  }
}
