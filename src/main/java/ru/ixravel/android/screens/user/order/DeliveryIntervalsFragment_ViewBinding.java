/*
 * Binds the three views that DeliveryIntervalsFragment marks with @BindView, looking each one up
 * by id in the given root view and failing if one is absent or of the wrong type. unbind clears
 * those fields and may run only once; a second call throws IllegalStateException.
 */
package ru.ixravel.android.screens.user.order;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public class DeliveryIntervalsFragment_ViewBinding implements Unbinder {
  private DeliveryIntervalsFragment target;

  public DeliveryIntervalsFragment_ViewBinding(DeliveryIntervalsFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.deliveryDates = Utils.findRequiredViewAsType(source, R.id.intervals_date, "field 'deliveryDates'", RecyclerView.class);
    target.deliveryTimes = Utils.findRequiredViewAsType(source, R.id.delivery_itervals_time, "field 'deliveryTimes'", ListView.class);
  }

  @Override
  public void unbind() {
    DeliveryIntervalsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the check above.
    this.target = null;

    target.toolbar = null;
    target.deliveryDates = null;
    target.deliveryTimes = null;
  }
}
