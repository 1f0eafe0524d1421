/*
 * Binds the tvName text view from an inflated list row into an
 * AddressesAutocompleteAdapter.ViewHolder, and clears that field on unbind so the holder stops
 * referencing the row.
 */
package ru.ixravel.android.screens.addresses;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public class AddressesAutocompleteAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AddressesAutocompleteAdapter.ViewHolder target;

  @UiThread
  public AddressesAutocompleteAdapter$ViewHolder_ViewBinding(
      AddressesAutocompleteAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressesAutocompleteAdapter.ViewHolder target = this.target;
    // A second unbind call finds target already null and fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
  }
}
