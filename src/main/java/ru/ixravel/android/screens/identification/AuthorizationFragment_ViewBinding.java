/*
 * Binds the login fragment's view fields to views looked up by id in the inflated layout, and
 * clears them again. The constructor fills every field, and Utils fails there if a view is missing
 * or has the wrong type. unbind nulls the same fields and may run only once.
 */
package ru.ixravel.android.screens.identification;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.ixravel.android.R;

public class AuthorizationFragment_ViewBinding implements Unbinder {
  private AuthorizationFragment target;

  public AuthorizationFragment_ViewBinding(AuthorizationFragment target, View source) {
    this.target = target;

    // The description string names the field in the exception message when the view is absent or
    // has the wrong class.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.goToAuth = Utils.findRequiredViewAsType(source, R.id.go_to_auth, "field 'goToAuth'", Button.class);
    target.goToAuthLayout = Utils.findRequiredViewAsType(source, R.id.go_to_auth_shimmer, "field 'goToAuthLayout'", ShimmerFrameLayout.class);
    target.emailLayout = Utils.findRequiredViewAsType(source, R.id.email_layout, "field 'emailLayout'", TextInputLayout.class);
    target.passLayout = Utils.findRequiredViewAsType(source, R.id.pass_layout, "field 'passLayout'", TextInputLayout.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.edit_text_email, "field 'email'", TextInputEditText.class);
    target.pass = Utils.findRequiredViewAsType(source, R.id.edit_text_pass, "field 'pass'", TextInputEditText.class);
    target.restorePassButton = Utils.findRequiredViewAsType(source, R.id.restore_pass_button, "field 'restorePassButton'", TextView.class);
    // serverErrorLayout is a plain View field, so it is looked up without a type cast.
    target.serverErrorLayout = Utils.findRequiredView(source, R.id.server_error_layout, "field 'serverErrorLayout'");
    target.serverError = Utils.findRequiredViewAsType(source, R.id.server_error, "field 'serverError'", TextView.class);
  }

  @Override
  public void unbind() {
    AuthorizationFragment target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.goToAuth = null;
    target.goToAuthLayout = null;
    target.emailLayout = null;
    target.passLayout = null;
    target.email = null;
    target.pass = null;
    target.restorePassButton = null;
    target.serverErrorLayout = null;
    target.serverError = null;
  }
}
