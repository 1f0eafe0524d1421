/*
 * Connects DiscountExampleFragment's toolbar, discount label, both sliders and both scale views to
 * its layout, and releases them again. The constructor resolves each id in the source view with a
 * type check and assigns the view to the target. unbind may run at most once, after which the
 * fields are null.
 */
package ru.ixravel.android.screens.profile.accumulative;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.apptik.widget.MultiSlider;

import ru.ixravel.android.R;
import ru.ixravel.android.widgets.view.ScaleView;

public class DiscountExampleFragment_ViewBinding implements Unbinder {
  private DiscountExampleFragment target;

  public DiscountExampleFragment_ViewBinding(DiscountExampleFragment target, View source) {
    this.target = target;

    // A missing id or a mismatched view type raises IllegalStateException naming the quoted field,
    // so binding fails before the fragment uses these views.
    target.toolbar = Utils.findRequiredViewAsType(source, 2131363601, "field 'toolbar'", Toolbar.class);
    target.discount = Utils.findRequiredViewAsType(source, 2131362381, "field 'discount'", TextView.class);
    target.totalSumSlider = Utils.findRequiredViewAsType(source, R.id.total_sum_seek_bar, "field 'totalSumSlider'", MultiSlider.class);
    target.totalSumScaleView = Utils.findRequiredViewAsType(source, R.id.total_sum_scale_view, "field 'totalSumScaleView'", ScaleView.class);
    target.gtfSlider = Utils.findRequiredViewAsType(source, R.id.gtf_seek_bar, "field 'gtfSlider'", MultiSlider.class);
    target.gtfScaleView = Utils.findRequiredViewAsType(source, R.id.gtf_scale_view, "field 'gtfScaleView'", ScaleView.class);
  }

  @Override
  public void unbind() {
    DiscountExampleFragment target = this.target;
    // Clearing target before the fields makes a repeated unbind throw rather than run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on these fields are null. The fragment's load callback checks getView before it
    // uses them.
    target.toolbar = null;
    target.discount = null;
    target.totalSumSlider = null;
    target.totalSumScaleView = null;
    target.gtfSlider = null;
    target.gtfScaleView = null;
  }
}
