/*
 * Binds a RateAppFragment to its inflated layout: the constructor finds the title and both buttons
 * by id, stores them in the fragment's fields and attaches debounced click listeners that call the
 * fragment's two click methods. unbind reverses this, clearing the fields and listeners, and can
 * succeed only once per binding.
 */
package ru.ixravel.android.screens.main.rate;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public final class RateAppFragment_ViewBinding implements Unbinder {
  private RateAppFragment target;

  /**
   * Kept only so unbind can detach the negative button's listener.
   */
  private View view7f0a0477;

  /**
   * Kept only so unbind can detach the positive button's listener.
   */
  private View view7f0a0516;

  public RateAppFragment_ViewBinding(final RateAppFragment target, View source) {
    this.target = target;

    View view;
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
    // Throws, naming the field and method in the message, if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.negative_button, "field 'negativeButton' and method 'onClickRatingDialogNegativeButton'");
    target.negativeButton = Utils.castView(view, R.id.negative_button, "field 'negativeButton'", Button.class);
    view7f0a0477 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickRatingDialogNegativeButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.positive_button, "field 'positiveButton' and method 'onClickRatingDialogPositiveButton'");
    target.positiveButton = Utils.castView(view, R.id.positive_button, "field 'positiveButton'", Button.class);
    view7f0a0516 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickRatingDialogPositiveButton();
      }
    });
  }

  @Override
  public void unbind() {
    RateAppFragment target = this.target;
    // A second unbind finds target already null and throws instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.negativeButton = null;
    target.positiveButton = null;

    view7f0a0477.setOnClickListener(null);
    view7f0a0477 = null;
    view7f0a0516.setOnClickListener(null);
    view7f0a0516 = null;
  }
}
