/*
 * Binds the identification screen's picture and two buttons by id in the constructor and nulls
 * them in unbind. A missing view fails during binding, and a second unbind throws
 * IllegalStateException.
 */
package ru.ixravel.android.screens.identification;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public class IdentificationFragment_ViewBinding implements Unbinder {
  private IdentificationFragment target;

  public IdentificationFragment_ViewBinding(IdentificationFragment target, View source) {
    this.target = target;

    // The picture is bound as a plain View, so no type check is made for it.
    target.imageView = Utils.findRequiredView(source, R.id.identification_pic, "field 'imageView'");
    target.goToReg = Utils.findRequiredViewAsType(source, R.id.go_to_reg, "field 'goToReg'", Button.class);
    target.goToAuth = Utils.findRequiredViewAsType(source, R.id.go_to_auth, "field 'goToAuth'", Button.class);
  }

  @Override
  public void unbind() {
    IdentificationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.goToReg = null;
    target.goToAuth = null;
  }
}
