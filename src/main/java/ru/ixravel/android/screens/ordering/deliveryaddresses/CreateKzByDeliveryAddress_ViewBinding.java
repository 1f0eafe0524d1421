/*
 * Binds the fragment's toolbar, address field and send button from the inflated view by id,
 * failing if any is missing or of the wrong type, and clears those references again on unbind.
 */
package ru.ixravel.android.screens.ordering.deliveryaddresses;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public class CreateKzByDeliveryAddress_ViewBinding implements Unbinder {
  private CreateKzByDeliveryAddress target;

  public CreateKzByDeliveryAddress_ViewBinding(CreateKzByDeliveryAddress target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name in its message when the id is absent from
    // source or the view has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.kz_by_address = Utils.findRequiredViewAsType(source, R.id.kz_by_address, "field 'kz_by_address'", EditText.class);
    target.setAddress = Utils.findRequiredViewAsType(source, R.id.send_address_button, "field 'setAddress'", Button.class);
  }

  @Override
  public void unbind() {
    CreateKzByDeliveryAddress target = this.target;
    // unbind may run only once; a second call finds target already nulled and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.kz_by_address = null;
    target.setAddress = null;
  }
}
