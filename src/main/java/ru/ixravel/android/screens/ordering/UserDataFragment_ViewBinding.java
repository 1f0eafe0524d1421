/*
 * Binds the eight UserDataFragment view fields to an inflated layout and later releases them. The
 * constructor looks each view up by id in source and assigns it to the matching field; unbind
 * clears them all and can run only once.
 */
package ru.ixravel.android.screens.ordering;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.ixravel.android.R;
import ru.ixravel.android.widgets.view.MaskedEditText;

public class UserDataFragment_ViewBinding implements Unbinder {
  private UserDataFragment target;

  /**
   * Each lookup throws, naming the field, if the view is missing or of another type, so the layout
   * must contain every one of these ids.
   */
  public UserDataFragment_ViewBinding(UserDataFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.emailInputLayout = Utils.findRequiredViewAsType(source, R.id.email_input_layout, "field 'emailInputLayout'", TextInputLayout.class);
    target.emailInput = Utils.findRequiredViewAsType(source, R.id.email_input, "field 'emailInput'", TextInputEditText.class);
    target.nameInputLayout = Utils.findRequiredViewAsType(source, R.id.name_input_layout, "field 'nameInputLayout'", TextInputLayout.class);
    target.nameInput = Utils.findRequiredViewAsType(source, R.id.name_input, "field 'nameInput'", TextInputEditText.class);
    target.phoneInputLayout = Utils.findRequiredViewAsType(source, R.id.phone_input_layout, "field 'phoneInputLayout'", TextInputLayout.class);
    target.phoneInput = Utils.findRequiredViewAsType(source, R.id.phone_input, "field 'phoneInput'", MaskedEditText.class);
    target.saveUserData = Utils.findRequiredViewAsType(source, R.id.save_user_data, "field 'saveUserData'", TextView.class);
  }

  @Override
  public void unbind() {
    // Taking target into a local and nulling the field first makes a second unbind throw instead
    // of silently doing nothing; nulling the fragment fields drops its references to the views.
    UserDataFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.emailInputLayout = null;
    target.emailInput = null;
    target.nameInputLayout = null;
    target.nameInput = null;
    target.phoneInputLayout = null;
    target.phoneInput = null;
    target.saveUserData = null;
  }
}
