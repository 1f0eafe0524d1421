/*
 * Attaches SavedFilterViewHolder to its text view and close button. The text view goes into the
 * holder's field, and button clicks are routed to onClickCloseImageButton through ButterKnife's
 * debouncing listener, which filters rapid repeat clicks.
 */
package ru.ixravel.android.screens.filter.saved;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public final class SavedFilterViewHolder_ViewBinding implements Unbinder {
  private SavedFilterViewHolder target;

  private View view7f0a019b;

  public SavedFilterViewHolder_ViewBinding(final SavedFilterViewHolder target, View source) {
    this.target = target;

    target.criteriaTextView = Utils.findRequiredViewAsType(source, R.id.criteria_text_view, "field 'criteriaTextView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.close_image_button, "method 'onClickCloseImageButton'");
    // The button is kept in view7f0a019b so that unbind can detach its click listener later.
    view7f0a019b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCloseImageButton();
      }
    });
  }

  @Override
  public void unbind() {
    SavedFilterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.criteriaTextView = null;

    // Removing the listener drops the anonymous class's reference to the holder, so the button no
    // longer calls into a released target.
    view7f0a019b.setOnClickListener(null);
    view7f0a019b = null;
  }
}
