/*
 * Connects AccumulateDiscountFragment's annotated view fields to the views of its inflated layout,
 * and disconnects them again. The constructor looks up each required id in the source view, casts
 * the view to the field's type and assigns it. unbind clears the link and sets each field to null,
 * and it may run only once per binding.
 */
package ru.ixravel.android.screens.profile.accumulative;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public class AccumulateDiscountFragment_ViewBinding implements Unbinder {
  private AccumulateDiscountFragment target;

  public AccumulateDiscountFragment_ViewBinding(AccumulateDiscountFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // absent or the view has the wrong type. A layout that lacks any of these views therefore
    // fails at bind time.
    target.toolbar = Utils.findRequiredViewAsType(source, 2131363601, "field 'toolbar'", Toolbar.class);
    target.discountPercent = Utils.findRequiredViewAsType(source, R.id.discount_percent, "field 'discountPercent'", TextView.class);
    target.positioveDiscountPercent = Utils.findRequiredViewAsType(source, R.id.positive_discount_percent, "field 'positioveDiscountPercent'", TextView.class);
    target.gtn = Utils.findRequiredViewAsType(source, R.id.gtn, "field 'gtn'", TextView.class);
    target.totalSum = Utils.findRequiredViewAsType(source, R.id.total_sum, "field 'totalSum'", TextView.class);
    target.toDiscountFragment = Utils.findRequiredViewAsType(source, R.id.to_discount_fragment, "field 'toDiscountFragment'", TextView.class);
    target.toGtnFragment = Utils.findRequiredViewAsType(source, R.id.to_gtn_fragment, "field 'toGtnFragment'", TextView.class);
  }

  @Override
  public void unbind() {
    AccumulateDiscountFragment target = this.target;
    // The target field doubles as the bound flag. Clearing it first makes a second unbind throw
    // instead of quietly setting the fields to null again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting these fields to null drops the fragment's references to the views of a destroyed
    // layout.
    target.toolbar = null;
    target.discountPercent = null;
    target.positioveDiscountPercent = null;
    target.gtn = null;
    target.totalSum = null;
    target.toDiscountFragment = null;
    target.toGtnFragment = null;
  }
}
