/*
 * Connects the views in RegistrationFragment's layout to its bound fields. The constructor looks
 * up each id in the source view and assigns it to the fragment, and unbind sets every field back
 * to null. A binding can be cleared once: unbind nulls target first, so a second call throws
 * IllegalStateException.
 */
package ru.ixravel.android.screens.identification;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.ixravel.android.R;

public class RegistrationFragment_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the fragment; a null value means the bindings were already cleared.
   */
  private RegistrationFragment target;

  @UiThread
  public RegistrationFragment_ViewBinding(RegistrationFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source. The quoted field name is
    // used in that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.goToReg = Utils.findRequiredViewAsType(source, R.id.go_to_reg, "field 'goToReg'", Button.class);
    target.emailLayout = Utils.findRequiredViewAsType(source, R.id.email_layout, "field 'emailLayout'", TextInputLayout.class);
    target.passLayout = Utils.findRequiredViewAsType(source, R.id.pass_layout, "field 'passLayout'", TextInputLayout.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.edit_text_email, "field 'email'", TextInputEditText.class);
    target.pass = Utils.findRequiredViewAsType(source, R.id.edit_text_pass, "field 'pass'", TextInputEditText.class);
    // Uses the untyped lookup because the target field is a plain View.
    target.serverErrorLayout = Utils.findRequiredView(source, R.id.server_error_layout, "field 'serverErrorLayout'");
    target.serverError = Utils.findRequiredViewAsType(source, R.id.server_error, "field 'serverError'", TextView.class);
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_progress_bar, "field 'loadingProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegistrationFragment target = this.target;
    // Copies target to a local before clearing it, so the fields below can still be nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views after its view is torn down.
    target.toolbar = null;
    target.goToReg = null;
    target.emailLayout = null;
    target.passLayout = null;
    target.email = null;
    target.pass = null;
    target.serverErrorLayout = null;
    target.serverError = null;
    target.loadingProgressBar = null;
  }
}
