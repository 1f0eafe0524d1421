/*
 * Binds PaymentFragment's annotated view fields from an inflated layout, wires the buy button to
 * tvBuyClick, and undoes both in unbind. The constructor looks up each required view by id and
 * type, failing if any is missing or of the wrong type. It keeps the button view so its listener
 * can be removed later. unbind may run only once; it clears every field and the listener so the
 * fragment stops referencing the views.
 */
package ru.ixravel.android.screens.ordering;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.ixravel.android.R;
import ru.ixravel.android.screens.ordering.custom_views.InstantAutoComplete;

public class PaymentFragment_ViewBinding implements Unbinder {
  private PaymentFragment target;

  /**
   * The retained button view, the only view whose listener has to be detached in unbind.
   */
  private View view7f0a0734;

  public PaymentFragment_ViewBinding(final PaymentFragment target, View source) {
    this.target = target;

    View view;
    target.acYear = Utils.findRequiredViewAsType(source, R.id.acYear, "field 'acYear'", InstantAutoComplete.class);
    target.acMonth = Utils.findRequiredViewAsType(source, R.id.acMonth, "field 'acMonth'", InstantAutoComplete.class);
    target.etCardNumber = Utils.findRequiredViewAsType(source, R.id.etCardNumber, "field 'etCardNumber'", EditText.class);
    target.etFIO = Utils.findRequiredViewAsType(source, R.id.etFIO, "field 'etFIO'", EditText.class);
    target.etCVV = Utils.findRequiredViewAsType(source, R.id.etCVV, "field 'etCVV'", EditText.class);
    target.llFooter = Utils.findRequiredViewAsType(source, R.id.llFooter, "field 'llFooter'", LinearLayout.class);
    target.tvTotalCost = Utils.findRequiredViewAsType(source, R.id.tvTotalCost, "field 'tvTotalCost'", TextView.class);
    // The button is looked up with findRequiredView and castView because it has both a field and a
    // click method; the description names both in any failure message.
    view = Utils.findRequiredView(source, R.id.tvBuy, "field 'tvBuy' and method 'tvBuyClick'");
    target.tvBuy = Utils.castView(view, R.id.tvBuy, "field 'tvBuy'", TextView.class);
    view7f0a0734 = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so rapid taps
    // reach tvBuyClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.tvBuyClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PaymentFragment target = this.target;
    // A second unbind throws, since target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.acYear = null;
    target.acMonth = null;
    target.etCardNumber = null;
    target.etFIO = null;
    target.etCVV = null;
    target.llFooter = null;
    target.tvTotalCost = null;
    target.tvBuy = null;

    // Removing the listener drops its reference to the old target.
    view7f0a0734.setOnClickListener(null);
    view7f0a0734 = null;
  }
}
