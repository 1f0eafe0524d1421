/*
 * ButterKnife binding that assigns the options RecyclerView to the fragment field and clears it on
 * unbind. Unbinding twice throws IllegalStateException, because target is nulled on the first
 * call.
 */
package ru.ixravel.android.screens.support;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public final class ContactSupportOptionsFragment_ViewBinding implements Unbinder {
  private ContactSupportOptionsFragment target;

  public ContactSupportOptionsFragment_ViewBinding(ContactSupportOptionsFragment target,
      View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the id is missing from the layout.
    target.supportServiceOptionsRecyclerView = Utils.findRequiredViewAsType(source, R.id.support_service_options_recycler_view, "field 'supportServiceOptionsRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ContactSupportOptionsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.supportServiceOptionsRecyclerView = null;
  }
}
